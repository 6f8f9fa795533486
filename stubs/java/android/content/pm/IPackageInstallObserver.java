// Stand-in declaration of the framework's hidden IPackageInstallObserver (absent from android-all).
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The old PackageManager.installPackage observer: told the package name and the return code.
 */
public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        public Stub() {
            attachInterface(this, "android.content.pm.IPackageInstallObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
