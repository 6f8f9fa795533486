package com.galtator.exsocket.rom;

import android.os.Parcel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One packet from the guest to the engine: a query or report (type 0, written with the request
 * code and a new serial) or the reply to an engine query (type 1, its serial and error 0).
 */
public class RomMessage {
    private static final AtomicInteger nextSerial = new AtomicInteger();

    public int mType;
    public int mRequest;
    public String mSerial;
    public Parcel mParcel = Parcel.obtain();

    public RomMessage(int request) {
        mType = 0;
        mRequest = request;
        mSerial = "r" + nextSerial.incrementAndGet();
        mParcel.writeInt(mType);
        mParcel.writeInt(request);
        mParcel.writeString(mSerial);
    }

    public RomMessage(String serial, int request) {
        mType = 1;
        mRequest = request;
        mSerial = serial;
        mParcel.writeInt(mType);
        mParcel.writeString(serial);
        mParcel.writeInt(0);
    }

    @Override
    public String toString() {
        return "RomMessage{type=" + mType + ", request=" + mRequest + ", serial=" + mSerial + '}';
    }
}
