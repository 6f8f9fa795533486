/*
 * Foreground service whose subclasses are named HWService followed by a number. That number picks
 * the VM instance passed to the native zygote start calls and, plus 10000, the notification id.
 * Native libraries load when the class is first used, onCreate registers an exit receiver, and the
 * first onStartCommand reads the engine settings from the intent and starts the native side once.
 * The exit broadcast and onDestroy both end through NativeUtil calls.
 */
package com.galtator.core.hwservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galtator.core.utils.NativeUtil;

public class HWBaseService extends Service {
    private static final String SERVICE_TAG = "SHENG_myservice";
    private static final String SYSTEM_EXIT_ACTION = "com.galtator.vmos51.system_exit";
    private MyReceiver exitReceiver;

    static {
        System.loadLibrary("native-lib");
        System.loadLibrary("native-activity");
    }

    /**
     * Cleared after the first start command, so repeated starts of the same instance only refresh
     * the foreground notification and never call the native start again.
     */
    private boolean flag = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For a subclass named HWService3 this gives pkg 3 and notification id 10003; a class name
        // that is not HWService plus an integer makes parseInt throw.
        String mcn = getClass().getSimpleName();
        int pkg = Integer.parseInt(mcn.replace("HWService", ""));
        int no = pkg + 10000;
        Log.d("lchhws", mcn + " hw service index " + pkg + " no:" + no);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel(no);
        } else {
            startForeground(no, new Notification());
        }
        if (flag) {
            int engine = intent.getIntExtra("engine", 0);
            String dataDir = intent.getStringExtra("dataDir");
            String romRootDir = intent.getStringExtra("romRootDir");
            boolean is64Bit = intent.getBooleanExtra("is64bit", true);
            // Engine 5 uses startzygote_d. Engine 7 chooses between the 64_32 and 71_32 entry
            // points by the is64bit extra, which defaults to true, and passes isZygote64 only on
            // the 64-bit path. Any other engine starts nothing but still clears flag.
            if (engine == 5) {
                NativeUtil.startzygote_d(pkg, dataDir, romRootDir);
            } else if (engine == 7) {
                if (is64Bit) {
                    NativeUtil.startzygote_d_64_32(pkg, dataDir, romRootDir, intent.getIntExtra("isZygote64", 0));
                } else {
                    NativeUtil.startzygote_d_71_32(pkg, dataDir, romRootDir, 0);
                }
            }
            flag = false;
        }
        // After the process is killed the system does not restart this service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exitReceiver = new MyReceiver();
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(exitReceiver, new IntentFilter(SYSTEM_EXIT_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(exitReceiver, new IntentFilter(SYSTEM_EXIT_ACTION));
        }
    }

    /**
     * Android 在 8.0以上时，如果app在后台，需要创建NotificationCompat，否则服务很容易被系统销毁
     */
    private void startForegroundWithChannel(int no) {
        try {
            // The channel id is the package name, which the builder below reuses; IMPORTANCE_NONE
            // keeps the notification from alerting.
            NotificationChannel channel = new NotificationChannel(getPackageName(), "My Background Service",
                    NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, getPackageName())
                    .setOngoing(true)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(
                            "App is running in background " + getClass().getSimpleName().replace("HWService", ""))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .build();
            startForeground(no, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls NativeUtil.killuid with this process's uid, then ends the JVM with status 0.
            NativeUtil.killuid(android.os.Process.myUid());
            System.exit(0);
        }
    }

    @Override
    public void onDestroy() {
        // The native call runs before super.onDestroy.
        NativeUtil.killSelf();
        super.onDestroy();
    }

}
