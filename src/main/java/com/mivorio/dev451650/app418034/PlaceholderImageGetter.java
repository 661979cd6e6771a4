/*
 * Answers every HTML image source with the adapter's shared transparent placeholder drawable.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		return EntryListAdapter.placeholderDrawable;
	}
}
