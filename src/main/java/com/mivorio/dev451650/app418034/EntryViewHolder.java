/*
 * Row view cache kept in a list item's tag: text and thumbnail views plus the entry id last bound.
 */
package com.mivorio.dev451650.app418034;

import android.widget.ImageView;
import android.widget.TextView;

public final class EntryViewHolder {
	TextView titleView;
	TextView descriptionView;
	TextView dateView;
	ImageView thumbView;
	int entryId;

	protected EntryViewHolder() {
		super();
		this.titleView = null;
		this.descriptionView = null;
		this.dateView = null;
		this.thumbView = null;
		this.entryId = 0;
	}
}
