/*
 * Tests the launcher screen and ActivityLauncher.launchByName. The first test checks each row's
 * title, icon colour and the screen its tap starts. The second runs a non-activity class by name
 * and checks that an unknown name starts nothing and logs nothing.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the getPixel checks on the icons read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
	/** A section that is not an activity: launchByName runs it through runIntent. */
	public static class PlainSection {
		/**
		 * Static so the test can see which activity runIntent received.
		 */
		static Activity ranWith;

		public void runIntent(Activity activity) {
			ranWith = activity;
		}
	}

	@Test
	public void showsSectionsWithIconsAndEachTapOpensItsScreen() throws Exception {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Waits for the icon loader thread to end, then runs the work queued on the main looper,
		// so the icons are in place before the rows are checked.
		launcher.iconLoader.thread.join();
		ShadowLooper.idleMainLooper();
		String[] titles = {"RSS", "YouTube", "About"};
		int[] iconColours = {0xFFF26522, 0xFFE62117, 0xFF2A7AE2};
		Class<?>[] screens = {Rss62542.class, Youtube130534.class, About41667.class};
		ViewGroup list = (ViewGroup) launcher.findViewById(R.id.launcher_list);
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.launcher_row_title)).getText().toString());
			ImageView icon = row.findViewById(R.id.launcher_row_icon);
			// Each icon is checked by the colour of its bitmap at pixel (24, 24).
			assertEquals(iconColours[i], ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24));
			row.performClick();
			assertEquals(screens[i].getName(),
					shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void launchByNameRunsNonActivityAndIgnoresUnknownClass() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The name is given without its package and uses the binary $ form for the nested class.
		ActivityLauncher.launchByName(activity, "LauncherTest$PlainSection", "Plain");
		assertSame(activity, PlainSection.ranWith);
		assertEquals("action: Plain", ShadowLog.getLogsForTag(ActionLogger.TAG).get(0).msg);

		ActivityLauncher.launchByName(activity, "NoSuchScreen", "Missing");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Still a single log entry: the unknown class added no action line.
		assertEquals(1, ShadowLog.getLogsForTag(ActionLogger.TAG).size());
	}
}
