/*
 * Base for a panel that subclasses inflate and bind, which show then adds to a root view and, on
 * small screens, slides off the top or bottom edge after a delay. Subclasses supply the layout id,
 * whether the panel is enabled and how to bind the inflated view. onStart, onStop and onDestroy
 * are empty hooks they may override.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlideTransition {
	boolean visible = false;
	private boolean animating = false;
	PanelCallbacks callback;

	protected void onStart(final Activity activity) {
	}

	protected abstract boolean isEnabled();

	protected abstract boolean attachView(Activity activity, View view);

	protected abstract int getLayoutId();

	/**
	 * Returns true only when a view was inflated and added. A null activity or root, a disabled
	 * transition or a failed inflation returns false and leaves root unchanged; the view is added
	 * whatever attachView returns.
	 */
	public boolean show(Activity activity, ViewGroup root,
			SwipeDirection direction) {
		boolean added = false;

		if (activity != null && root != null) {
			View layout = null;
			LayoutInflater inflater = activity.getLayoutInflater();
			int layoutId = this.getLayoutId();

			if (this.isEnabled() && inflater != null) {
				// Inflated with no parent, so root.addView below gives it default layout
				// parameters instead of those on the layout's root element.
				layout = inflater.inflate(layoutId, null);

				if (layout != null) {
					this.attachView(activity, layout);
				}
			}

			if (layout != null) {
				root.addView(layout);
				added = true;
				// Slide the view out of sight after a delay
				switch (direction) {
				case UP:
					// Only small screens get the auto-hide; on other screens, and for directions
					// other than UP and DOWN, the panel stays in place.
					if (ScreenUtils.isSmallScreen(activity)) {
						Handler handler = new Handler();
						// Moves the view by its own height: y goes from 0 to -1.0 of that height,
						// so the view leaves upward over 500 ms on an accelerating curve.
						TranslateAnimation animation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f);
						animation.setDuration(500); 
						animation.setInterpolator(new AccelerateInterpolator(
								1.0f));
						animation
								.setAnimationListener(new HideOnAnimationEnd(
										layout));
						// Starts 20000 ms, that is 20 seconds, after show; the starter skips the
						// animation if by then the view has been collected or set to GONE.
						handler.postDelayed(
								new DelayedAnimationStarter(layout, animation),
								20000L);
					}
					break;
				case DOWN:
					if (ScreenUtils.isSmallScreen(activity)) {
						Handler handler = new Handler();
						// Mirrors the UP case, with y ending at +1.0 of the view's height so the
						// panel leaves downward.
						TranslateAnimation animation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f);
						animation.setDuration(500);
						animation.setInterpolator(new AccelerateInterpolator(
								1.0f));
						animation
								.setAnimationListener(new HideOnAnimationEnd(
										layout));
						handler.postDelayed(
								new DelayedAnimationStarter(layout, animation),
								20000L);
					}
					break;
				default:
					break;
				}
			}
		}
		return added;
	}

	protected void onStop(Activity activity) {
	}

	protected void onDestroy(Activity activity) {
	}
}
