package com.galtator.core;

import android.content.Context;

import com.galtator.model.PluginInfo;
import com.galtator.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Framework plugins for the guest: their apks go into the VM's data/misc/framework_plugins, and
 * plugins.list there (one "file type package" line each) tells the guest's loader what to load.
 */
class FrameworkPluginLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    static File pluginDir(String vmRootDir) {
        return new File(vmRootDir, "data/misc/framework_plugins");
    }

    /** Drops the plugins of the last boot. */
    static void prepare(String vmRootDir) {
        FileUtils.deleteQuietly(pluginDir(vmRootDir));
    }

    static boolean installLoader(Context context, String vmRootDir) throws IOException {
        File list = new File(pluginDir(vmRootDir), "plugins.list");
        FileUtils.writeStringToFile(list, "", StandardCharsets.UTF_8);
        return list.exists();
    }

    static void installPlugin(Context context, String vmRootDir, PluginInfo pluginInfo) throws IOException {
        String path = pluginInfo.getPath();
        File target = new File(pluginDir(vmRootDir), new File(path).getName());
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : new FileInputStream(path)) {
            FileUtils.copyInputStreamToFile(in, target);
        }
        FileUtils.writeStringToFile(new File(pluginDir(vmRootDir), "plugins.list"),
                target.getName() + " " + pluginInfo.getType() + " " + pluginInfo.getPackageName() + "\n",
                StandardCharsets.UTF_8, true);
    }
}
