/*
 * Receives a drawable once an icon load finishes, called on the IconLoader handler's thread.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable);
}
