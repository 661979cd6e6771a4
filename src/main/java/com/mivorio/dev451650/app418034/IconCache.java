/*
 * Storage for icon drawables keyed by their index in the icon resource array.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;

public interface IconCache {
	Drawable getIcon(int iconId);

	void putIcon(int iconId, Drawable drawable);

	boolean hasIcon(int iconId);
}
