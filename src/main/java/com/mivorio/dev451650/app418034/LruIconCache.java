/*
 * IconCache that stores icons as bitmaps in a Picasso LruCache under the decimal string of the
 * icon id, so id 42 is stored under "42". Drawables are flattened to bitmaps on the way in and
 * wrapped in new BitmapDrawables on the way out, which needs a live context for its Resources.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruIconCache implements IconCache {
	private WeakReference<Context> contextRef = null;
	private final LruCache lruCache;

	public LruIconCache(Context context) {
		this.lruCache = new LruCache(context);
		this.contextRef = new WeakReference<Context>(context);
	}

	@Override
	public final Drawable getIcon(int iconId) {
		Drawable bitmapDrawable = null;
		Bitmap bitmap = this.lruCache.get(Integer.toString(iconId));
		Resources resources = null;
		if (this.contextRef != null) {
			Context context = this.contextRef.get();
			if (context != null) {
				resources = context.getResources();
			}
		}
		if (!(bitmap == null || resources == null)) {
			// Each call wraps the shared cached bitmap in a new BitmapDrawable. The result is null
			// if the bitmap is absent or the context has been collected, even when hasIcon reports
			// true.
			bitmapDrawable = new BitmapDrawable(resources, bitmap);
		}
		return bitmapDrawable;
	}

	@Override
	public final void putIcon(int iconId, Drawable drawable) {
		Bitmap bitmap = null;
		// drawable must not be null: a null value skips the instanceof branch and then fails on
		// getIntrinsicWidth.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Render non-bitmap drawables into a bitmap of at least 1x1
			int intrinsicWidth = drawable.getIntrinsicWidth();
			// Drawables without a fixed size, such as a ColorDrawable whose intrinsic width is -1,
			// are clamped to 1 pixel so createBitmap gets valid dimensions.
			if (intrinsicWidth <= 0) {
				intrinsicWidth = 1;
			}
			int intrinsicHeight = drawable.getIntrinsicHeight();
			if (intrinsicHeight <= 0) {
				intrinsicHeight = 1;
			}
			bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds cover the whole canvas, so the drawable fills the bitmap it is drawn into.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		if (bitmap != null) {
			this.lruCache.set(Integer.toString(iconId), bitmap);
		}
	}

	@Override
	public final boolean hasIcon(int iconId) {
		// Checks only for a cached bitmap, regardless of the context that getIcon needs.
		return this.lruCache.get(Integer.toString(iconId)) != null;
	}
}
