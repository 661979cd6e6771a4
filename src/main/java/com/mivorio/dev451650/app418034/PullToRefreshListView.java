package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Pull-to-refresh around a RefreshListView. The list carries one header row, so list position 0
 * is that row and position 1 is the adapter's first item. While refreshing, the row shows the
 * refreshing text and scrolls with the list.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	private final RefreshListView listView;
	private final TextView refreshingView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = (RefreshListView) getRefreshableView();
		refreshingView = createHeaderView(context, R.string.pull_to_refresh_refreshing);
		refreshingView.setVisibility(View.GONE);
		// The frame stays in the list, and takes no height while the text inside is gone.
		FrameLayout headerRow = new FrameLayout(context);
		headerRow.addView(refreshingView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		listView.addHeaderView(headerRow, null, false);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		RefreshListView list = new RefreshListView(this, context, attrs);
		// The attributes gave the list this layout's id too.
		list.setId(android.R.id.list);
		return list;
	}

	/**
	 * Puts the empty view over the list inside this layout, then lets the list show or hide it.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			refreshableViewHolder.addView(emptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		listView.applyEmptyView(emptyView);
	}

	@Override
	final boolean isReadyForPull() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Position 0 is the header row, which has no height unless refreshing.
		if (listView.getFirstVisiblePosition() <= 1) {
			View first = listView.getChildAt(0);
			return first != null && first.getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	@Override
	final void setRefreshingInternal(boolean doScroll) {
		ListAdapter adapter = listView.getAdapter();
		// An empty list shows no rows, so the header above it shows the refreshing state.
		if (adapter == null || adapter.isEmpty()) {
			super.setRefreshingInternal(doScroll);
			return;
		}
		super.setRefreshingInternal(false);
		refreshingView.setVisibility(View.VISIBLE);
		if (doScroll) {
			// The row now fills headerHeight of the pulled gap, so the header gives that back and
			// slides away over the rest.
			setHeaderScroll(Math.min(getScrollY() + headerHeight, 0));
			listView.setSelection(0);
			smoothScrollTo(0);
		}
	}

	@Override
	final void resetHeader() {
		if (refreshingView.getVisibility() == View.VISIBLE) {
			boolean rowShown = listView.getFirstVisiblePosition() == 0;
			refreshingView.setVisibility(View.GONE);
			// The header takes the row's place before sliding away, so the items don't jump.
			if (rowShown) {
				setHeaderScroll(-headerHeight);
			}
		}
		super.resetHeader();
	}
}
