/*
 * Parcelable creator that rebuilds SlidingPanel.SavedState from a parcel and allocates typed
 * SavedState arrays of the requested size.
 */
package com.mivorio.dev451650.app418034;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingPanelStateCreator implements Parcelable.Creator {

	SlidingPanelStateCreator() {
	}

	@Override
	public Object createFromParcel(final Parcel source) {
		return new SlidingPanel.SavedState(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return new SlidingPanel.SavedState[size];
	}
}
