/*
 * Starts screens either from a ready Intent or from a class name relative to the app package. In
 * both activity paths ActivityTracker.markLaunch is called before ActivityTracker.track is given
 * an IntentStarter. Classes that are not activities are instantiated and driven through a
 * reflective runIntent call instead, and lookup or creation failures are logged rather than
 * thrown.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
	public static void startIntent(Activity activity, Intent intent) {
		ActivityTracker.markLaunch();
		ActivityTracker.track(activity, new IntentStarter(activity, intent));
	}

	public static void launchByName(Activity activity, String className,
			String action) {
		// The simple name is prefixed with the package, so package com.example and className Foo
		// resolve to com.example.Foo.
		className = activity.getPackageName() + "." + className;
		try {
			Class<?> cls = Class.forName(className);
			if (Activity.class.isAssignableFrom(cls)) {
				Intent intent = new Intent(activity, cls);
				// CLEAR_TOP brings an existing instance of the target in the task to the front and
				// finishes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityTracker.markLaunch();
				ActivityTracker.track(activity, new IntentStarter(activity,
						intent));
			} else {
				// Not an activity: instantiate it and call its "runIntent" method reflectively
				Object obj = cls.newInstance();
				// Every declared method named runIntent is invoked with the activity as its single
				// argument, and the action is recorded once for each call that returns normally;
				// only the activity path skips ActionLogger.
				for (Method method : cls.getDeclaredMethods()) {
					if (method.getName().equals("runIntent")) {
						try {
							method.invoke(obj, activity);
							ActionLogger.record(action);
						} catch (InvocationTargetException e) {
							Log.e("ActivityLauncher", "runIntent failed for '" + action + "'", e.getCause());
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			String str = "Unknown class '" + className + "' for '" + action
					+ "' activity.";
			Log.e("ActivityLauncher", str);
		} catch (InstantiationException | IllegalAccessException e) {
			Log.e("ActivityLauncher", "Cannot create '" + className + "'", e);
		}
	}
}
