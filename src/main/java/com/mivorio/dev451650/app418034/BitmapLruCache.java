/*
 * Process-wide Volley image cache backed by an LRU map keyed by URL, with both capacity and entry
 * sizes counted in kilobytes. Bitmaps pass through scaleIfNeeded on insertion, so oversized images
 * are shrunk before they are stored.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {
	private static BitmapLruCache instance;

	private BitmapLruCache() {
		// The budget is a quarter of max heap in KB. A 256 MB max heap gives 65536 KB, matching
		// the KB sizes from sizeOf.
		this((int) ((Runtime.getRuntime().maxMemory() / 1024) / 4));
	}

	private BitmapLruCache(int maxSizeKb) {
		super(maxSizeKb);
	}

	/**
	 * Bitmaps with both sides under 2048 pass unchanged. If either side reaches 2048 the result is
	 * 1024x1024 regardless of aspect ratio, so 4000x1000 becomes 1024x1024.
	 */
	public static Bitmap scaleIfNeeded(Bitmap bitmap) {
		if (bitmap == null || bitmap.getHeight() < 2048
				&& bitmap.getWidth() < 2048) {
			return bitmap;
		}
		Bitmap sizedBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
		if (sizedBitmap != null) {
			bitmap = sizedBitmap;
		}
		return bitmap;
	}

	public static BitmapLruCache getInstance() {
		if (instance == null) {
			synchronized (BitmapLruCache.class) {
				if (instance == null) {
					instance = new BitmapLruCache();
				}
			}
		}
		return instance;
	}

	@Override
	public final Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap) {
		bitmap = scaleIfNeeded(bitmap);
		if (bitmap != null) {
			put(url, bitmap);
		}
	}

	// Entry size in kilobytes
	@Override
	protected final int sizeOf(String key, Bitmap bitmap) {
		// A 1024x1024 ARGB_8888 bitmap has 4096 row bytes, giving 4096*1024/1024 = 4096 KB;
		// integer division makes bitmaps under 1 KB count as zero.
		return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
	}
}
