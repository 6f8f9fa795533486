package com.galtator.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtator.core.IVMOSEngine;

/**
 * The SDK server's binder (AIDL style), handed out by the provider's "connectProvider" call: it
 * keeps the client callbacks and one engine binder per VM.
 */
public interface IVMOSServer extends IInterface {

    boolean isAlive() throws RemoteException;

    void registerClient(String processName, IVMOSEventCallback callback) throws RemoteException;

    void addEngine(int vmId, IVMOSEngine engine) throws RemoteException;

    void removeEngine(int vmId) throws RemoteException;

    IVMOSEngine getEngine(int vmId) throws RemoteException;

    abstract class Stub extends Binder implements IVMOSServer {
        private static final String DESCRIPTOR = "com.galtator.server.IVMOSServer";
        static final int TRANSACTION_isAlive = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addEngine = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeEngine = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getEngine = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVMOSServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVMOSServer) {
                return (IVMOSServer) iin;
            }
            return new Proxy(obj);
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
            if (code < TRANSACTION_isAlive || code > TRANSACTION_getEngine) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_isAlive: {
                    boolean alive = isAlive();
                    reply.writeNoException();
                    reply.writeInt(alive ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerClient:
                    registerClient(data.readString(), IVMOSEventCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_addEngine:
                    addEngine(data.readInt(), IVMOSEngine.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_removeEngine:
                    removeEngine(data.readInt());
                    break;
                default: {
                    IVMOSEngine engine = getEngine(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(engine == null ? null : engine.asBinder());
                    return true;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVMOSServer {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel args() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public boolean isAlive() throws RemoteException {
                Parcel reply = call(TRANSACTION_isAlive, args());
                boolean alive = reply.readInt() != 0;
                reply.recycle();
                return alive;
            }

            @Override
            public void registerClient(String processName, IVMOSEventCallback callback) throws RemoteException {
                Parcel data = args();
                data.writeString(processName);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_registerClient, data).recycle();
            }

            @Override
            public void addEngine(int vmId, IVMOSEngine engine) throws RemoteException {
                Parcel data = args();
                data.writeInt(vmId);
                data.writeStrongBinder(engine == null ? null : engine.asBinder());
                call(TRANSACTION_addEngine, data).recycle();
            }

            @Override
            public void removeEngine(int vmId) throws RemoteException {
                Parcel data = args();
                data.writeInt(vmId);
                call(TRANSACTION_removeEngine, data).recycle();
            }

            @Override
            public IVMOSEngine getEngine(int vmId) throws RemoteException {
                Parcel data = args();
                data.writeInt(vmId);
                Parcel reply = call(TRANSACTION_getEngine, data);
                IVMOSEngine engine = IVMOSEngine.asInterface(reply.readStrongBinder());
                reply.recycle();
                return engine;
            }
        }
    }
}
