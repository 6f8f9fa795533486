/*
 * Defines a Binder interface with one call, onProcedure, which sends an optional Bundle and gets
 * an optional Bundle back. Stub is the receiving side: onTransact unpacks the argument, calls
 * onProcedure and writes the result. Stub.Proxy is the sending side: it packs the argument, calls
 * transact and reads the reply. Both sides write a nullable Bundle as an int flag, 1 followed by
 * the contents or 0 alone, so they must keep the same order. NullEventCallback is a do-nothing
 * implementation.
 */
package com.galtator.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 虚拟机事件回调接口
 */
public interface VmosEngineEventCallback extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.galtator.core.VmosEngineEventCallback {

        /**
         * The proxy writes this as the interface token and enforceInterface checks it on receipt,
         * so every peer must use this exact string.
         */
        private static final java.lang.String DESCRIPTOR = "com.galtator.core.IVMOSEngineEventCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galtator.core.IVMOSEngineEventCallback interface, generating a proxy if needed.
         */
        public static com.galtator.core.VmosEngineEventCallback asInterface(android.os.IBinder obj) {
            // Returns null for a null binder, the object itself when it lives in this process, and
            // otherwise a Proxy that forwards calls over Binder.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galtator.core.VmosEngineEventCallback))) {
                return ((com.galtator.core.VmosEngineEventCallback) iin);
            }
            return new com.galtator.core.VmosEngineEventCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProcedure: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // A leading 1 means a Bundle follows; 0 means the caller passed null.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    android.os.Bundle _result = this.onProcedure(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value while
                        // it is written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.galtator.core.VmosEngineEventCallback {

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
            public android.os.Bundle onProcedure(android.os.Bundle data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProcedure, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; in that
                    // case a registered default implementation answers instead of the reply
                    // parcel.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onProcedure(data);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // reading the reply throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static com.galtator.core.VmosEngineEventCallback sDefaultImpl;
        }

        /**
         * The interface's only call code; codes below FIRST_CALL_TRANSACTION are reserved by the
         * platform.
         */
        static final int TRANSACTION_onProcedure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Once a default is stored, any further call throws IllegalStateException. A null argument
         * stores nothing and returns false, leaving room for a later call.
         */
        public static boolean setDefaultImpl(com.galtator.core.VmosEngineEventCallback impl) {
            if ((Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.galtator.core.VmosEngineEventCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public android.os.Bundle onProcedure(android.os.Bundle bundle) throws android.os.RemoteException;

    /**
     * Ignores every event and returns null from both methods, so a caller of onProcedure always
     * gets no reply Bundle.
     */
    class NullEventCallback implements VmosEngineEventCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bundle onProcedure(Bundle bundle) throws RemoteException {
            return null;
        }
    }

}
