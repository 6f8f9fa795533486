package com.galtator.exsocket.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.UserHandle;

public class PackageUtils {
    /**
     * The installer of the given user, or of the caller's own user for -1 or when the user's
     * context can't be made.
     */
    public static PackageInstaller getPackageInstaller(PackageManager pm, Context context, int userId) {
        if (userId >= 0 && userId != UserHandle.myUserId()) {
            try {
                return context.createContextAsUser(UserHandle.of(userId), 0).getPackageManager().getPackageInstaller();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pm.getPackageInstaller();
    }

    /**
     * Null when the package is not installed for that user.
     */
    public static ApplicationInfo getApplicationInfoAsUser(PackageManager pm, String packageName, int flags, int userId) {
        try {
            return userId < 0 ? pm.getApplicationInfo(packageName, flags) : pm.getApplicationInfoAsUser(packageName, flags, userId);
        } catch (Exception e) {
            return null;
        }
    }
}
