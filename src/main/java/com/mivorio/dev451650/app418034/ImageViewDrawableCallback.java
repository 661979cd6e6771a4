/*
 * Sets a loaded drawable on an ImageView only if the view still carries the expected Integer tag.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableCallback implements DrawableCallback {
	private final int tagValue;
	/**
	 * The soft reference keeps a pending callback from holding the view in memory.
	 */
	private final SoftReference<ImageView> viewRef;

	public ImageViewDrawableCallback(ImageView imageView, int tagValue) {
		this.viewRef = new SoftReference<ImageView>(imageView);
		this.tagValue = tagValue;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		ImageView imageView = this.viewRef.get();
		if (imageView != null) {
			Object tag = imageView.getTag();
			// If the view has since been given another tag, this result is stale and is dropped.
			// Clearing the tag afterwards makes any later delivery for the same tag be ignored.
			if (tag != null && (tag instanceof Integer)
					&& ((Integer) tag).intValue() == this.tagValue) {
				imageView.setTag(null);
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
