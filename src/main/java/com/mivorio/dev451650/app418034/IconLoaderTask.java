/*
 * Worker that drains IconLoader's request queue from its head, serving each icon from the cache or
 * loading it from the icon TypedArray. Loaded icons are cached first. Fresh and cached results
 * alike are posted through the loader's handler and are never delivered on the worker thread.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoaderTask implements Runnable {
	final IconLoader loader;

	IconLoaderTask(IconLoader iconLoader) {
		this.loader = iconLoader;
	}

	@Override
	public final void run() {
		synchronized (this) {
			while (this.loader.queue.size() > 0) {
				IconRequest iconRequest = this.loader.queue.remove(0);
				if (iconRequest != null) {
					// A cache hit alone is not enough, because getIcon also returns null when the
					// context is gone; that case falls through to a fresh load.
					if (!this.loader.cache.hasIcon(iconRequest.iconId)
							|| this.loader.cache.getIcon(iconRequest.iconId) == null) {
						Context context = null;
						if (this.loader.contextRef != null) {
							context = this.loader.contextRef.get();
						}
						TypedArray icons = null;
						if (this.loader.iconsRef != null) {
							icons = this.loader.iconsRef.get();
						}
						// The array is held only weakly, so when it has been collected it is
						// obtained again from the context's resources.
						if (icons == null && context != null) {
							this.loader.reloadIcons(context.getResources());
							if (this.loader.iconsRef != null) {
								icons = this.loader.iconsRef.get();
							}
						}
						// Ids must index into the array. Requests with no context, no array or an
						// out-of-range id are dropped without a callback.
						if (!(context == null || icons == null
								|| iconRequest == null
								|| iconRequest.iconId < 0
								|| iconRequest.iconId >= 16777215 || iconRequest.iconId >= icons
								.length())) {
							// A Resources.NotFoundException drops the request the same way, with
							// no callback.
							try {
								Drawable icon = icons
										.getDrawable(iconRequest.iconId);
								if (icon != null) {
									this.loader.cache.putIcon(
											iconRequest.iconId, icon);
									this.loader.handler
											.post(new DrawableDeliveryRunnable(
													this, iconRequest, icon));
								}
							} catch (Resources.NotFoundException e) {
							}
						}
					} else {
						this.loader.handler.post(new CachedDeliveryRunnable(
								this, iconRequest));
					}
				}
			}
		}
	}
}
