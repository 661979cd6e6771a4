package com.mivorio.dev451650.app418034;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item that carries no fields, so its parcel form is empty.
 */
public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();

	AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
	}
}
