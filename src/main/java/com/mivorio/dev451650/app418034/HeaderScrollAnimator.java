package com.mivorio.dev451650.app418034;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the header from fromOffset to toOffset over 190 ms, reposting itself on the handler every
 * 16 ms until the target is reached or stop is called.
 */
final class HeaderScrollAnimator implements Runnable {

	private long startTime;
	private boolean running;
	private final int fromOffset;
	private final int toOffset;
	private final Interpolator interpolator;
	private int scrollOffset;
	final PullToRefreshBase header;
	private final Handler handler;

	public HeaderScrollAnimator(PullToRefreshBase header, Handler handler, int offsetFrom, int offsetTo) {
		this.header = header;
		this.running = true;
		// -1 marks "not started", so the first run only records the time and moves nothing.
		this.startTime = -1;
		// Unless toOffset is -1, this keeps the first run from matching the target, so it always
		// posts a follow-up.
		this.scrollOffset = -1;
		this.handler = handler;
		this.fromOffset = offsetFrom;
		this.toOffset = offsetTo;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Removing callbacks drops a pending post, and the flag keeps a run already in progress from
	 * reposting.
	 */
	public final void stop() {
		this.running = false;
		this.handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		/**
		 * Only set startTime if this is the first time we're starting,
		 * else actually calculate the Y delta
		 */
		if (this.startTime == -1) {
			this.startTime = System.currentTimeMillis();
		} else {

			// elapsed time scaled to 0..1000 over a 190 ms animation
			long normalizedTime = (1000 * (System.currentTimeMillis() - this.startTime))
					/ 190L;
			// Clamping at 1000 makes the final frame land exactly on toOffset, which ends the
			// loop.
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

			// e.g. from 100 to 0 at 95 ms: normalized 500, interpolation 0.5, deltaY 50, offset
			// 50.
			final int deltaY = Math.round((this.fromOffset - this.toOffset)
					* this.interpolator.getInterpolation(normalizedTime / 1000f));
			this.scrollOffset = this.fromOffset - deltaY;
			this.header.setHeaderScroll(this.scrollOffset);
		}

		// If we're not at the target Y, keep going...
		if (this.running && this.toOffset != this.scrollOffset) {
			this.handler.postDelayed(this, 16);
		}
	}
}
