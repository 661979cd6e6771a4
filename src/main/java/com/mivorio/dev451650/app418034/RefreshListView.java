/*
 * List view owned by a pull-to-refresh wrapper: setEmptyView is passed on to the owner, while
 * applyEmptyView reaches ListView's own setEmptyView.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class RefreshListView extends ListView implements EmptyViewSupport {
	final PullToRefreshListView owner;

	public RefreshListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setEmptyView(View emptyView) {
		this.owner.setEmptyView(emptyView);
	}

	@Override
	public final void applyEmptyView(View emptyView) {
		// Calling super avoids looping back through the overridden setEmptyView to the owner.
		super.setEmptyView(emptyView);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
}
