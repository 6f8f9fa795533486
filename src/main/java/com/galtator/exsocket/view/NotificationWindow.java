/*
 * Shows a notification as a floating overlay window pinned to the top of the screen, fed either by
 * an internal broadcast or by direct calls to showNotification. Both routes hand a parsed
 * NotificationInfo to a main-looper handler, which records it as the current notification and adds
 * or re-adds the overlay. Each show queues a dismiss that fires after a fixed delay, and a tap
 * removes the window at once and forwards the notification's id and click extra to the handler
 * given to the constructor. Logos come from a resource id or from a file path, with file bitmaps
 * decoded downsampled on a small thread pool and kept in a memory cache.
 */
package com.galtator.exsocket.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtator.exsocket.NotificationInfo;
import com.galtator.sdk.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationWindow {

    /**
     * Milliseconds between a show and its automatic removal; every new show restarts this
     * countdown.
     */
    public static final int DISMISS_DELAY_MS = 3000;
    private NotificationLayout notificationLayout;
    private Context context;
    private WindowManager windowManager;
    private Handler handler;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private NotificationInfo currentInfo;
    private ImageLoader imageLoader;
    private CircleImageView logoView;
    private ImageView iconBackground;
    private RelativeLayout logoRoot;
    private FrameLayout.LayoutParams layoutParams;
    private NotificationHandler messageHandler;
    /**
     * Reused by every bind: the hue slot of both arrays is overwritten, so the logo background
     * runs top to bottom from saturation 0.7 to 1.0 at one hue and full brightness.
     */
    float[] hsvStart = new float[]{0, 0.7f, 1.0f};
    float[] hsvEnd = new float[]{0, 1.0f, 1.0f};

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the engine's internal notification action is handled; the id comes from the
            // JSON itself and the extra is left null, and showNotification then parses the same
            // JSON a second time.
            if (intent != null) {
                if ("com.galtator.exsocket.engine.ACTION_ENGINE_INTERNAL_NOTIFICATION"
                        .equals(intent.getAction())) {
                    String json = intent.getStringExtra("json");
                    NotificationInfo info = NotificationInfo.fromJson(json);
                    showNotification(info.getId(), null, json);
                }
            }
        }
    };

    /**
     * Construction registers the broadcast receiver straight away, so unregisterReceiver must be
     * called when this window is no longer needed.
     */
    public NotificationWindow(Context context, Handler handler) {
        this.handler = handler;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        registerReceiver();
        inflateView();
        // The message handler is created after inflation because the layout is handed the same
        // handler when it exists.
        createHandler();
        imageLoader = new ImageLoader();
    }

    private void inflateView() {
        notificationLayout = (NotificationLayout) LayoutInflater.from(context).inflate(R.layout.notification_window, null);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is queued before the click is reported, so the window goes away
                // whether or not an outer handler is set.
                dismissNow();
                // currentInfo is the last notification shown through the handler, so the click
                // reports whichever notification is on screen now.
                if (currentInfo != null) {
                    int id = currentInfo.getId();
                    String extra = currentInfo.getClickExtra();
                    if (handler != null) {
                        Message obtain = handler.obtainMessage(6016);
                        obtain.arg1 = id;
                        obtain.obj = extra;
                        obtain.sendToTarget();
                    }
                }
            }
        });
    }

    public void showNotification(int id, String extra, String json) {
        // Any pending dismiss is cancelled first so an earlier countdown cannot remove this new
        // notification early.
        messageHandler.removeMessages(NotificationHandler.MSG_DISMISS);
        NotificationInfo info = NotificationInfo.fromJson(json);
        info.setId(id);
        info.setExtra(extra);
        Message message = messageHandler.obtainMessage();
        message.obj = info;
        message.what = NotificationHandler.MSG_SHOW;
        // The show goes through the main-looper handler, so it runs on the UI thread and ahead of
        // the delayed dismiss queued next.
        message.sendToTarget();
        scheduleDismiss();
    }

    public void scheduleDismiss() {
        messageHandler.removeMessages(NotificationHandler.MSG_DISMISS);
        messageHandler.sendEmptyMessageDelayed(NotificationHandler.MSG_DISMISS, DISMISS_DELAY_MS);
    }

    public void dismissNow() {
        messageHandler.removeMessages(NotificationHandler.MSG_DISMISS);
        messageHandler.sendEmptyMessage(NotificationHandler.MSG_DISMISS);
    }

    /**
     * Called only from the handler on the main looper.
     */
    private void displayInfo(NotificationInfo info) {
        if (notificationLayout == null) {
            return;
        }
        bindInfo(info);
        // If the overlay is still attached from an earlier show it is detached and added again
        // with fresh params, so a new notification replaces the old one instead of stacking.
        if (notificationLayout.getParent() != null) {
            windowManager.removeView(notificationLayout);
            // Restores the first child to full opacity before the window is shown again.
            notificationLayout.getChildAt(0).setAlpha(1f);
        }
        windowManager.addView(notificationLayout, createLayoutParams());
    }

    private void removeView() {
        if (notificationLayout != null && notificationLayout.getParent() != null) {
            windowManager.removeView(notificationLayout);
            notificationLayout.getChildAt(0).setAlpha(1f);
        }
    }

    private void bindInfo(NotificationInfo info) {
        // Views are looked up on every bind; each lookup returns the same views from the single
        // inflated layout.
        iconView = notificationLayout.findViewById(R.id.iv);
        titleView = notificationLayout.findViewById(R.id.tv_title);
        contentView = notificationLayout.findViewById(R.id.tv_content);
        logoView = notificationLayout.findViewById(R.id.vm_logo_which);
        iconBackground = notificationLayout.findViewById(R.id.vm_logo_which_bg);
        logoRoot = notificationLayout.findViewById(R.id.vm_logo_root);

        // The title line joins title and subtitle with a space, so a null subtitle appears as the
        // text "null".
        titleView.setText(info.getTitle() + " " + info.getSubtitle());
        contentView.setText(info.getContent());
        iconView.setImageResource(info.getIconRes());
        // load logo
        try {
            String logoRes = info.getLogoRes();
            if (!TextUtils.isEmpty(logoRes)) {
                // The logo resource is stored as a numeric string; a value that is not a number
                // throws and is caught below, which skips the rest of the logo setup for this
                // bind.
                logoView.setImageResource(Integer.parseInt(logoRes));
                int hue = info.getLogoHue();
                // A hue of -1 means no gradient, and the background is cleared so a previous
                // notification's gradient does not linger.
                if (hue != -1) {
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    hsvEnd[0] = hsvStart[0] = hue;
                    bgDrawable.setColors(new int[]{Color.HSVToColor(hsvStart), Color.HSVToColor(hsvEnd)});
                    iconBackground.setImageDrawable(bgDrawable);
                } else {
                    iconBackground.setImageDrawable(null);
                }
            }
            String logoPath = info.getLogoPath();
            // A file path takes precedence over the resource logo: the background is cleared and a
            // border of 2 dp is set, for example 6 px at density 3.
            if (!TextUtils.isEmpty(logoPath)) {
                iconBackground.setImageDrawable(null);
                float scale = context.getResources().getDisplayMetrics().density;
                logoView.setBorderWidth((int) (2 * scale));
                imageLoader.loadImage(logoPath, logoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // API levels above 25 need the application overlay type; older releases use the phone
        // window type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input keeps going to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = getScreenWidth(context);
        // The height is a fixed 300 pixels whatever the screen density.
        layoutParams.height = 300;
        return layoutParams;
    }

    private void createHandler() {
        messageHandler = new NotificationHandler(context.getMainLooper());
        if (notificationLayout != null) {
            notificationLayout.setHandler(messageHandler);
        }
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        try {
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks between the resource display metrics and the default display's metrics; if reading
        // the display fails, the metrics stay at their defaults.
        int width = isOnePlus() ? context.getResources().getDisplayMetrics().widthPixels : metrics.widthPixels;
        return width;
    }

    private boolean isOnePlus() {
        if ("ONEPLUS A6000".equalsIgnoreCase(Build.MODEL)) {
            "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return false;
    }

    private class NotificationHandler extends Handler {

        public static final int MSG_SHOW = 1;
        public static final int MSG_DISMISS = 2;

        public NotificationHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW:
                    NotificationInfo info = (NotificationInfo) msg.obj;
                    currentInfo = info;
                    displayInfo(info);
                    break;
                case MSG_DISMISS:
                    removeView();
                    break;
            }
        }
    }


    private class ImageLoader {
        private ExecutorService executor;
        private LruCache<String, Bitmap> bitmapCache;

        public ImageLoader() {
            // Two worker threads decode file logos so the UI thread never reads image files.
            this.executor = Executors.newFixedThreadPool(2);
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            // The cache limit is in bytes because sizeOf returns each bitmap's byte count; for a
            // 256 MB heap it holds up to 8 MB of bitmaps.
            int cacheSize = maxMemory / 32;
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return entrySize(key, value);
                }

                protected int entrySize(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }

        private void cacheBitmap(String imagePath, Bitmap bitmap) {
            // The first bitmap cached for a path is kept; later decodes of the same path do not
            // replace it.
            if (getCachedBitmap(imagePath) == null) {
                bitmapCache.put(imagePath, bitmap);
            }
        }

        private Bitmap getCachedBitmap(String imagePath) {
            return bitmapCache.get(imagePath);
        }

        public void loadImage(String imagePath, ImageView target) {
            // A cache hit sets the image synchronously on the calling thread; a miss decodes in
            // the background and sets it later.
            Bitmap bitmap = getCachedBitmap(imagePath);
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            } else {
                executor.execute(new LoadImageTask(imagePath, target));
            }
        }

        private class LoadImageTask implements Runnable {

            private String path;
            private ImageView target;
            private Bitmap bitmap;

            public LoadImageTask(String path, ImageView target) {
                this.path = path;
                this.target = target;
            }

            @Override
            public void run() {
                // Logos are decoded for a 40 by 40 target; a null result, such as an unreadable
                // file, leaves the view as it is.
                bitmap = decodeSampled(path, 40, 40);
                if (bitmap != null) {
                    cacheBitmap(path, bitmap);
                    // The bitmap is applied through the main-looper handler because views may only
                    // be touched on the UI thread.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }

        private Bitmap decodeSampled(String imagePath, int outWidth, int outHeight) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions without allocating pixels, and the
            // second pass decodes with the chosen sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(imagePath, options);
        }

        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int width = options.outWidth;
            final int height = options.outHeight;
            int inSampleSize = 1;
            // Images already within the target keep a sample size of 1, and so do nonpositive
            // sizes from a failed bounds read.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Doubles while halving still leaves both sides at or above the target; for 400 by
                // 300 with a 40 by 40 target, halves 200 and 150 give 2, then 4, then stop at 37,
                // so the image decodes at 100 by 75.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

    }


    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(
                "com.galtator.exsocket.engine.ACTION_ENGINE_INTERNAL_NOTIFICATION");
        // Android 13 and later accept an explicit not-exported flag for runtime-registered
        // receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // before Android 13 only senders holding the app's own signature permission reach it
            context.registerReceiver(notificationReceiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Must follow a successful registration; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void unregisterReceiver() {
        context.unregisterReceiver(notificationReceiver);
    }

}
