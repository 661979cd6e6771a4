/*
 * Robolectric tests that drive the app's widgets through the framework: pinch, pan and tap on
 * TouchImageView, SlidingPanel hiding and its parcel round trip, BitmapLruCache eviction and
 * downscaling, WallpaperTask's callback, AudioItem parcelling and the ad-free panels. JUnit makes
 * a new instance per test, so each test gets its own freshly set-up activity from the field. The
 * helpers touch and drag build raw MotionEvents and dispatch them, so the view's own touch
 * listener sees them as a real finger would.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Sends one event with a pointer at each (x, y) pair given. */
	private static void touch(View view, int action, float... xy) {
		// Coordinates come in x,y pairs, so the pointer count is half the array length; pointer i
		// gets id i.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The arguments after the coordinates are zero meta and button state, precision 1 on both
		// axes and zero device, edge flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void drag(View view, float toX, float toY) {
		// Every drag starts at (200, 200), so the pan distance is the target minus 200 on each
		// axis.
		touch(view, MotionEvent.ACTION_DOWN, 200, 200);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void touchImageZoomsUpToThreePansWithinTheImageAndTapsClick() {
		TouchImageView image = new TouchImageView(activity);
		// A 200x100 bitmap measured into 400x400 is fitted at scale 2 to 400x200, centred with 100
		// px above and below.
		image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		int[] clicks = {0};
		image.setOnClickListener(v -> clicks[0]++);
		// Shifting 1 into the pointer-index bits makes POINTER_DOWN and POINTER_UP refer to the
		// second pointer.
		int secondPointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(image, MotionEvent.ACTION_DOWN, 100, 200);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | secondPointer, 100, 200, 300, 200);
		// The fingers go from 200 px apart to 240, then to 1600 apart, asking for far more than
		// maxScale, so the zoom stops at 3.
		touch(image, MotionEvent.ACTION_MOVE, 80, 200, 320, 200);
		touch(image, MotionEvent.ACTION_MOVE, -600, 200, 1000, 200);
		touch(image, MotionEvent.ACTION_POINTER_UP | secondPointer, -600, 200, 1000, 200);
		touch(image, MotionEvent.ACTION_UP, -600, 200);
		assertEquals(3f, image.currentScale, 0);
		float[] values = new float[9];
		image.matrix.getValues(values);
		// fitted at 2 (400x200 in the view), times 3
		assertEquals(6f, values[0], 0.001);

		// 1200x600 on screen in a 400x400 view: x pans over [-800, 0], y over [-200, 0]
		drag(image, 1200, 1200);
		image.matrix.getValues(values);
		// Dragging by +1000 on both axes is held at the top-left edge, translation 0.
		assertEquals(0f, values[2], 0.001);
		assertEquals(0f, values[5], 0.001);
		drag(image, -4800, -4800);
		image.matrix.getValues(values);
		// Dragging by -5000 stops at the far edges: 400 - 1200 = -800 and 400 - 600 = -200.
		assertEquals(-800f, values[2], 0.001);
		assertEquals(-200f, values[5], 0.001);
		assertEquals(0, clicks[0]);

		// These two short drags, moving only a pixel or two, must together produce exactly one
		// click.
		drag(image, 202, 201);
		drag(image, 203, 200);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void slidingPanelHidesToGoneAndKeepsItThroughAParcel() {
		SlidingPanel panel = new SlidingPanel(activity);
		activity.setContentView(panel);
		panel.hide();
		// Idling a second outlasts the 300 ms slide, so the end listener has set the panel GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());

		Parcel parcel = Parcel.obtain();
		panel.onSaveInstanceState().writeToParcel(parcel, 0);
		// The parcel must be rewound before CREATOR reads the visibility back from it.
		parcel.setDataPosition(0);
		SlidingPanel restored = new SlidingPanel(activity);
		restored.onRestoreInstanceState((Parcelable) SlidingPanel.SavedState.CREATOR.createFromParcel(parcel));
		assertEquals(View.GONE, restored.getVisibility());
	}

	@Test
	public void bitmapCacheDropsLeastRecentlyUsedAndScalesLargeBitmaps() throws Exception {
		// The int constructor is not public, so reflection builds a cache with a budget of 100.
		Constructor<BitmapLruCache> constructor = BitmapLruCache.class.getDeclaredConstructor(int.class);
		constructor.setAccessible(true);
		BitmapLruCache cache = constructor.newInstance(100);
		// Two of these fit under 100 but a third does not; reading a just before c arrives leaves
		// b as the least recently used, so b is evicted.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // 39 KB
		cache.putBitmap("a", bitmap);
		cache.putBitmap("b", bitmap);
		cache.getBitmap("a");
		cache.putBitmap("c", bitmap);
		assertNull(cache.getBitmap("b"));
		assertSame(bitmap, cache.getBitmap("a"));

		// The shared instance is expected to shrink a 3000 px wide bitmap to 1024 px wide.
		BitmapLruCache.getInstance().putBitmap("big", Bitmap.createBitmap(3000, 10, Bitmap.Config.ARGB_8888));
		assertEquals(1024, BitmapLruCache.getInstance().getBitmap("big").getWidth());
	}

	@Test
	public void wallpaperTaskReportsWhetherItSetABitmap() {
		List<Boolean> results = new ArrayList<>();
		WallpaperCallback callback = results::add;
		// Runnable::run runs the background work on the test thread; the results are posted to the
		// main looper and arrive at the idle below.
		new WallpaperTask(activity, callback).executeOnExecutor(Runnable::run,
				Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// An array holding one null bitmap is the case reported as false.
		new WallpaperTask(activity, callback).executeOnExecutor(Runnable::run, new Bitmap[1]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(true, false), results);
	}

	@Test
	public void audioItemSurvivesAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new AudioItem(), 0);
		parcel.setDataPosition(0);
		assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
	}

	@Test
	public void panelsWithAdsOffAddNothing() {
		FrameLayout root = new FrameLayout(activity);
		// The loop below relies on ads being off.
		assertFalse(AdConfig.isActive());
		for (SlideTransition panel : new SlideTransition[] {new NoOpPanel(), new NullSlideTransition(),
				new NoOpAdProvider(), new NoOpAdProviderA(), new NoOpAdProviderB()}) {
			assertFalse(panel.show(activity, root, SwipeDirection.UP));
		}
		assertEquals(0, root.getChildCount());
	}
}
