package com.galtator.exsocket.utils;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

public class UserHelper {
    public static List<UserHandle> getUserProfiles(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null ? userManager.getUserProfiles() : null;
    }

    public static int getUserId() {
        return UserHandle.myUserId();
    }

    public static int getUserHandleId(UserHandle handle) {
        return handle.getIdentifier();
    }
}
