/*
 * A Runnable that starts its intent from its activity when run, so it fits as the starter passed
 * to ActivityTracker.track.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts its intent from its activity when run.
 */
final class IntentStarter implements Runnable {
	final Activity activity;
	final Intent intent;

	IntentStarter(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		this.activity.startActivity(this.intent);
	}
}
