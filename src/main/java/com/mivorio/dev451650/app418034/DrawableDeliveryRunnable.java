/*
 * Hands a freshly loaded drawable to a request's callback. IconLoaderTask posts it onto the
 * loader's handler, so the callback runs on that handler's thread rather than the loading thread.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;

final class DrawableDeliveryRunnable implements Runnable {
	final IconLoaderTask task;
	final IconRequest request;
	final Drawable drawable;

	DrawableDeliveryRunnable(IconLoaderTask iconLoaderTask,
			IconRequest iconRequest, Drawable drawable) {
		this.task = iconLoaderTask;
		this.request = iconRequest;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		// Requests without a callback are still loaded and cached; only the delivery is skipped.
		if (this.request.callback != null) {
			this.request.callback.onDrawableLoaded(this.drawable);
		}
	}
}
