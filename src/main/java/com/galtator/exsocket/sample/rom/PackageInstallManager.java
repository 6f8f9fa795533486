/*
 * Runs APK installs and package uninstalls one job at a time on a single worker thread and reports
 * each start and finish to an optional InstallListener. Queued installs shell out to pm, and the
 * result is 1 only when pm's output reads exactly "Success", otherwise -1. Uninstalls use
 * PackageInstaller on API 21 and up and block until a status broadcast arrives or a timeout
 * passes; older releases fall back to pm uninstall. init must run before any enqueue call, because
 * it creates the executor, stores the context and looks up deletePackage by reflection.
 * runningTasks lets getPendingInstallList report install paths from the moment they are queued
 * until their runner finishes.
 */
package com.galtator.exsocket.sample.rom;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.utils.ExLog;
import com.galtator.exsocket.utils.PackageUtils;
import com.galtator.exsocket.utils.ReceiverUtils;
import com.galtator.exsocket.utils.ResultWaiter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import static com.galtator.exsocket.ExConstants.DEBUG_LOG;

public class PackageInstallManager {
    private InstallListener listener;
    private DeleteObserver deleteObserver;
    /**
     * Used only by installFile, which picks the stream-based or URI-based install call on this
     * object depending on the API level.
     */
    private ApkInstaller stateHolder = new ApkInstaller();
    private ThreadPoolExecutor executor;
    private Context context;
    /**
     * Maps an installed package name to the name reported to the listener; reads and removals lock
     * on the map itself, because observer callbacks can arrive on other threads.
     */
    private ArrayMap<String, String> installingPackages = new ArrayMap<>();
    /**
     * Keyed by APK path, so enqueuing the same path twice leaves one entry, and the first runner
     * for that path to finish removes it; a concurrent map because callers and the worker thread
     * both touch it.
     */
    private ConcurrentHashMap<String, InstallRunner> runningTasks = new ConcurrentHashMap<>();
    private PackageManager packageManager;
    private static PackageInstallManager instance = null;
    /**
     * Stays null when the reflective lookup in init fails, so invokeDeletePackage only works after
     * a lookup that succeeded.
     */
    private Method deletePackageMethod;

    /**
     * Created on the first call and shared after that; init still has to be called on it before
     * any job is enqueued.
     */
    public static PackageInstallManager getInstance() {
        if (instance == null) {
            instance = new PackageInstallManager();
        }
        return instance;
    }

    public void init(Context context) {
        int threadCount = Runtime.getRuntime().availableProcessors();
        // One core thread, one maximum thread and an unbounded queue, so installs and uninstalls
        // never overlap and run in the order they were submitted.
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        this.context = context;
        this.packageManager = context.getPackageManager();
        this.deleteObserver = new DeleteObserver();

        // The lookup needs the exact parameter types (String, IPackageDeleteObserver, int) and
        // searches the public methods of the runtime class of the PackageManager, not the abstract
        // type.
        Class[] cArg = new Class[3];
        cArg[0] = String.class;
        cArg[1] = IPackageDeleteObserver.class;
        cArg[2] = int.class;
        Method method = null;
        try {
            method = packageManager.getClass().getMethod("deletePackage", cArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        deletePackageMethod = method;
    }

    /**
     * The runner is recorded before execute, so a path still waiting in the queue already shows up
     * as pending.
     */
    public void enqueueInstall(String path) {
        if (!executor.isShutdown()) {
            InstallRunner runner = new InstallRunner(path);
            runningTasks.put(path, runner);
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", " executeInstall put " + path + " mRunningTask " + runningTasks);
            }
            executor.execute(runner);
        }
    }

    public void enqueueUninstall(String packageName, int userId) {
        if (!executor.isShutdown()) {
            executor.execute(new UninstallRunner(packageName, userId));
        }
    }

    /**
     * Returns a JSON array string of the paths queued or running, for example ["/sdcard/a.apk"],
     * or "[]" when none are pending; the order follows hash-map iteration, not submission order.
     */
    public String getPendingInstallList() {
        JSONArray pendingInstallList = new JSONArray();

        for (InstallRunner running : runningTasks.values()) {
            pendingInstallList.put(running.path);
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "pendingInstallList fileParcel " + running.path);
            }
        }

        if (ExConstants.DEBUG_LOG) ExLog.d("exvmosR", "pendingInstallList " + pendingInstallList.toString());
        return pendingInstallList.toString();
    }

    public void invokeDeletePackage(String packageName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Flags are passed as 0; the outcome goes to deleteObserver, whose callback does nothing
        // with it, so no listener call follows.
        deletePackageMethod.invoke(packageManager, packageName, deleteObserver, 0);
    }

    private void installFromPath(String path) throws IllegalArgumentException, IOException {
        installFile(new File(path));
    }

    /**
     * Throws IllegalArgumentException when the file does not exist; above API 25 the file is
     * streamed, and otherwise it is handed over as a file URI.
     */
    private void installFile(final File file) throws IllegalArgumentException, IOException {
        if (!file.exists()) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT > 25) {
            stateHolder.installFromStream(context, new FileInputStream(file), new InstallCallback() {
                @Override
                public void onResult(Intent intent) {
                    try {
                        // A missing status extra counts as STATUS_FAILURE. STATUS_SUCCESS (0)
                        // becomes 1, STATUS_FAILURE (1) becomes -1, and other codes such as
                        // STATUS_FAILURE_ABORTED (3) are passed on unchanged.
                        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                        if (listener != null) {
                            // success is reported as 1, failure as -1, any other status as is
                            if (status == PackageInstaller.STATUS_SUCCESS) {
                                status = 1;
                            } else {
                                if (PackageInstaller.STATUS_FAILURE == status) {
                                    status = -1;
                                }
                            }

                            listener.onInstallFinished(status, file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Uri uri = Uri.fromFile(file);
            // On this path the result comes back later through InstallObserver.packageInstalled
            // rather than through a callback here.
            stateHolder.installFromUri(context, uri, new InstallObserver());
        }
    }


    /**
     * Each call registers a new receiver for package additions and removals on the stored context;
     * the data scheme is needed, because these broadcasts carry a package: URI and would not match
     * without it.
     */
    void registerInstallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");

        context.registerReceiver(new PackageChangeReceiver(), intentFilter);
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    /**
     * Reports start, runs pm synchronously on the worker thread, reports finish, and then drops
     * the path from runningTasks.
     */
    class InstallRunner implements Runnable {
        private String path;

        public InstallRunner(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "InstallRunner " + path);
                }

                if (listener != null) listener.onInstallStart(path);
                // Blocks until pm exits or until the 90-second timer in runInstallCommand closes
                // its streams.
                int result = installWithPm(path);
                if (listener != null) listener.onInstallFinished(result, path);

                // Reached only when neither listener call throws; an exception skips this removal,
                // so the path stays in the pending list.
                runningTasks.remove(path);
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", path + " executeInstall remove " + String.valueOf(runningTasks));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result passed to the listener is 1 for success and -1 for failure or timeout, as produced by
     * uninstallPackage.
     */
    class UninstallRunner implements Runnable {
        private String packageName;
        private int userId;

        public UninstallRunner(String packageName, int userId) {
            this.packageName = packageName;
            this.userId = userId;
        }

        @Override
        public void run() {
            try {
                if (listener != null) listener.onUninstallStart(packageName);
                int result = uninstallPackage(packageName, userId);
                if (listener != null)
                    listener.onUninstallFinished(result, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DeleteObserver extends IPackageDeleteObserver.Stub {

        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {

        }
    }

    class InstallObserver extends IPackageInstallObserver.Stub {
        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            // originPkg is null when no entry matches, and the listener is still called, with a
            // null path.
            String originPkg = findAndRemoveInstallingPkg(packageName);
            if (originPkg == null) {
                if (DEBUG_LOG) ExLog.d("exvmosR", "may be lost by a mistake");
            }

            if (listener != null) listener.onInstallFinished(returnCode, originPkg);

            if (DEBUG_LOG) {
                ExLog.d("exvmosR", "packageInstalled " + originPkg + " returnCode " + returnCode);
            }
        }
    }

    /**
     * Getting and removing the entry under one lock means that only one of two callbacks for the
     * same name can receive the mapped value; the other gets null.
     */
    private String findAndRemoveInstallingPkg(String installedPackageName) {
        String originPackageName;
        synchronized (installingPackages) {
            if (DEBUG_LOG) {
                ExLog.d("exvmosR", "findAndRemoveIntallPkgFromList " + installedPackageName + " in " + installingPackages);
            }

            originPackageName = installingPackages.get(installedPackageName);
            if (originPackageName != null) {
                installingPackages.remove(installedPackageName);
            }
        }

        if (DEBUG_LOG) {
            ExLog.d("exvmosR", " find " + installedPackageName + " as  " + originPackageName + ",remove from " + installingPackages);
        }
        return originPackageName;
    }

    class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_PACKAGE_ADDED is acted on; for a data URI such as
            // package:com.example.app, the scheme-specific part is com.example.app.
            String action = intent.getAction();
            PackageManager pm = context.getPackageManager();
            // 安装应用
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }

                String packageName = uri.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }

                if (DEBUG_LOG) {
                    ExLog.d("exvmosR", "InstallBroadcastReceiver packageName:" + packageName);
                }
            }
        }
    }


    /**
     * -r replaces an existing install and -d allows a lower version code; from API 21 the command
     * also passes the installer name "packageName" and targets user 0. Failures are only logged.
     */
    private void installByPmCmd(String path) {
        String cmd;
        if (Build.VERSION.SDK_INT <= 20) {
            cmd = "/system/bin/pm install -r -d " + path;
        } else {
            cmd = "pm install -r -d -i packageName --user 0 " + path;
        }
        if (DEBUG_LOG) ExLog.d("exvmosR", "installByPmCmd " + cmd);

        String[] shCmd = new String[]{"/system/bin/sh", cmd};
        try {
            List<String> lines = runCommand(shCmd, Integer.MAX_VALUE);
            for (String line : lines) {
                if (DEBUG_LOG) ExLog.d("exvmosR", "installByPmCmd line " + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the process's standard output as lowercased, trimmed lines, at most maxLines of
     * them. A nonzero exit code, zero output lines or an interruption are all turned into an
     * IOException. Standard error is not read.
     */
    List<String> runCommand(String[] shellCommand, int maxLines) throws IOException {
        List<String> processLines = new ArrayList<String>(20);
        Process process = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        InputStream errorStream = null;
        BufferedReader reader = null;

        try {
            process = startProcess(shellCommand);
            inputStream = process.getInputStream();
            outputStream = process.getOutputStream();
            errorStream = process.getErrorStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // readLine runs before the size check, so once maxLines lines are stored, one more
            // line is read and dropped before the loop ends.
            while ((line = reader.readLine()) != null && processLines.size() < maxLines) {
                processLines.add(line.toLowerCase().trim());
            }
            process.waitFor();
            if (process.exitValue() != 0) {
                throw new IOException("Command line returned OS error code '" + process.exitValue() + "' for command " + Arrays.asList(shellCommand));
            }

            // If 0 lines, throw exception
            if (processLines.size() == 0) {
                throw new IOException("Command line did not return any info for command " + Arrays.asList(shellCommand));
            }
        } catch (InterruptedException e) {
            throw new IOException("Command line threw an InterruptedException '" + e.getMessage() + "' for command " + Arrays.asList(shellCommand));
        } finally {
            // Errors while closing are swallowed, so destroy below still runs even if a close
            // fails.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
                if (errorStream != null)
                    errorStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }

            if (process != null) {
                process.destroy();
            }
        }
        return processLines;
    }

    /**
     * Starts the given command as a new process.
     *
     * @param shellCommand the command and its arguments
     * @return Returns the started process
     * @throws IOException An IO exception may be thrown
     */
    Process startProcess(String[] shellCommand) throws IOException {
        return Runtime.getRuntime().exec(shellCommand);
    }

    /**
     * Feeds the pm command to a su shell on stdin, then exit, so the shell ends once pm is done.
     * Success means no "Failure" anywhere on standard error. The outcome is only logged, and
     * exceptions are logged rather than thrown.
     */
    public void installBySu(String srcFilePath) {
        DataOutputStream os = null;
        BufferedReader err = null;
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());

            // the path is quoted so the shell takes it as a single argument
            String origin = "pm install -r '" + srcFilePath.replace("'", "'\\''") + "'\n";
            os.write(origin.getBytes(Charset.forName("utf-8")));
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            // Waits for the shell to exit before reading standard error, so the loop below sees
            // all of its output.
            process.waitFor();

            err = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));

            String line;

            String errs = "";
            while ((line = err.readLine()) != null) {
                if (DEBUG_LOG) ExLog.d("exvmosR", "line " + line);
                errs += line;
            }

            // Empty error output also counts as success.
            if (!errs.contains("Failure")) {
                result = true;
            }

        } catch (Exception e) {
            if (DEBUG_LOG) ExLog.d("exvmosR", e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }

                if (err != null) {
                    err.close();
                }
            } catch (IOException e) {
                if (DEBUG_LOG) ExLog.d("exvmosR", e.getMessage());
            }
        }
        if (DEBUG_LOG) ExLog.d("exvmosR", "result " + result);
    }

    private int installWithPm(String path) {
        // Example: /sdcard/my app.apk becomes '/sdcard/my app.apk' inside the command, so sh -c
        // keeps the space within one argument.
        String cmd= "/system/bin/pm install -r -d '" + path.replace("'", "'\\''") + "'";
        if (DEBUG_LOG) ExLog.d("exvmosR", "cmd------------- " + cmd);
        int result = runInstallCommand(cmd);

        return result;
    }

    /**
     * Registers a status receiver for the given user and captures the app info before the
     * uninstall starts. It then starts the uninstall with a PendingIntent aimed at the receiver's
     * class and blocks until checkUninstallResult resumes the wait. Returns -1 right away when no
     * PackageInstaller can be obtained.
     */
    private int uninstallWithPackageInstaller(String packageName, int userId) {
        ResultWaiter.BlockingResult<Integer> blockingResult = new ResultWaiter.BlockingResult<>();
        final UninstallStatusReceiver uninstallStatusReceiver = new UninstallStatusReceiver(packageName);
        ReceiverUtils.registerReceiverAsUser(context, uninstallStatusReceiver, uninstallStatusReceiver.filter, userId, null);
        PackageManager pm = context.getPackageManager();
        PackageInstaller packageInstaller = PackageUtils.getPackageInstaller(pm, context, userId);
        if (null == packageInstaller) {
            Log.e("exvmosR", "PackageInstaller get fail");
            return -1;
        }
        // Read before uninstalling, so that checkUninstallResult can afterwards test whether the
        // app's native library directory is gone.
        final ApplicationInfo applicationInfo = PackageUtils.getApplicationInfoAsUser(pm, packageName, PackageManager.GET_UNINSTALLED_PACKAGES, userId);
        uninstallStatusReceiver.setCallback(intent -> checkUninstallResult(applicationInfo, userId, packageName, blockingResult, intent));

        Intent intent = new Intent(context, uninstallStatusReceiver.getClass());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        packageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
        // Waits up to 25 * 1000 = 25000 ms, with -1 given as the fallback value; the receiver is
        // unregistered only after the wait ends.
        Integer result = blockingResult.suspend(25 * 1000L, -1);
        context.unregisterReceiver(uninstallStatusReceiver);
        return result;
    }

    /**
     * When the app info is null or userId is not -1, success means the broadcast's data string
     * without "package:" equals packageName; for example, "package:com.a" matches "com.a".
     * Otherwise, success means nativeLibraryDir no longer exists. Any exception, such as a null
     * data string, gives -1.
     */
    private static void checkUninstallResult(ApplicationInfo app, int userId, String packageName, ResultWaiter.BlockingResult<Integer> blockingResult, final Intent intent) {
        boolean result = true;
        try {
            if (app == null || userId != -1) {
                if (!packageName.equals(intent.getDataString().replace("package:", ""))) {
                    result = false;
                }
            } else {
                File so = new File(app.nativeLibraryDir);
                if (so.exists()) {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        blockingResult.resume(result ? 1 : -1);
    }

    private int uninstallPackage(String packageName, int userId) {
        int result = -1;
        // API 21 and up use PackageInstaller; below that, pm uninstall runs through the same shell
        // helper as installs.
        if (Build.VERSION.SDK_INT >= 21) {
            result = uninstallWithPackageInstaller(packageName, userId);
        } else {
            String cmd = "/system/bin/pm uninstall " + packageName;
            result = runInstallCommand(cmd);
        }
        return result;
    }

    /**
     * Runs cmd through sh -c and reads all of standard output and then standard error. Returns 1
     * only when the joined output lines equal exactly "Success"; any other text, empty output or
     * an IOException gives -1.
     */
    private int runInstallCommand(String cmd) {

        Runtime runtime = Runtime.getRuntime();
        Process pi = null;
        int res = -1;
        Timer timer = null;
        try {
            pi = runtime.exec(new String[]{"/system/bin/sh", "-c", cmd});
            final InputStream error = pi.getErrorStream();
            final InputStream inputStream = pi.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            BufferedReader b_error = new BufferedReader(new InputStreamReader(error));
            String tmpString = "";
            if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "read-------- " + tmpString);

            timer = new Timer();
            // After 90 * 1000 = 90000 ms, closes both streams so that a blocked readLine throws,
            // which ends the wait through the IOException handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "timeout--------to close ");
                    try {
                        if (error != null) {
                            error.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 90 * 1000);

            String result = "";
            // Lines are joined with no separator, so output split across lines is compared as one
            // string.
            while ((tmpString = reader.readLine()) != null) {
                if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "nor-------- " + tmpString);
                result += tmpString;
            }
            if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "result-------- " + result);

            String error_msg = "";
            // Standard error is read only after standard output reaches end of stream; its text is
            // used just for logging.
            while ((tmpString = b_error.readLine()) != null) {
                if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "err-------- " + tmpString);
                error_msg += tmpString;
            }
            if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "error-------- " + error_msg);

            // Stops the timer after a normal finish, so it cannot close the streams later.
            timer.cancel();

            if (result.equals("Success")) {
                if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "install: Success");
                res = 1;
            } else {
                if (ExConstants.DEBUG_LOG) ExLog.d("exvmosRexe", "install: error " + error_msg);
            }
        } catch (IOException e) {
            // Reached when exec fails or when a read fails, including after the timer has closed
            // the streams; res stays -1.
            e.printStackTrace();
            if (ExConstants.DEBUG_LOG)
                ExLog.d("exvmosRexe", "except--------wait too long time ");
            if (timer != null) timer.cancel();
        }
        return res;
    }

    /**
     * For queued installs and uninstalls, result is 1 or -1. The session install path can pass on
     * other PackageInstaller codes, and the legacy observer passes pm's raw returnCode. In the
     * uninstall callbacks, filePath holds the package name.
     */
    public interface InstallListener {
        void onInstallStart(String filePath);

        void onUninstallStart(String filePath);

        void onInstallFinished(int result, String filePath);

        void onUninstallFinished(int result, String filePath);
    }

}
