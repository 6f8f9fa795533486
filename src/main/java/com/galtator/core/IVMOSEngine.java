package com.galtator.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * One VM's engine binder (EngineService returns it, the SDK server keeps it per VM): the calls
 * that the SDK client makes.
 */
public interface IVMOSEngine extends IInterface {
    String DESCRIPTOR = "com.galtator.core.IVMOSEngine";

    /** The VM's status (VMOSStateInfo codes). */
    int getEngineState() throws RemoteException;

    /** Re-reads the VM's status from the provider (after a restore). */
    void stopEngine() throws RemoteException;

    /** Uninstalls a package in the VM for a user. */
    boolean checkPermission(String packageName, int userId) throws RemoteException;

    /** Sends key=value pairs to the guest. */
    void setEnvironment(Map<String, String> values) throws RemoteException;

    /** The engine behind a binder of this process, or null. */
    static IVMOSEngine asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IVMOSEngine ? (IVMOSEngine) local : null;
    }
}
