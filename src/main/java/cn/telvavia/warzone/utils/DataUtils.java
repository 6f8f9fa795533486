package cn.telvavia.warzone.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.telvavia.warzone.DemoApplication;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.data.UserBean;

/**
 * The signed-in user (kept in the app's preferences) and the pages shipped with the app.
 */
public class DataUtils {
    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * The address of a page shipped with the app, by its number: 1 privacy policy, 2 user agreement,
     * 4 VIP agreement, 6 auto-renew agreement, 7 personal-information list, 8 third-party sharing list.
     */
    public static String getWebResource(Context context, int type) {
        return "file:///android_asset/web/" + context.getResources().getStringArray(R.array.web_resources)[type];
    }

    public static boolean isLogin(Context context) {
        UserBean user = getCurrentUserBean();
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    public static void saveUserInfoAfterLogin(Context context, UserBean userBean) {
        SharedPreferencesUtils.setParam(context, KEY_USER_INFO, new Gson().toJson(userBean));
    }

    public static void logout(Context context) {
        SharedPreferencesUtils.setParam(context, KEY_USER_INFO, "");
    }

    public static UserBean getCurrentUserBean() {
        String json = (String) SharedPreferencesUtils.getParam(DemoApplication.getContext(), KEY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserBean.class);
    }

    /**
     * A signed-in user with a VIP type other than "0" whose VIP has not yet expired.
     */
    public static boolean hasVipPermission(Context context) {
        return isLogin(context) && isVip(getCurrentUserBean());
    }

    public static boolean isVip(UserBean user) {
        return !TextUtils.isEmpty(user.getVipType()) && !"0".equals(user.getVipType())
                && user.getVipExpireTime() > System.currentTimeMillis();
    }
}
