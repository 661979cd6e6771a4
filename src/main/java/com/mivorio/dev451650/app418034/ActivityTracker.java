package com.mivorio.dev451650.app418034;

import android.app.Activity;

/**
 * Counts launches and runs each starter. Ads are off (AdConfig.isActive() is false), so no ad is
 * shown before a screen and the starter runs at once.
 */
public final class ActivityTracker {
	/**
	 * Counts the launch in AdConfig.primaryCount.
	 */
	public static void markLaunch() {
		AdConfig.primaryCount++;
	}

	public static void track(Activity activity, Runnable starter) {
		starter.run();
	}
}
