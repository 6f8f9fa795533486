/*
 * Installs or upgrades the guest system image for one engine id. installRom extracts a 7z archive
 * into the engine's root directory, reads the guest OS info from it, and fills in ABIs when they
 * are absent. It then stores the RomInfo through VmInfoStore and prepares a new VmEngine.
 * upgradeRom reads guestOSInfo from the archive without extracting it and checks it against the
 * stored RomInfo. It then lets the current engine apply the upgrade and only afterwards stores the
 * new RomInfo.
 */
package com.galtator.core;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.model.RomInfo;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class RomInstaller {
    private final int engineId;

    public RomInstaller(int engineId) {
        this.engineId = engineId;
    }


    public RomInfo installRom(String filepath, SevenZUtils.OnSevenZProgressListener listener) throws Exception {
        if (TextUtils.isEmpty(filepath)) {
            throw new FileNotFoundException("filepath is null");
        }
        File engineRomPath = new File(filepath);
        // Empty files are rejected as well as missing ones.
        if (!engineRomPath.exists() || engineRomPath.length() <= 0) {
            throw new FileNotFoundException(String.format("%s (file does not exist)", filepath));
        }
        Context context = VMOSAppContext.getContext();
        File rootfs = VMOSEnvironment.getVmRootDir(engineId);
        String dstPath = rootfs.getAbsolutePath();
        SevenZUtils.unzipArchiveWithProgressOrThrow(context, engineRomPath.getAbsolutePath(), dstPath, listener);
        // The info file is read from the newly extracted tree, so it describes the archive just
        // installed.
        RomInfo romInfo = RomInfo.getRomInfoFromGuestOsInfo(VMOSEnvironment.getGuestOSInfoFile(engineId));
        {
            String abis = romInfo.getSupportAbis();
            // When no ABIs are declared, a file at system/bin/linker64 marks the image as arm and
            // arm64, otherwise as arm only; nsdk is set false in both cases.
            if (TextUtils.isEmpty(abis)) {
                final File linker64 = new File(dstPath, "system/bin/linker64");
                if (linker64.exists()) {
                    romInfo.setSupportAbis("arm,arm64");
                } else {
                    romInfo.setSupportAbis("arm");
                }
                romInfo.setNsdk(false);
            }
        }
        final boolean needUpdateRomInfo = VmInfoStore.updateRomInfo(engineId, romInfo);
        if (!needUpdateRomInfo) {
            throw new SQLiteException("update romInfo failure");
        }
        // The source archive is deleted only when it is the rootfs file in the app files
        // directory; any other path is left in place.
        if (engineRomPath.getAbsolutePath().equals(new File(
                VMOSEnvironment.getFilesDir(), "rootfs"
        ).getAbsolutePath())) {
            engineRomPath.delete();
        }

        // 新建
        {
            // The engine is created only after the RomInfo is stored, so a failed store throws
            // before any engine is prepared.
            VmEngine engine = VmEngineFactory.create(context, engineId, romInfo, null, null, false);
            engine.prepare(engineId);
        }
        return romInfo;
    }


    public RomInfo upgradeRom(String zipFilePath, int upgrade_mode, boolean supportDowngrade, SevenZUtils.OnSevenZProgressListener listener)
            throws Exception {

        if (!new File(zipFilePath).exists()) {
            throw new FileNotFoundException("File '" + zipFilePath + "' does not exist");
        }

        // Only the guestOSInfo entry is read, so the checks below run before anything is
        // extracted.
        RomInfo toRomInfo = RomInfo.getRomInfoFromGuestOsInfo(SevenZUtils.readFileStringFromArchive(
                VMOSAppContext.getContext(),
                zipFilePath,
                "guestOSInfo"
        ));
        RomInfo currentRomInfo = VmInfoStore.queryRomInfo(engineId);
        if (toRomInfo == null) {
            throw new IOException("升级包信息异常");
        }
        if (currentRomInfo == null) {
            throw new IOException("当前rom信息异常");
        }
        int minEngine = toRomInfo.getMinEngineVersion();
        // Packages whose minimum engine version is above 218 are refused with error 10004.
        if (minEngine > 218) {
            throw new VMOSEngineException(10004,
                    "引擎版本过低，当前218，最低需要" + minEngine);
        }
        // Unless downgrades are allowed, the new version must be strictly greater, so an upgrade
        // from version 5 to 5 is refused as well.
        if (!supportDowngrade && toRomInfo.getRomVersion() <= currentRomInfo.getRomVersion()) {
            throw new IOException("不能降级 " + toRomInfo.getRomVersion() + " <= " + currentRomInfo.getRomVersion());
        }


        Context context = VMOSAppContext.getContext();
        // The engine is built from the current RomInfo because the upgrade runs against the
        // installed image.
        VmEngine vmEngine = VmEngineFactory.create(context, engineId, currentRomInfo, null, null, false);

        boolean success = vmEngine.upgrade(context, zipFilePath, upgrade_mode, listener);

        if (!success) {
            throw new VMOSEngineException("升级失败");
        }

        // The stored info changes only after a successful upgrade, so a failed upgrade leaves the
        // old RomInfo recorded.
        boolean needUpdateRomInfo = VmInfoStore.updateRomInfo(engineId, toRomInfo);
        if (!needUpdateRomInfo) {
            throw new SQLiteException("update romInfo failure");
        }
        return toRomInfo;
    }
}
