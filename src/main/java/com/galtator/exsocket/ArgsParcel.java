package com.galtator.exsocket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of one exchange message: an event code, a number and two strings (the path or text,
 * and the same path as the kernel sees it). A single int fills both the event and the number.
 */
public class ArgsParcel implements Parcelable {
    public int mEvent;
    public int mNum;
    public String mDesc;
    public String mKrnDesc;

    public ArgsParcel(int event, String desc) {
        this(event, event, desc);
    }

    public ArgsParcel(int event, String desc, String krnDesc) {
        this(event, event, desc);
        mKrnDesc = krnDesc;
    }

    public ArgsParcel(int event, int num, String desc) {
        mEvent = event;
        mNum = num;
        mDesc = desc;
    }

    protected ArgsParcel(Parcel in) {
        mEvent = in.readInt();
        mNum = in.readInt();
        mDesc = in.readString();
        mKrnDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEvent);
        dest.writeInt(mNum);
        dest.writeString(mDesc);
        dest.writeString(mKrnDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ArgsParcel{event=" + mEvent + ", num=" + mNum + ", desc=" + mDesc + ", krnDesc=" + mKrnDesc + '}';
    }

    public static final Creator<ArgsParcel> CREATOR = new Creator<ArgsParcel>() {
        @Override
        public ArgsParcel createFromParcel(Parcel in) {
            return new ArgsParcel(in);
        }

        @Override
        public ArgsParcel[] newArray(int size) {
            return new ArgsParcel[size];
        }
    };
}
