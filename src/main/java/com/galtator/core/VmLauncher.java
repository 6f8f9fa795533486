/*
 * Starts and drives a guest virtual machine through the native kernel tooling, overriding the
 * hooks of VmInitializerBase. startVm creates the tmp and share directories and writes the config
 * files. It then builds the loader command line, starts the pipe and audio threads, checks the
 * environment natively, launches the VM and sets up the display tooling. Input, framebuffer
 * flushes and file exchange with the guest go through VMKrnTools, symlinks in the per-VM share
 * directory and blocking EngineRequestReplier requests, with ExSocketEngine path mappings added
 * around each transfer. onVmError forwards only the first nonzero status to the callback.
 */
package com.galtator.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.env.VMOSEnvironment;
import com.galtator.env.VmPaths;
import com.galtator.exception.VMOSEngineException;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.install.BlockingResult;
import com.galtator.install.EngineRequestReplier;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.IOException;

/**
 * VM启动器实现类
 * <p>
 * 直接调用 so 文件启动虚拟机
 */
class VmLauncher extends VmInitializerBase {

    public static final boolean debugFlag = false;

    private long accumulatedTime = 0;
    private Boolean initFailed = false;
    private long elapsedTicks;
    private long lastTicks;
    private String className = getClass().getName();
    private final String kernelLibName = "libkrnloader.so";
    private long pendingTimestamp;
    /**
     * Holds the first reported status; zero means nothing has been reported yet, and onVmError
     * sets it once.
     */
    private int stateCode = 0;

    public VmLauncher(Context context, int vmId, RomInfo romInfo, VMOSEnvInfo envInfo,
                     VMOSPropertyInfo propertyInfo, boolean isNsdk) {
        super(context, vmId, romInfo, envInfo, propertyInfo, isNsdk);
        // Registers this VM's socket and root directories with the kernel tooling; it runs after
        // super so that this.vmId is already set.
        VMKrnTools.initKrnSysDir(VMOSEnvironment.getVmSocketDir(this.vmId).getAbsolutePath(),
                VMOSEnvironment.getVmRootDir(this.vmId).getAbsolutePath());
    }

    @Override
    public boolean prepareRootFs(int flags) throws IOException {
        // Reports success without doing any root filesystem work in this launcher.
        return true;
    }

    @Override
    public boolean extractLinkerAssets() {
        return true;
    }

    private void shutdown(int reason) {
        onVmError(reason, null);
    }

    @Override
    protected void onVmError(int statusCode, Throwable error) {
        // Logging is switched off on every call, before the first-status check, so repeated errors
        // also land here.
        setLogLevel(LogConfig.LogLevel.OFF);
        // 只上报第一次状态
        if (stateCode != 0) {
            return;
        }
        // A status of 0 leaves the latch open, so a later nonzero status is still forwarded.
        stateCode = statusCode;
        if (callback != null) {
            callback.onStatus(statusCode, error);
        }
    }

    /**
     * Turns the native check's bit flags into text: 1 means the guest OS info is missing, and 2
     * means the kernel library is missing, which counts only for ROMs that support 32-bit. For
     * example, flags 3 on a ROM without 32-bit support give only the first line; an empty result
     * means no problem was found.
     */
    String buildErrorReport(int errorFlags) {
        String report = "";
        if ((errorFlags & 1) != 0) {
            report += "guestOSInfo not exist\n";
        }
        if (romInfo.isSupport32bit() && (errorFlags & 2) != 0) {
            report += "libvmoskernel.so not exist\n";
        }
        return report;
    }

    /**
     * 启动虚拟机
     */
    @Override
    protected int startVm(VmosEngineEventCallback callback) {
        // Stays -1 when any step throws before or during launchVm.
        int exitCode = -1;
        try {
            String dataDir = VMOSEnvironment.getDataDir();
            String rootDir = VMOSEnvironment.getVmRootDir(vmId).getAbsolutePath();
            // Directory creation failures are only logged, so startup goes on without the tmp or
            // share directory.
            try {
                FileUtils.forceMkdir(VmPaths.getTmpDir(vmId));
            } catch (IOException e) {
                VMOSLogger.e("ERROR:" + e.toString());
            }

            try {
                FileUtils.forceMkdir(VmPaths.getShareDir(vmId));
            } catch (IOException e) {
                VMOSLogger.e("ERROR:" + e.toString());
            }

            writeConfigFiles(rootDir, vmId, envInfo, propertyInfo);
            // Three parts: the loader library in the app's native library directory, the "--file"
            // switch and this VM's kernel library path.
            String[] loaderArgs = new String[]{
                    (new File(context.getApplicationContext().getApplicationInfo().nativeLibraryDir,
                            "libkrnloader.so")).getAbsolutePath(), "--file",
                    VmPaths.getVmKernelLib(vmId).getAbsolutePath()
            };

            StringBuilder cmdBuilder = new StringBuilder();

            // Joins the three parts with single spaces and no trailing space, giving "<loader>
            // --file <kernel>".
            for (int i = 0; i < 3; ++i) {
                cmdBuilder.append(loaderArgs[i]);
                if (i != 2) {
                    cmdBuilder.append(" ");
                }
            }

            // KernelLaunchArgs combines that command with the environment info, vmId and the nsdk
            // flag into the final argument string for launchVm.
            String kernelArgs = new KernelLaunchArgs(envInfo, context, cmdBuilder.toString(), vmId, romInfo.isNsdk()).build();
            // The pipe is started on its own thread and runs alongside the rest of startup,
            // including when the environment check below fails.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String fermSoDir = context.getApplicationContext().getApplicationInfo().nativeLibraryDir;
                    NativeUtil.start_pipe(fermSoDir,"vknel_pipe");
                }
            }).start();

            // 设置相机handler用于相机回调
            CameraManagerUtil.getInstance().setHandler(handler);

            // 初始化原生音频管理器
            NativeAudioManagerUtil.getInstance().initNativeAudioManager(context,
                    audioSink, audioListener);

            // The audio player reads from the rfaudio entry under the VM socket directory, on a
            // separate thread so startVm does not wait on it.
            new Thread() {
                @Override
                public void run() {
                    NativeAudioManagerUtil.startAudioPlayer(
                            (new File(VMOSEnvironment.getVmSocketDir(vmId), "/rfaudio")).getAbsolutePath());
                }
            }.start();

            // A non-empty report becomes an exception that the outer catch turns into a return of
            // -1, after the pipe and audio threads have already been started.
            String errorReport = this.buildErrorReport(
                    NativeUtil.checkEnvBeforeRunVMKrn(dataDir, VMOSEnvironment.formatVmId(vmId)));
            if (!TextUtils.isEmpty(errorReport)) {
                throw new Exception(errorReport);
            }

            // 启动虚拟机进程
            try {
                // Launch failures are logged and swallowed, so the tooling is still initialized
                // with exitCode left at -1.
                exitCode = launchVm(kernelArgs.toString(), callback);
            }catch (Throwable launchError){
                VMOSLogger.e("throw:" + launchError.toString());
                launchError.printStackTrace();
            }
            VMKrnTools.vmkrntools_init(envInfo.getDisplayWidth(), envInfo.getDisplayHeight(), 22501,
                    103);
            // Set only after the tooling is initialized; if the window is not ready yet, the
            // window setup below is skipped and the exit code is returned.
            vmtoolsReady = true;

            if (!windowReady) {
                return exitCode;
            }
            VMKrnTools.vmkrntools_resetup_window(surface, 0, 0, width, height,
                    rotated);
            return exitCode;
        } catch (Exception e) {
            e.printStackTrace();
            return exitCode;
        }
    }

    @Override
    protected void writeConfigFiles(String rootDir, int id, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        // Delegates config writing to prepareEnvironment with the same arguments.
        prepareEnvironment(rootDir, id, envInfo, propertyInfo);
    }

    @Override
    public boolean onMotionInput(int eventType, int pointerCount, MotionEvent event, float pressure) {
        // Chooses the 64-bit native entry when the ROM supports 64-bit; a non-negative native
        // return counts as accepted.
        if (romInfo.isSupport64bit()) {
            return VMKrnTools.vmkrntools_input_event64(eventType, pointerCount, event, pressure) >= 0;
        } else {
            return VMKrnTools.vmkrntools_input_event(eventType, pointerCount, event, pressure) >= 0;
        }
    }

    @Override
    public boolean onKeyInput(int keyCode) {
        // Same 64-bit or 32-bit choice as motion input, and the same non-negative success rule.
        if (romInfo.isSupport64bit()) {
            return VMKrnTools.vmkrntools_input_keyevent64(keyCode) >= 0;
        } else {
            return VMKrnTools.vmkrntools_input_keyevent(keyCode) >= 0;
        }
    }

    @Override
    public boolean extractArchive(Context context, String targetPath, int installMode,
                             SevenZUtils.OnSevenZProgressListener progressListener) throws IOException {
        // The archive is unpacked first; mode 0 then copies ROM files, mode 1 calls finishInstall,
        // and any other mode returns false.
        File unpackDir = VmPaths.getRomUnpackDir(vmId);
        FileUtils.forceMkdir(unpackDir);
        SevenZUtils.unzipArchiveWithProgressOrThrow(context, targetPath, unpackDir.getAbsolutePath(), progressListener);
        boolean success;
        switch (installMode) {
            case 0:
                success = copyRomFiles();
                break;
            case 1:
                success = finishInstall();
                break;
            default:
                return false;
        }
        // After mode 0 or 1 the unpack directory is removed whatever the result.
        FileUtils.deleteQuietly(unpackDir);
        return success;
    }

    /**
     * Copies the system so directory, the root so directory, the kernel library and the guest OS
     * info in that order; the first IOException returns false and leaves the earlier copies in
     * place.
     */
    protected boolean copyRomFiles() {
        try {
            FileUtils.copyFile(VmPaths.getRomSystemSoDir(vmId), VmPaths.getSystemSoDir(vmId));
            FileUtils.copyFile(VmPaths.getRomRootSoDir(vmId), VmPaths.getRootSoDir(vmId));
            FileUtils.copyFile(VmPaths.getRomKernelLib(vmId), VmPaths.getVmKernelLib(vmId));
            FileUtils.copyFile(VmPaths.getRomGuestOSInfoFile(vmId), VmPaths.getGuestOSInfoFile(vmId));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected boolean finishInstall() {
        return true;
    }

    @Override
    protected Result installApp(String apkPath, int installFlags) {
        try {
            BlockingResult result;
            // A path that EngineRequestReplier reports as blocked fails with engine code 10008,
            // caught below as a failure result.
            if (EngineRequestReplier.isBlocked(apkPath)) {
                throw new VMOSEngineException(10008);
            }
            File apkFile = new File(apkPath);
            // Flattens the absolute path into one file name, e.g. "/sdcard/a.apk" becomes
            // "_sdcard_a.apk", used in both the host share and the VM share directories.
            String absPath = apkFile.getAbsolutePath().replace('/', '_');
            File targetFile = new File(VmPaths.getHostShareDir(vmId), absPath);
            File linkFile = new File(VmPaths.getShareDir(vmId), absPath);
            NativeUtil.symlink(apkPath, linkFile.getAbsolutePath());
            VmManager.getRomexConnection().installPackage(vmId, apkPath, targetFile.getAbsolutePath(), installFlags);
            // Blocks until the reply for the key "install_app_" plus apkPath arrives.
            result = EngineRequestReplier.send("install_app_" + apkPath);
            // The share-directory link is removed before the result is checked, so it is cleaned
            // up on success and on failure.
            if (linkFile.exists()) {
                FileUtils.deleteQuietly(linkFile);
            }
            if (!result.isSuccess()) {
                throw result.toException("安装失败");
            }
            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    @Override
    public boolean copyHostFileToVm(String sourcePath, String targetName, VmosEngineEventCallback callback) {
        try {
            File vmRootDir = VMOSEnvironment.getVmRootDir(vmId);
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists()) {
                return false;
            }
            File targetFile = new File(targetName);
            // Only the file name of targetName names the link in the share directory.
            String absPath = targetFile.getName();
            File linkFile = new File(VmPaths.getShareDir(vmId), absPath);
            NativeUtil.symlink(sourcePath, linkFile.getAbsolutePath());
            // Strips the VM root path so the link path is given as the guest sees it, e.g. root
            // "/r" and link "/r/share/x" give "/share/x".
            String mappedPath = linkFile.getAbsolutePath().replace(vmRootDir.getAbsolutePath(), "");
            ExSocketEngine.getInstance().addMapping(vmId, mappedPath, targetName);
            // The request carries the guest-visible source and the target, separated by ";".
            String installCmd = mappedPath + ";" + targetName;
            BlockingResult result = EngineRequestReplier.send(installCmd);
            if (linkFile.exists()) {
                runCommand("rm -rf " + shellQuote(linkFile.getAbsolutePath()), 1);
            }
            boolean success = result.isSuccess();
            // The mapping for targetName is removed only after a successful reply.
            if (!success) {
                return success;
            }
            ExSocketEngine.getInstance().removeMapping(vmId, targetName);
            Thread.sleep(200);
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean copyVmFileToHost(String sourcePath, String targetName, VmosEngineEventCallback callback) {
        try {
            boolean success = false;
            File targetFile = new File(targetName);
            File hostTargetFile = new File(VmPaths.getHostShareDir(vmId), targetFile.getName());
            File vmTargetFile = new File(VmPaths.getShareDir(vmId), targetFile.getName());
            // Maps the guest source path to the host share file, and the request below names the
            // same pair.
            ExSocketEngine.getInstance().addMapping(vmId, sourcePath, hostTargetFile.getAbsolutePath());
            BlockingResult result = EngineRequestReplier.send(sourcePath + ";" + hostTargetFile.getAbsolutePath());
            success = result.isSuccess();
            // On success the file is copied from the VM share directory to targetName, then the
            // share copy is removed through the shell.
            if (success) {
                copyTree(vmTargetFile, new File(targetName), callback);
                if (vmTargetFile.exists()) {
                    runCommand("rm -rf " + shellQuote(vmTargetFile.getAbsolutePath()), 1);
                }
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void flushFramebuffer() {
        // Asks the native tooling to redraw the framebuffer.
        VMKrnTools.vmkrntools_reflushFramebuffer();
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' so the shell reads it
     * as one word, e.g. it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
