/*
 * Drives PullToRefreshListView with synthetic touch events. A short pull must not refresh. A long
 * pull calls the listener once, even when pulled again while refreshing. onRefreshComplete leaves
 * the header shown and then slides it away.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PullToRefreshListView pull = new PullToRefreshListView(activity, null);
	private final ListView list = (ListView) pull.getRefreshableView();
	private int refreshes;

	/** Presses at y 10, moves past the touch slop, then to toY and lets go. */
	private void drag(float toY) {
		float[] ys = {10, 40, toY, toY};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// Each event uses its index as event time, x fixed at 100 and no meta state.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
		}
	}

	/** The animator times itself by the wall clock, so both clocks move on a frame at a time. */
	private void slideBack() throws InterruptedException {
		// Ends once the scroll is back at zero, or after 100 frames (about 1.6 s), so a stuck
		// animation stops the loop and the next assertion reports it.
		for (int i = 0; i < 100 && pull.getScrollY() != 0; i++) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void pullPastHeaderRefreshesOnceAndEndingSlidesHeaderAway() throws InterruptedException {
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		pull.setOnRefreshListener(() -> refreshes++);
		activity.setContentView(pull);
		shadowOf(Looper.getMainLooper()).idle();
		// The header follows the finger at half its distance.
		drag(10 + 2 * pull.headerHeight - 20);
		slideBack();
		// With h the header height, the finger moved 2h − 20 from y 10, so the header was pulled
		// only h − 10, short of its height, and no refresh ran.
		assertEquals(0, refreshes);
		assertEquals(0, pull.getScrollY());

		// A move of 2h + 40 pulls the header h + 20, past its height, so the release starts the
		// refresh.
		drag(10 + 2 * pull.headerHeight + 40);
		assertEquals(1, refreshes);
		// No second call while refreshing.
		drag(400);
		assertEquals(1, refreshes);
		slideBack();
		assertEquals(0, pull.getScrollY());

		pull.onRefreshComplete();
		// Right after completion the header is still scrolled fully into view, at minus its
		// height, until the slide back.
		assertEquals(-pull.headerHeight, pull.getScrollY());
		slideBack();
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void emptyAdapterShowsEmptyViewInsideTheLayout() {
		TextView empty = new TextView(activity);
		list.setEmptyView(empty);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[0]));
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The empty view's grandparent is the pull layout, so it sits inside that layout.
		assertSame(pull, empty.getParent().getParent());
	}
}
