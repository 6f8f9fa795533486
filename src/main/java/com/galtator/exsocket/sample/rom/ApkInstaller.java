/*
 * Installs APK packages in one of two ways. installFromUri hands a URI to the package manager's
 * hidden installPackage method through reflection, and the result goes to an InstallObserver.
 * installFromStream streams the APK bytes into a PackageInstaller session and commits it with a
 * PendingIntent aimed at InstallStatusReceiver. That route stores its callback in
 * InstallStatusReceiver before creating the session, so the later status broadcast can reach it.
 * Failures in either route's own setup are reported at once through the observer or callback it
 * was given.
 */
package com.galtator.exsocket.sample.rom;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 安装apk
 */
public class ApkInstaller {
    /**
     * Reflective handle, looked up on the first installFromUri call and reused on later calls.
     */
    private Method installMethod;
    /**
     * Passed unchanged as the int flags argument of installPackage.
     */
    public final int flags = 2;

    /**
     * Calls the hidden installPackage(Uri, IPackageInstallObserver, int, String) by reflection;
     * any failure, including a missing method, reaches the observer as return code -1.
     */
    public void installFromUri(Context context, Uri uri, PackageInstallManager.InstallObserver observer) {
        try {
            if (installMethod == null) {
                Class<?>[] argTypes = new Class[]{Uri.class, IPackageInstallObserver.class, int.class, String.class};
                installMethod = context.getPackageManager().getClass().getMethod("installPackage", argTypes);
            }
            // Null is passed for the final String parameter of installPackage.
            installMethod.invoke(context.getPackageManager(), uri, observer, flags, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                observer.packageInstalled(null, -1);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Writes the whole stream into a new full-install session and commits it, and the outcome
     * arrives later as a broadcast to InstallStatusReceiver. A null stream returns at once without
     * calling callback.
     */
    public void installFromStream(Context context, InputStream inputStream, InstallCallback callback) {

        if (inputStream == null) {
            return;
        }
        try {
            InstallStatusReceiver.setCallback(callback);
            PackageManager packageManager = context.getPackageManager();
            PackageInstaller packageInstaller = packageManager.getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = packageInstaller.createSession(params);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);

            /**
             * copy 到session
             */
            OutputStream os = session.openWrite("COSU", 0, -1);

            // The openWrite call above uses offset 0 and length -1, which leaves the size unknown,
            // so the copy runs until the stream ends. fsync then flushes the session file before
            // both streams are closed.
            copyStream(inputStream, os);
            session.fsync(os);
            inputStream.close();
            os.close();

            Intent intent = new Intent(context, InstallStatusReceiver.class);
            // Using sessionId as the request code gives each session its own PendingIntent, so
            // FLAG_UPDATE_CURRENT cannot replace the intent of another pending session.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            session.commit(pendingIntent.getIntentSender());
        } catch (Exception e) {
            e.printStackTrace();
            // The failure intent carries only EXTRA_STATUS set to STATUS_FAILURE, the same extra a
            // session status broadcast uses, so callback can read both the same way.
            callback.onResult(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        }

    }

    /**
     * copy 到session
     *
     * @return 复制的字节数
     */
    private long copyStream(InputStream in, OutputStream out) throws IOException {
        final int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = 0;
        long count = 0;
        // Reads at most 8192 bytes per pass until read returns -1. For example, a 20000-byte
        // stream could arrive as 8192, 8192 and 3616 bytes, leaving count at 20000.
        while ((n = in.read(buffer, 0, buffer.length)) >= 0) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
