package cn.telvavia.warzone.utils;

import android.content.Context;

import cn.telvavia.warzone.R;

public class DataUtils {

    /**
     * The address of a page shipped with the app, by its number: 1 privacy policy, 2 user agreement,
     * 4 VIP agreement, 6 auto-renew agreement, 7 personal-information list, 8 third-party sharing list.
     */
    public static String getWebResource(Context context, int type) {
        return "file:///android_asset/web/" + context.getResources().getStringArray(R.array.web_resources)[type];
    }
}
