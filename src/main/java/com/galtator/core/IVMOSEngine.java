package com.galtator.core;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.galtator.model.Result;
import com.galtator.model.VmConfig;

import java.util.List;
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

    /** Sends the location to the guest for a package and user. */
    void setGpsLocation(String packageName, Location location, int userId) throws RemoteException;

    /** Launches a package's launcher activity in the guest for a user. */
    void launchApp(String packageName, int userId) throws RemoteException;

    /** The guest's installed packages for a user. */
    List<String> listPackages(int userId) throws RemoteException;

    /** Installs the VM from a ROM archive (status 2, then 7). */
    Result createVm(String vmId, boolean option, VmosEngineEventCallback callback) throws RemoteException;

    /** Boots the installed VM (status 5) and waits for its guest. */
    Result createVmWithConfig(VmConfig config, VmosEngineEventCallback callback) throws RemoteException;

    /** The engine behind a binder of this process, or null. */
    static IVMOSEngine asInterface(IBinder binder) {
        return EngineStub.asInterface(binder);
    }
}
