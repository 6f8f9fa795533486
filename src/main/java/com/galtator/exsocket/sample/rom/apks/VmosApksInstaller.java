package com.galtator.exsocket.sample.rom.apks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.galtator.exsocket.sample.rom.InstallStatusReceiver;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs split-APK archives (.apks): every .apk inside goes into one PackageInstaller session.
 * Status codes as ResultParcel.getFuncName(7, ...) names them: 10 queued, 12 no file, 13 not an
 * .apks, 14 the session failed, 1 / -1 the installer's answer.
 */
public class VmosApksInstaller {
    private static final VmosApksInstaller instance = new VmosApksInstaller();
    private final List<ApkInstallCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;

    public static VmosApksInstaller getInstance() {
        return instance;
    }

    public void register(Context context, ApkInstallCallback callback) {
        this.context = context;
        callbacks.add(callback);
    }

    public void unregister(Context context, ApkInstallCallback callback) {
        callbacks.remove(callback);
    }

    public void install(String path) {
        if (path == null || !new File(path).isFile()) {
            notifyStatus(path, 12);
        } else if (!path.toLowerCase().endsWith(".apks")) {
            notifyStatus(path, 13);
        } else {
            notifyStatus(path, 10);
            executor.execute(() -> installApks(path));
        }
    }

    private void installApks(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            PackageInstaller installer = context.getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".apk")) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = session.openWrite(new File(entry.getName()).getName(), 0, entry.getSize())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    session.fsync(out);
                }
            }
            InstallStatusReceiver.setCallback(intent -> notifyStatus(intent.getStringExtra("apks_path"),
                    intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_SUCCESS ? 1 : -1));
            Intent intent = new Intent(context, InstallStatusReceiver.class);
            intent.putExtra("apks_path", path);
            session.commit(PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus(path, 14);
        }
    }

    private void notifyStatus(String path, int code) {
        for (ApkInstallCallback callback : callbacks) {
            callback.onInstallStatus(path, code);
        }
    }

    public interface ApkInstallCallback {
        void onInstallStatus(String result, int code);
    }
}
