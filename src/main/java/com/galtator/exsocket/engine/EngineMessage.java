package com.galtator.exsocket.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.exsocket.ArgsParcel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One packet from the engine to the guest: a command (type 1), a query awaiting its reply by
 * serial (type 3), or the reply to a query of the guest (type 0). The serial of a query is the
 * request id the host gets back.
 */
public class EngineMessage {
    private static final AtomicInteger nextSerial = new AtomicInteger();

    public int mType;
    public int mRequest;
    public String serial;
    /** The host file a request 3 installs, passed as descriptors over a local socket. */
    public String desc;
    public Parcel parcel = Parcel.obtain();

    public EngineMessage(int request) {
        mType = 1;
        mRequest = request;
        serial = String.valueOf(nextSerial.incrementAndGet());
        parcel.writeInt(mType);
        parcel.writeInt(request);
    }

    public EngineMessage(int request, Parcelable args) {
        mType = 3;
        mRequest = request;
        serial = String.valueOf(nextSerial.incrementAndGet());
        if (args instanceof ArgsParcel) {
            desc = ((ArgsParcel) args).mDesc;
        }
        parcel.writeInt(mType);
        parcel.writeInt(request);
        parcel.writeString(serial);
        parcel.writeParcelable(args, 0);
    }

    public EngineMessage(String serial, int error) {
        mType = 0;
        this.serial = serial;
        parcel.writeInt(mType);
        parcel.writeString(serial);
        parcel.writeInt(error);
    }

    @Override
    public String toString() {
        return "EngineMessage{type=" + mType + ", request=" + mRequest + ", serial=" + serial + '}';
    }
}
