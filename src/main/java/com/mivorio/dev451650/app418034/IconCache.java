package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;

/**
 * Drawables keyed by icon index into the loader's icon array.
 */
public interface IconCache {
	Drawable getIcon(int i);

	void putIcon(int i, Drawable drawable);

	boolean hasIcon(int i);
}
