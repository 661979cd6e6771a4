package com.mivorio.dev451650.app418034;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Raw AsyncTask: params must be a Uri array, and the result is a Bitmap or null.
 */
final class ThumbnailLoadTask extends AsyncTask {
	final EntryListAdapter adapter;
	private Uri uri;
	// weak reference so a pending task does not keep the view alive
	private final WeakReference<ImageView> imageViewRef;

	public ThumbnailLoadTask(EntryListAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadBitmap((Uri[]) params);
	}

	/**
	 * Any failure while opening or decoding yields null.
	 */
	private Bitmap loadBitmap(Uri... params) {
		// Kept so onPostExecute can build the cache key.
		uri = params[0];
		Bitmap bitmap = null;
		try {
			InputStream is = this.adapter.context.getContentResolver().openInputStream(this.uri);
			BufferedInputStream bis = new BufferedInputStream(is, 4096);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {
			// Cached even when the view was reused, so the next bind of this entry hits the cache.
			EntryListAdapter.bitmapCache.put(this.uri.toString(), new SoftReference<Bitmap>(bitmap));
		}
		if (imageViewRef != null) {
			ImageView imageView = imageViewRef.get();

			// only apply the result if the view's tag still points to this task,
			// i.e. the view has not been reused for another entry
			if (imageView != null && this == imageView.getTag()) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					// A failed load shows the default feed icon.
					imageView.setImageResource(R.drawable.rss_feed_default);
				}
				// Cleared so the view no longer points at a finished task.
				imageView.setTag(null);
			}
		}
	}
}
