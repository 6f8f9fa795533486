package com.galtator.exsocket.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One path in a file or package list from the guest.
 */
public class ExFileParcel implements Parcelable {
    public String path;

    public ExFileParcel(String path) {
        this.path = path;
    }

    protected ExFileParcel(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return path;
    }

    public static final Creator<ExFileParcel> CREATOR = new Creator<ExFileParcel>() {
        @Override
        public ExFileParcel createFromParcel(Parcel in) {
            return new ExFileParcel(in);
        }

        @Override
        public ExFileParcel[] newArray(int size) {
            return new ExFileParcel[size];
        }
    };
}
