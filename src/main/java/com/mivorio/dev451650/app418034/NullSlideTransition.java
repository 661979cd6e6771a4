/*
 * SlideTransition that is always disabled: show returns false without inflating or adding
 * anything, and the other hooks report nothing to do.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullSlideTransition extends SlideTransition {

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean attachView(Activity activity, View view) {
		return false;
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}

	@Override
	public final boolean show(Activity activity, ViewGroup viewGroup,
			SwipeDirection swipeDirection) {
		return false;
	}
}
