package com.mivorio.dev451650.app418034;

import android.view.View;

/**
 * A list whose owner places its empty view, then hands it back through applyEmptyView.
 */
public interface EmptyViewSupport {
	void applyEmptyView(View emptyView);
}
