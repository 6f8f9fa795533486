/*
 * Defines a Binder callback interface with two calls: an event carrying two ints and an optional
 * Bundle, and a connectivity query. It also holds the marshalling for both sides of the process
 * boundary. The receiving side subclasses Stub, whose onTransact unpacks incoming parcels and
 * calls the subclass methods. asInterface gives callers either the local object or a Proxy, which
 * writes the same fields in the same order and sends them with transact. Both sides must agree on
 * the descriptor and transaction codes, and a process-wide fallback set through setDefaultImpl
 * serves calls the remote end does not handle.
 */
package com.galtator.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface EngineCallback extends IInterface {
    void onEvent(int what, int code, Bundle data) throws RemoteException;

    boolean isConnected() throws RemoteException;

    public abstract static class Stub extends Binder implements EngineCallback {
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly instead of a Proxy.
            this.attachInterface(this, "com.galtator.core.IVMOSEngineCallback");
        }

        /**
         * Cast an IBinder object into an com.galtator.core.IVMOSEngineCallback interface,
         * generating a proxy if needed.
         */
        public static EngineCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A matching local interface means the binder lives in this process, so calls skip
            // parceling; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof EngineCallback))) {
                return ((EngineCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query without checking an interface
                    // token.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    // enforceInterface checks the token that the Proxy wrote with
                    // writeInterfaceToken and throws if it does not match DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the Proxy reads any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.os.Bundle _arg2;
                    // A leading int flags whether a Bundle follows, so a null Bundle sent by the
                    // Proxy arrives here as null; any non-zero flag means Bundle contents follow.
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements EngineCallback {
            public static EngineCallback sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isConnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a fallback is registered, is the call served locally.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isConnected();
                    }
                    // readException throws if the remote side recorded an exception instead of
                    // writing no-exception, so the result is read only on success.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Parcels come from a pool and are returned in finally on every path,
                    // including the early fallback return.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onEvent(int data0, int data1, android.os.Bundle data2) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data0);
                    _data.writeInt(data1);
                    // Writes the presence flag that onTransact reads: 1 followed by the Bundle
                    // contents, or 0 alone for null.
                    if ((data2 != null)) {
                        _data.writeInt(1);
                        data2.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(data0, data1, data2);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.galtator.core.IVMOSEngineCallback";


        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy must use
         * the same number for each call.
         */
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION);


        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);


        /**
         * Stores the fallback once; a call after a successful set throws IllegalStateException,
         * and null is refused by returning false.
         */
        public static boolean setDefaultImpl(EngineCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static EngineCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that reports not connected, ignores events and returns no binder.
     */
    public static class DefaultImpl implements EngineCallback {

        @Override
        public boolean isConnected() throws android.os.RemoteException {
            return false;
        }


        @Override
        public void onEvent(int param1, int param2, android.os.Bundle param3) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;

        }
    }
}
