package com.mivorio.dev451650.app418034;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator {
	AudioItemCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Reads no fields from the parcel. Each call returns a new AudioItem.
		return new AudioItem();
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioItem[size];
	}
}
