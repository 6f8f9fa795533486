package com.galtator.exsocket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder of the guest-side ROM service: apps inside the guest hand messages for the engine to it.
 */
public interface IExEngine extends IInterface {

    void sendRaw(int code, int command) throws RemoteException;

    void onListData(int code, String serial, int temp, List list) throws RemoteException;

    void sendParcel(int code, int command, ArgsParcel argsParcel) throws RemoteException;

    void sendCommand(int code, int command) throws RemoteException;

    void sendParcelWithTag(int code, int command, ArgsParcel argsParcel) throws RemoteException;

    abstract class ExEngineStub extends Binder implements IExEngine {
        private static final String DESCRIPTOR = "com.galtator.exsocket.IExEngine";

        public ExEngineStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    sendRaw(arg0, data.readInt());
                    break;
                case 1:
                    onListData(arg0, data.readString(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    break;
                case 2:
                    sendParcel(arg0, data.readInt(), data.readInt() != 0 ? ArgsParcel.CREATOR.createFromParcel(data) : null);
                    break;
                case 3:
                    sendCommand(arg0, data.readInt());
                    break;
                default:
                    sendParcelWithTag(arg0, data.readInt(), data.readInt() != 0 ? ArgsParcel.CREATOR.createFromParcel(data) : null);
                    break;
            }
            reply.writeNoException();
            return true;
        }
    }
}
