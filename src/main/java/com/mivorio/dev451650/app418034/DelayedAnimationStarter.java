/*
 * Runnable posted with a delay to start an animation on a view, holding the view only weakly.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class DelayedAnimationStarter implements Runnable {
	/**
	 * The weak reference keeps a pending delayed post from holding a detached view, and through it
	 * its context, in memory.
	 */
	private final WeakReference<View> viewRef;
	private final Animation animation;

	public DelayedAnimationStarter(View view, Animation animation) {
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		View view = this.viewRef.get();
		// Gone or collected views are not animated.
		if (view != null && this.animation != null && view.getVisibility() != View.GONE) {
			view.startAnimation(this.animation);
		}
	}
}
