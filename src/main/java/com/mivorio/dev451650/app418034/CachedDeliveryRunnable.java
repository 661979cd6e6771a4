/*
 * Delivers an icon that was already cached, looking it up again when it runs on the loader's
 * handler thread.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;

final class CachedDeliveryRunnable implements Runnable {
	final IconLoaderTask task;
	final IconRequest request;

	CachedDeliveryRunnable(IconLoaderTask iconLoaderTask,
			IconRequest iconRequest) {
		this.task = iconLoaderTask;
		this.request = iconRequest;
	}

	@Override
	public final void run() {
		if (this.request.callback != null) {
			// The icon is fetched at run time, so if the entry was evicted after this runnable was
			// posted, the callback is not called.
			Drawable icon = this.task.loader.cache
					.getIcon(this.request.iconId);
			if (icon != null) {
				this.request.callback.onDrawableLoaded(icon);
			}
		}
	}
}
