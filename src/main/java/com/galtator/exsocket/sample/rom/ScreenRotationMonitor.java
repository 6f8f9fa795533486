/*
 * Tracks screen rotation through the system window manager service, reached by reflection.
 * startWatching registers an IRotationWatcher binder that forwards rotation changes to the
 * RotationListener, and stopWatching removes that same watcher. getRotationInfo reads the display
 * size and both rotation values once. As an OrientationEventListener, the class also rounds sensor
 * angles to a quarter turn into lastOrientation. rotationWatcher is a field so that add and remove
 * pass the identical object.
 */
package com.galtator.exsocket.sample.rom;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.IRotationWatcher;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.utils.ExLog;

import java.lang.reflect.Method;

public class ScreenRotationMonitor extends OrientationEventListener {

    private static final int ORIENTATION_DELAY = 5;
    /**
     * Last rounded sensor angle, one of 0, 90, 180 or 270.
     */
    private int lastOrientation = 0;
    private Context context;
    private static final String TAG = "watchRotation";
    private RotationListener rotationListener;


    /**
     * The window manager calls this over binder, so onRotationChanged runs on a binder thread and
     * forwards s unchanged.
     */
    private IRotationWatcher rotationWatcher = new IRotationWatcher.Stub() {
        @Override
        public void onRotationChanged(int s) throws RemoteException {
            if (ExConstants.DEBUG_LOG) {
                Log.d(TAG, " IRotationWatcher.Stub ,===  " + s);
            }
            if (rotationListener != null) {
                rotationListener.onRotationChanged2(s);
            }
        }
    };

    public ScreenRotationMonitor(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return; //手机平放时，检测不到有效的角度
        //只检测是否有四个角度的改变
        orientation = roundRotation(orientation, 0);
        if (orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
    }

    /**
     * Snaps to the nearest multiple of 90 only when the angle is at least 50 degrees from
     * orientationHistory measured the short way round. Otherwise it returns the history unchanged,
     * while an ORIENTATION_UNKNOWN history always snaps.
     */
    private static int roundRotation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 50); //此处控制灵敏度。影响小角度图标切换的时机
        }

        if (changeOrientation) {
            // Adding 45 before integer division rounds to the nearest quarter: 44 gives 0 and 45
            // gives 90. 316 gives 361 / 90 * 90 = 360, which % 360 turns into 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public void startWatching() {
        try {
            // Gets the "window" binder from the hidden ServiceManager, wraps it with
            // IWindowManager.Stub.asInterface, then calls watchRotation on the result. If any
            // class or method is missing, the error is logged and no watcher is registered.
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");

            Method getService = serviceManagerClass.getDeclaredMethod("getService", String.class);

            Object retbinder = getService.invoke(null, ((Object) ("window")));

            @SuppressWarnings("rawtypes")
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");

            Method asInterface = stubClass.getMethod("asInterface", new Class[]{IBinder.class});

            Object retIwm = asInterface.invoke(null, new Object[]{retbinder});

            // The lookup requires a single IRotationWatcher parameter, so a watchRotation with any
            // other signature fails here and falls into the catch.
            Method watchRotation = retIwm.getClass().getMethod("watchRotation", new Class[]{IRotationWatcher.class});

            watchRotation.invoke(retIwm, rotationWatcher);

        } catch (Exception e) {
            Log.d(TAG, "watchRotationReflect " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns width, height, Display rotation and window-manager rotation in that order. If any
     * step throws, all four entries are -100 so callers can tell a failure from real values.
     */
    public int[] getRotationInfo() {
        int[] infos = new int[4];
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");

            Method getService = serviceManagerClass.getDeclaredMethod("getService", String.class);

            Object retbinder = getService.invoke(null, ((Object) ("window")));

            @SuppressWarnings("rawtypes")
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");

            Method asInterface = stubClass.getMethod("asInterface", new Class[]{IBinder.class});

            Object retIwm = asInterface.invoke(null, new Object[]{retbinder});

            int rote;
            // On Android P and later the window manager is asked through
            // getDefaultDisplayRotation, before that through getRotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method getRotation = retIwm.getClass().getMethod("getDefaultDisplayRotation");
                rote = (int) getRotation.invoke(retIwm);
            } else {
                Method getRotation = retIwm.getClass().getMethod("getRotation");
                rote = (int) getRotation.invoke(retIwm);
            }
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "getRotation >" + rote);
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full display size including system decoration areas, and
            // width and height follow the current rotation.
            display.getRealMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int disRotation = display.getRotation();
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "getRotation>>>>>> >width " + width + " height " + height + " disRotation " + disRotation + " rote " + rote);
            }
            infos[0] = width;
            infos[1] = height;
            infos[2] = disRotation;
            infos[3] = rote;
        } catch (Exception e) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "getRotation >" + e.getMessage());
            }
            e.printStackTrace();
            infos[0] = -100;
            infos[1] = -100;
            infos[2] = -100;
            infos[3] = -100;
        }
        return infos;
    }

    /**
     * Repeats the service lookup of startWatching and passes the same rotationWatcher to
     * removeRotationWatcher, so it only undoes a registration made by this object.
     */
    public void stopWatching() {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");

            Method getService = serviceManagerClass.getDeclaredMethod("getService", String.class);

            Object retbinder = getService.invoke(null, ((Object) ("window")));

            @SuppressWarnings("rawtypes")
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");

            Method asInterface = stubClass.getMethod("asInterface", new Class[]{IBinder.class});

            Object retIwm = asInterface.invoke(null, new Object[]{retbinder});

            Method watchRotation = retIwm.getClass().getMethod("removeRotationWatcher", new Class[]{IRotationWatcher.class});

            watchRotation.invoke(retIwm, rotationWatcher);

        } catch (Exception e) {
            Log.d(TAG, "removeRotationWatcherReflect " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    public interface RotationListener {
        void onRotationChanged2(int rotationInt);
    }
}
