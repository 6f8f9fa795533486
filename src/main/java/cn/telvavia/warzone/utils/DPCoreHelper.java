package cn.telvavia.warzone.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.telvavia.warzone.data.LocationBean;

/**
 * The app's join to the VM engine SDK for an app's virtual location: the location goes to the app
 * in the VM through the SDK's engine client (VMOSManager).
 */
public class DPCoreHelper {
    public interface OnResultListener {
        void onResult(int resultCode, LocationBean data);
    }

    private static final DPCoreHelper sInstance = new DPCoreHelper();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static DPCoreHelper getInstance() {
        return sInstance;
    }

    /**
     * Sends the bean's place to the app (package, VM user) as its GPS fix, with the given accuracy
     * in metres; the listener hears RESULT_OK or RESULT_CANCELED on the main thread.
     */
    public void setLocation(Context context, String packageName, int userId, String accuracy, LocationBean bean, OnResultListener listener) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(bean.getLatitude());
        location.setLongitude(bean.getLongitude());
        location.setAltitude(bean.getAltitude());
        location.setAccuracy(Float.parseFloat(accuracy));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        boolean sent = VMOSManager.INSTANCE.sendLocation(packageName, location, userId);
        mMainHandler.post(() -> listener.onResult(sent ? Activity.RESULT_OK : Activity.RESULT_CANCELED, bean));
    }
}
