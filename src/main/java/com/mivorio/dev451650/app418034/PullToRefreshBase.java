package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header above its top edge and the refreshable view below it.
 * Dragging the refreshable view down from its top scrolls the header in; letting go once the
 * header is fully shown starts a refresh and calls the listener.
 */
public abstract class PullToRefreshBase extends LinearLayout {
	/** The header moves half as far as the finger. */
	static final float FRICTION = 2.0f;
	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	final int headerHeight;
	private final TextView header;
	private final View refreshableView;
	/** Holds the refreshable view, and its empty view when one is set. */
	final FrameLayout refreshableViewHolder;
	private final int touchSlop;
	private final Handler handler = new Handler();
	private int state = PULL_TO_REFRESH;
	private boolean isBeingDragged;
	private float initialY;
	private float lastX;
	private float lastY;
	private ScrollCallback onRefreshListener;
	private HeaderScrollAnimator headerScrollAnimator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = Math.round(60 * getResources().getDisplayMetrics().density);

		header = createHeaderView(context, R.string.pull_to_refresh_pull);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewHolder = new FrameLayout(context);
		refreshableViewHolder.addView(refreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// The negative top padding keeps the header above the visible area until a pull scrolls
		// it in.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
	}

	/** A centred line of text, used for the header and for the list's refreshing row. */
	static TextView createHeaderView(Context context, int textId) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(textId);
		return view;
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a downward drag pulls the header. */
	abstract boolean isReadyForPull();

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(ScrollCallback listener) {
		onRefreshListener = listener;
	}

	/** Shows the refreshing header from code; the listener is not called. */
	public final void setRefreshing() {
		if (state != REFRESHING) {
			setRefreshingInternal(true);
		}
	}

	/** Ends refreshing and scrolls the header away. */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	/** Moves the header; 0 hides it, -headerHeight shows all of it. */
	final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	final void smoothScrollTo(int y) {
		if (headerScrollAnimator != null) {
			headerScrollAnimator.stop();
		}
		if (getScrollY() != y) {
			headerScrollAnimator = new HeaderScrollAnimator(this, handler, getScrollY(), y);
			handler.post(headerScrollAnimator);
		}
	}

	void setRefreshingInternal(boolean doScroll) {
		state = REFRESHING;
		header.setText(R.string.pull_to_refresh_refreshing);
		if (doScroll) {
			smoothScrollTo(-headerHeight);
		}
	}

	void resetHeader() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		header.setText(R.string.pull_to_refresh_pull);
		smoothScrollTo(0);
	}

	/** Starts a drag once the finger moved down by more than the touch slop, mostly vertically. */
	private boolean startsDrag(MotionEvent event) {
		float dy = event.getY() - lastY;
		if (state != REFRESHING && dy > touchSlop && dy > Math.abs(event.getX() - lastX)
				&& isReadyForPull()) {
			isBeingDragged = true;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			lastX = event.getX();
			isBeingDragged = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startsDrag(event);
		default:
			isBeingDragged = false;
			return false;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the press, e.g. over an empty area.
			initialY = lastY = event.getY();
			lastX = event.getX();
			return state != REFRESHING && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged || startsDrag(event)) {
				lastY = event.getY();
				pullEvent();
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isBeingDragged) {
				return false;
			}
			isBeingDragged = false;
			if (state == RELEASE_TO_REFRESH) {
				setRefreshingInternal(true);
				if (onRefreshListener != null) {
					onRefreshListener.onScrollComplete();
				}
			} else {
				smoothScrollTo(0);
			}
			return true;
		default:
			return false;
		}
	}

	/** Follows the finger and switches the header text as it crosses the header's height. */
	private void pullEvent() {
		int newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
		setHeaderScroll(newScroll);
		if (state == PULL_TO_REFRESH && -newScroll > headerHeight) {
			state = RELEASE_TO_REFRESH;
			header.setText(R.string.pull_to_refresh_release);
		} else if (state == RELEASE_TO_REFRESH && -newScroll <= headerHeight) {
			state = PULL_TO_REFRESH;
			header.setText(R.string.pull_to_refresh_pull);
		}
	}
}
