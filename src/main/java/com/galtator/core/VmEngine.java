package com.galtator.core;

import android.content.Context;

import com.galtator.utils.SevenZUtils;

/**
 * The engine as RomInstaller uses it: prepare an installed ROM, upgrade it from an archive.
 */
interface VmEngine {
    void prepare() throws Exception;

    void prepare(int vmId) throws Exception;

    boolean upgrade(Context context, String archivePath, int mode, SevenZUtils.OnSevenZProgressListener listener) throws Exception;
}
