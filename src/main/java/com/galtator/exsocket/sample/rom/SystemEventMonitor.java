/*
 * Watches two system sources through content observers and reports each relevant change to one
 * listener: the global back-key setting, and new external images whose path looks like a
 * screenshot. registerObservers attaches both observers and unregisterObservers detaches them.
 * Both observers build a Handler while the monitor is being constructed, so it must be created on
 * a thread that has a Looper.
 */
package com.galtator.exsocket.sample.rom;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.utils.ExLog;

import java.util.regex.Pattern;

/**
 * 类:    屏幕截屏与返回键设置监听
 */
public class SystemEventMonitor {
    /**
     * Key passed to the listener for screenshot reports, whose value is the image path as a
     * String.
     */
    public static final String SCREEN_CAPTURE = "screen_capture";
    /**
     * Serves both as the global settings name being watched and as the listener key, whose value
     * is an Integer.
     */
    public static final String BACK_KEY_EVENT = "back_key_event";

    private Context context;
    private ChangeListener listener;

    public SystemEventMonitor(Context ctx) {
        context = ctx;
    }

    public void registerObservers() {
        ContentResolver resolver = context.getContentResolver();
        Uri settingUri = Settings.Global.getUriFor(BACK_KEY_EVENT);
        // Passing true also delivers changes to URIs beneath these base URIs.
        resolver.registerContentObserver(settingUri, true, backKeyObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenCaptureObserver);
    }

    public void unregisterObservers() {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(screenCaptureObserver);
        resolver.unregisterContentObserver(backKeyObserver);
    }

    private final ContentObserver screenCaptureObserver = new ContentObserver(new Handler()) {
        // Matching is case-sensitive and must cover the whole path, so any path containing one of
        // these words matches.
        private final String SCREENSHOT_PATTERN = ".*(screenshot|screen_shot|screen-shot|screen shot|screencapture|screen_capture|screen-capture|screen capture|screencap|screen_cap|screen-cap|screen cap|Screenshots|Screenshot).*";
        private final String[] QUERY_COLUMNS = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };

        // Path of the last screenshot reported, so that repeated change callbacks for the same
        // image produce only one report.
        private String lastPath;

        @Override
        public void onChange(boolean selfChange) {
            // Rows are sorted newest first, so only the first row is read.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, QUERY_COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor.moveToFirst()) {
                final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                final long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                // date_added may be stored in seconds; normalize to milliseconds
                final boolean isSecondPrecision = String.valueOf(dateAdded).length() != String.valueOf(System.currentTimeMillis()).length();
                final long dateAddedMillis = isSecondPrecision ? dateAdded * 1000 : dateAdded;
                final long lastAddedTimeFromNow = System.currentTimeMillis() - dateAddedMillis;
                // Only images added in the last 10 seconds count, so older matching images are
                // ignored.
                if (lastAddedTimeFromNow < 10_000 && Pattern.matches(SCREENSHOT_PATTERN, path)) {
                    if (lastPath == null || !path.equals(lastPath)) {
                        lastPath = path;
                        if (ExConstants.DEBUG_LOG) ExLog.e("exvmosR", "mScreenCaptureObserver onChange() path " + path);
                        if (listener != null) {
                            listener.onSettingChanged(SCREEN_CAPTURE, path);
                        }
                    }
                }
            }
            cursor.close();
        }
    };

    private final ContentObserver backKeyObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Falls back to 1 when the setting does not exist.
            final int value = Settings.Global.getInt(context.getContentResolver(), BACK_KEY_EVENT, 1);
            if (ExConstants.DEBUG_LOG) ExLog.e("exvmosR", "mBackKeyObserver onChange() value " + value);
            if (listener != null) {
                listener.onSettingChanged(BACK_KEY_EVENT, value);
            }
        }
    };

    public ChangeListener getListener() {
        return listener;
    }

    /**
     * The listener is read each time a callback runs, so it can be swapped or cleared with null
     * while observers are registered.
     */
    public void setListener(ChangeListener l) {
        listener = l;
    }

    public interface ChangeListener {
        void onSettingChanged(String key, Object value);
    }
}
