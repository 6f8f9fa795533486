package com.galtator.exsocket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback through which the engine service hands guest results to the host.
 */
public interface Callback extends IInterface {

    void onMessageCaptured(int romId, int event, int arg, List msg) throws RemoteException;

    void onResultReceived(ResultParcel result) throws RemoteException;

    abstract class EngineCallbackStub extends Binder implements Callback {
        private static final String DESCRIPTOR = "com.galtator.exsocket.Callback";
        static final int TRANSACTION_onMessageCaptured = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResultReceived = IBinder.FIRST_CALL_TRANSACTION + 1;

        public EngineCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Callback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof Callback) {
                return (Callback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMessageCaptured: {
                    data.enforceInterface(DESCRIPTOR);
                    int romId = data.readInt();
                    int event = data.readInt();
                    int arg = data.readInt();
                    List msg = data.readArrayList(getClass().getClassLoader());
                    onMessageCaptured(romId, event, arg, msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultParcel result = data.readInt() != 0 ? ResultParcel.CREATOR.createFromParcel(data) : null;
                    onResultReceived(result);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements Callback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessageCaptured(int romId, int event, int arg, List msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(romId);
                    data.writeInt(event);
                    data.writeInt(arg);
                    data.writeList(msg);
                    remote.transact(TRANSACTION_onMessageCaptured, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResultReceived(ResultParcel result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onResultReceived, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
