package com.mivorio.dev451650.app418034;

import android.util.Log;

/**
 * Stand-in for an analytics service: records an action by writing it to the log with
 * android.util.Log under the tag "ActionLogger".
 */
public final class ActionLogger {
	static final String TAG = "ActionLogger";

	public static void record(String action) {
		Log.i(TAG, "action: " + action);
	}
}
