package com.nortetec.play;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved settings (the decode type of the last stream).
 */
public class PlayPreferences {
    private static PlayPreferences instance;
    private final SharedPreferences prefs;

    private PlayPreferences(Context context) {
        prefs = context.getSharedPreferences("com.nortetec.play.PlayPreferences", Context.MODE_PRIVATE);
    }

    static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new PlayPreferences(context.getApplicationContext());
        }
    }

    public static synchronized PlayPreferences getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
