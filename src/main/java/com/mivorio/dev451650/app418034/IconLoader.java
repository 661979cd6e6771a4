/*
 * Holds the state shared with IconLoaderTask: the request queue the task drains, the cache it
 * fills, weak references to the context and the icon TypedArray, and a Handler for posting results
 * back. The TypedArray comes from the activity_000_icons array and can be recycled and obtained
 * again after it has been collected.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader {
	/**
	 * Created on the constructing thread, so deliveries are posted to that thread's Looper;
	 * construct the loader on the main thread when callbacks touch views.
	 */
	final Handler handler = new Handler();
	final IconLoaderTask loaderTask = new IconLoaderTask(this);
	WeakReference<Context> contextRef = null;
	WeakReference<TypedArray> iconsRef = null;
	final IconCache cache;
	final ArrayList<IconRequest> queue;
	private int iconsResId = 0;
	Thread thread = new Thread(this.loaderTask);

	IconLoader(IconCache iconCache, Context context) {
		this.cache = iconCache;
		this.queue = new ArrayList<IconRequest>();
		this.iconsResId = R.array.activity_000_icons;
		this.contextRef = new WeakReference<Context>(context);
		Resources resources = context.getResources();
		if (resources != null) {
			this.iconsRef = new WeakReference<TypedArray>(resources
					.obtainTypedArray(R.array.activity_000_icons));
		}
	}

	public final void recycleIcons() {
		if (this.iconsRef != null) {
			TypedArray typedArray = this.iconsRef.get();
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
	}

	/**
	 * Recycles the current array before obtaining a new one from iconsResId; IconLoaderTask calls
	 * this when the weak reference has been cleared.
	 */
	public final void reloadIcons(Resources resources) {
		recycleIcons();
		if (resources != null) {
			this.iconsRef = new WeakReference<TypedArray>(resources
					.obtainTypedArray(this.iconsResId));
		}
	}
}
