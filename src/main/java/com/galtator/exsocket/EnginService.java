/*
 * Defines a Binder interface whose calls are keyed by a VM id, plus a result report and callback
 * registration. Stub turns incoming transactions into calls on a local implementation, Proxy turns
 * calls on a remote IBinder into parcels, and asInterface chooses between the local object and a
 * new Proxy. Both sides share the DESCRIPTOR token and the TRANSACTION_ codes, and for each method
 * Proxy writes arguments in exactly the order the matching onTransact case reads them. When a
 * remote reports a code as unhandled, Proxy falls back to the single implementation registered
 * through setDefaultImpl.
 */
package com.galtator.exsocket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EnginService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements EnginService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * every onTransact case except INTERFACE_TRANSACTION, so both processes must use this
         * exact string or enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.galtator.exsocket.IEnginService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an EnginService interface,
         * generating a proxy if needed.
         */
        public static EnginService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached in the constructor only when the
            // binder lives in this process, so same-process callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof EnginService))) {
                return ((EnginService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    	/**
    	 * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides; inserting or
    	 * reordering one shifts every later code and routes calls to the wrong method.
    	 */
    	static final int TRANSACTION_setStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
    	static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 1;
    	static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
    	static final int TRANSACTION_execForResult = IBinder.FIRST_CALL_TRANSACTION + 3;
    	static final int TRANSACTION_executeWithArgs = IBinder.FIRST_CALL_TRANSACTION + 4;
    	static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
    	static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
    	static final int TRANSACTION_reportResult = IBinder.FIRST_CALL_TRANSACTION + 7;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setStatus: {
                    // Reads VM id, then status, the order Proxy.setStatus writes them;
                    // writeNoException lets the proxy's readException return normally.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.setStatus(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    ArgsParcel _arg2;
                    // A nullable Parcelable arrives behind a presence int: 0 means null, anything
                    // else means an ArgsParcel body follows, matching the 1/0 flag Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg2 = ArgsParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.sendCommand(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    // The result is written after the no-exception marker, so the proxy must call
                    // readException before readString.
                    String _result = this.getInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_execForResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    ArgsParcel _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = ArgsParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    String _result = this.execForResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_executeWithArgs: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String[] _arg1;
                    // Order here is VM id, string array, command int, then the optional
                    // ArgsParcel; reading in any other order would misalign every later field.
                    _arg1 = data.createStringArray();
                    int _arg2;
                    _arg2 = data.readInt();
                    ArgsParcel _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = ArgsParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    String _result = this.executeWithArgs(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Callback _arg1;
                    // The callback crosses as a binder reference and is rewrapped by
                    // Callback.EngineCallbackStub.asInterface rather than copied by value.
                    _arg1 = Callback.EngineCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Callback _arg1;
                    _arg1 = Callback.EngineCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportResult: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultParcel _arg0;
                    if ((0 != data.readInt())) {
                        // Rebuilt through ResultParcel.CREATOR, which reads fields in the order
                        // ResultParcel.writeToParcel wrote them.
                        _arg0 = ResultParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of a remote EnginService: each call fills a fresh data parcel, sends it
         * synchronously with flags 0 and reads the reply, recycling both parcels in finally even
         * when transact or readException throws.
         */
        private static class Proxy implements EnginService {
            private IBinder mRemote;
            /**
             * Shared by all Proxy instances and set once through Stub.setDefaultImpl; it serves
             * calls whose transaction the remote reports as unhandled.
             */
            public static EnginService sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy through a parcel
                // sends the original reference.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setStatus(int vmID, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    _data.writeInt(status);
                    // transact returns false when the code was not handled; only then, and only
                    // with a default implementation set, is the call redirected, otherwise
                    // readException rethrows any exception the remote wrote.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setStatus(vmID, status);
                        return;
                    }
                    // A normal reply holds only the no-exception marker, so this returns without
                    // effect.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommand(int vmID, int cmd, ArgsParcel args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    _data.writeInt(cmd);
                    // Writes 1 before the body or 0 alone, the flag onTransact checks before
                    // calling ArgsParcel.CREATOR.
                    if ((args != null)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendCommand(vmID, cmd, args);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfo(int vmID, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback returns the default implementation's string directly;
                        // DefaultImpl would give null.
                        return getDefaultImpl().getInfo(vmID, type);
                    }
                    _reply.readException();
                    // Read only after readException, matching the stub writing the result after
                    // writeNoException.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String execForResult(int vmID, int cmd, ArgsParcel args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    _data.writeInt(cmd);
                    if ((args != null)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_execForResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().execForResult(vmID, cmd, args);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String executeWithArgs(int vmID, String[] src, int cmd, ArgsParcel map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    // src is written before cmd, unlike sendCommand and execForResult where the
                    // command follows the VM id directly.
                    _data.writeStringArray(src);
                    _data.writeInt(cmd);
                    if ((map != null)) {
                        _data.writeInt(1);
                        map.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_executeWithArgs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().executeWithArgs(vmID, src, cmd, map);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(int vmID, Callback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    // Only the callback's binder crosses the process boundary; a null callback is
                    // sent as a null binder.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(vmID, cb);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(int vmID, Callback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vmID);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterCallback(vmID, cb);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportResult(ResultParcel result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reportResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reportResult(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Allows one registration per process: a second call after a successful one throws
         * IllegalStateException, while null sets nothing and returns false, so a later call can
         * still succeed.
         */
        public static boolean setDefaultImpl(EnginService impl) {
            if ((Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static EnginService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Void methods do nothing and every String method returns null; asBinder returns null, so it
     * has no binder to send to another process.
     */
    public static class DefaultImpl implements EnginService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setStatus(int vmID, int status) throws RemoteException {
        }

        @Override
        public void sendCommand(int vmID, int cmd, ArgsParcel map) throws RemoteException {
        }

        @Override
        public String getInfo(int vmID, int type) throws RemoteException {
            return null;
        }

        @Override
        public String execForResult(int vmID, int cmd, ArgsParcel map) throws RemoteException {
            return null;
        }

        @Override
        public String executeWithArgs(int vmID, String[] src, int cmd, ArgsParcel map) throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(int vmID, Callback cb) throws RemoteException {
        }

        @Override
        public void unregisterCallback(int vmID, Callback cb) throws RemoteException {
        }

        @Override
        public void reportResult(ResultParcel result) throws RemoteException {
        }
    }

    /**
     * Carried by TRANSACTION_setStatus as two ints; nothing comes back besides a possible remote
     * exception.
     */
    public void setStatus(int vmID, int status) throws RemoteException;

    /**
     * map may be null; it travels behind a presence flag and the stub passes null through.
     */
    public void sendCommand(int vmID, int cmd, ArgsParcel map) throws RemoteException;

    /**
     * The result may be null, as DefaultImpl returns.
     */
    public String getInfo(int vmID, int type) throws RemoteException;

    public String execForResult(int vmID, int cmd, ArgsParcel map) throws RemoteException;

    /**
     * src goes through writeStringArray, so a null array is read back by createStringArray as
     * null.
     */
    public String executeWithArgs(int vmID, String[] src, int cmd, ArgsParcel map) throws RemoteException;

    /**
     * cb is transferred as its binder; the implementation receives the wrapper from
     * Callback.EngineCallbackStub.asInterface.
     */
    public void registerCallback(int vmID, Callback cb) throws RemoteException;

    public void unregisterCallback(int vmID, Callback cb) throws RemoteException;

    /**
     * Has no VM id argument; the ResultParcel carries its own romId field.
     */
    public void reportResult(ResultParcel result) throws RemoteException;
}
