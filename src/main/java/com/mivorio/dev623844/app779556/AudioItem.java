/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh item without
 * reading, so both sides stay in step and every unparceled item is a new instance.
 */
package com.mivorio.dev623844.app779556;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service hands over with its state.
 */
final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
