/*
 * Runs a time-limited session on a remote cloud device: the streamed screen is shown full screen,
 * and the user can send navigation keys, location, camera and microphone to it. onCreate reads
 * credentials and coordinates from the launch intent and validates them. It then posts message 0
 * to a background HandlerThread, where connectCloudDevice calls the device-connect API and hands
 * the response to PlayMCISdkManagerV2, which renders into sdkView. After a successful init, onInit
 * starts playback, and startTimer runs the session countdown. Leaving goes through unbindPhone and
 * its observer, which finishes the activity. onDestroy stops the SDK and posts message 1, which
 * disconnects and shuts down the background thread.
 */
package cn.telvavia.warzone.home.cloud;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.telvavia.warzone.DemoApplication;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.base.CloudPhoneBaseResponseBean;
import cn.telvavia.warzone.databinding.ActivityCloudPhoneBinding;
import cn.telvavia.warzone.model.CloudPhoneViewModel;
import cn.telvavia.warzone.utils.CloudPhoneUtils;
import cn.telvavia.warzone.utils.FormatUtils;
import cn.telvavia.warzone.utils.MetadataAgent;
import cn.telvavia.warzone.utils.PermissionUtil;
import cn.telvavia.warzone.utils.ScreenSizeUtils;
import cn.telvavia.warzone.utils.ToastUtils;
import cn.telvavia.warzone.view.BaseDialog;
import cn.telvavia.warzone.view.NoticeDialog;

import com.armvm.paas.sdk.api.ApiService;
import com.armvm.paas.sdk.api.impl.ApiServiceImpl;
import com.armvm.paas.sdk.enums.ApiEnum;
import com.armvm.paas.sdk.http.DefaultHttpExecutor;
import com.armvm.paas.sdk.properties.PAASProperties;
import com.nortetec.commonplaysdk.PlayMCISdkManagerV2;
import com.nortetec.commonplaysdk.VideoParam;

import java.util.HashMap;
import java.util.Map;

public class CloudPhoneActivity extends BaseActivity<CloudPhoneViewModel> implements View.OnTouchListener {
    private static final String TAG = CloudPhoneActivity.class.getSimpleName();

    private static final String INTENT_KEY_PAD_CODE = "key_pad_code";
    private static final String INTENT_KEY_APP_KEY = "key_app_key";
    private static final String INTENT_KEY_APP_SECRET = "key_app_secret";
    private static final String INTENT_KEY_DES_KEY = "key_des_key";
    private static final String INTENT_KEY_LONGITUDE = "key_longitude";
    private static final String INTENT_KEY_LATITUDE = "key_latitude";


    /**
     * Request codes passed to PermissionUtil by onRequestPermission and matched in
     * onRequestPermissionsResult to decide whether to open the camera or the microphone.
     */
    public static final int REQUEST_CAMERA_CODE = 5;
    public static final int REQUEST_MIC_CODE = 6;
    public static final int REQUEST_OTHER = 7;



    /**
     * Fallback API base URL, used only when MetadataAgent returns no configured host.
     */
    private static final String HOST_URL = "https://paas.armvm.com";

    /**
     * Filled from the launch intent by initData; onInit may later replace mPadCode with the code
     * reported by the SDK manager.
     */
    private String mPadCode;
    private String mAppKey;
    private String mAppSecret;
    private String mDesKey;
    /**
     * Default to 0 when the extra is missing, and onCreate rejects any value of 0 or less.
     */
    private float mLongitude;
    private float mLatitude;
    private ActivityCloudPhoneBinding mBinding;
    private PlayMCISdkManagerV2 mPlayMCISdkManagerV2;
    private MySdkCallback mMySdkCallback;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private ApiService mApiService;

    /**
     * Device identifier from CloudPhoneUtils, sent with connect, disconnect, unbind and sendUuid
     * requests.
     */
    private  String mUuid ;

    /**
     * Session length in seconds. It is sent as onlineTime on connect and scaled by 1000 for the
     * countdown, so 600 gives a 600000 ms timer.
     */
    private long mLimitedPeriod = 600L;

    private CountDownTimer mTimer;

    /**
     * Drag state for the countdown badge: the view's position and the raw touch point captured on
     * ACTION_DOWN, used as the base for each ACTION_MOVE.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;


    @Override
    public CloudPhoneViewModel createViewModel() {
        return new ViewModelProvider(this).get(CloudPhoneViewModel.class);
    }

    /**
     * The caller may be any Context, including a non-activity one. FLAG_ACTIVITY_NEW_TASK is added
     * so startActivity also works from outside an activity.
     */
    public static void launch(Context context, String padCode, String appKey, String appSecret, String desKey, float longitude, float latitude) {
        Intent i = new Intent(context, CloudPhoneActivity.class);
        i.putExtra(INTENT_KEY_PAD_CODE, padCode);
        i.putExtra(INTENT_KEY_APP_KEY, appKey);
        i.putExtra(INTENT_KEY_APP_SECRET, appSecret);
        i.putExtra(INTENT_KEY_DES_KEY, desKey);
        i.putExtra(INTENT_KEY_LONGITUDE, longitude);
        i.putExtra(INTENT_KEY_LATITUDE, latitude);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Resumes the stream only after connectCloudDevice has created the manager; before that the
     * field is still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayMCISdkManagerV2 != null) {
            mPlayMCISdkManagerV2.resume();
        }
    }

    /**
     * Pauses in onStop rather than onPause, so the stream keeps running while the activity is
     * still visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayMCISdkManagerV2 != null) {
            mPlayMCISdkManagerV2.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("页面", "结束===>");
        if (mPlayMCISdkManagerV2 != null) {
            mPlayMCISdkManagerV2.stop();
        }
        // Dropping the callback reference keeps this activity from being held through it after
        // destruction.
        mMySdkCallback = null;
        if (mHandler != null) {
            // Message 1 makes the background thread run disconnectCloudDevice. mHandler is null
            // when onCreate returned early, so nothing is sent in that case.
            mHandler.sendEmptyMessage(1);
        }
        // mTimer is only set once startTimer has run. Otherwise cancel() throws, and the catch
        // absorbs it.
        try {
            mTimer.cancel();
            mTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Immersive flags can be cleared when focus leaves, for example by a dialog, so they are
     * reapplied each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Sticky immersive mode hides both status and navigation bars, with layout extending under
     * them; swipes show the bars only temporarily.
     */
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * Must run before setContentView: the title feature and fullscreen flags only take effect if
     * set before content is installed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initData();
        // Any missing credential, a non-positive coordinate, or a failed SDK preload stops setup
        // here. The method then returns before a layout, handler or observer exists, so mBinding
        // and mHandler stay null for the activity's lifetime.
        if(!DemoApplication.sdkPreLoadSuccess || TextUtils.isEmpty(mPadCode) || TextUtils.isEmpty(mAppKey) ||TextUtils.isEmpty(mAppSecret) || TextUtils.isEmpty(mDesKey) || mLongitude <=0  || mLatitude <=0){
            NoticeDialog dialog = new NoticeDialog(CloudPhoneActivity.this);
            String errorInfo = "callback, errCode = " + DemoApplication.preLoadCode + ", errMsg = " + DemoApplication.preLoadMsg;
            dialog.setContentUi(errorInfo);
            dialog.setOnCallback(new NoticeDialog.OnCallback() {
                @Override
                public void onConfirm() {
                    Log.e("页面", "结束1");
                    CloudPhoneActivity.this.finish();
                }
            });
            return;
        }
        // The binding must exist before message 0 is posted, because connectCloudDevice reads
        // mBinding.sdkView on the background thread.
        mBinding = ActivityCloudPhoneBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initHandler();
        mHandler.sendEmptyMessage(0);

        initViewModel();
        // The countdown badge is draggable; see onTouch.
        mBinding.clCountdown.setOnTouchListener(this);

        // The delete button asks for confirmation; only confirming unbinds, and finishing follows
        // from the unbind observer.
        mBinding.flDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog baseDialog=new BaseDialog(CloudPhoneActivity.this);
                baseDialog.show();
                baseDialog.setBtnCancelText("继续使用");
                baseDialog.setBtnConfirmText("确认退出");
                baseDialog.setContentUi("退出后将无法继续使用该云机，确认退出吗？");
                baseDialog.setOnCallback(new BaseDialog.OnCallback() {
                    @Override
                    public void onConfirm() {
                        mViewModel.unbindPhone(mPadCode,mUuid);
                    }
                });
            }
        });

    }

    private void initViewModel() {
        // Success and failure both end the session; a null bean or a non-zero code only adds an
        // error toast before finishing.
        mViewModel.getUnbindObserver().observe(this, new Observer<CloudPhoneBaseResponseBean>() {
            @Override
            public void onChanged(CloudPhoneBaseResponseBean cloudPhoneBaseResponseBean) {
                //成功和失败都finish

                if(cloudPhoneBaseResponseBean == null || cloudPhoneBaseResponseBean.getCode()!=0){
                    ToastUtils.showShort(CloudPhoneActivity.this,getString(R.string.net_error));
                }
                Log.e("页面", "结束");
               CloudPhoneActivity.this.finish();
            }
        });

        // Throwables posted by the view model are shown as a toast without finishing the activity.
        mViewModel.getThrowableObserver().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                ToastUtils.showShort(CloudPhoneActivity.this,throwable.getMessage());
            }
        });
    }

    /**
     * 初始化子线程，用于处理耗时的网络请求
     */
    private void initHandler() {
        // Connect and disconnect make blocking network calls, so they run on this thread's looper
        // instead of the main thread.
        mHandlerThread = new HandlerThread("handleNetworkRequest");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 connects and message 1 disconnects; other codes are ignored.
                switch (msg.what) {
                    case 0:
                        connectCloudDevice();
                        break;

                    case 1:
                        disconnectCloudDevice();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Runs one blocking API call and returns the raw response string. Any exception is logged and
     * swallowed, so callers get null and must treat an empty result as failure.
     */
    private String handlerNetWork(ApiEnum apiEnum, Map<String, Object> map) {
        String connectResponse = null;
        try {
            connectResponse = mApiService.execute(apiEnum, map, String.class);
            Log.e(TAG, "apiEnum: " + apiEnum + ", connectResponse: " + connectResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectResponse;
    }

    /**
     * Runs on the background HandlerThread. It builds the API client, connects the device, and
     * only on a non-empty response creates the SDK manager and starts its init.
     */
    private void connectCloudDevice() {
        PAASProperties paasProperties = new PAASProperties();
        paasProperties.setAppKey(mAppKey);
        paasProperties.setAppSecret(mAppSecret);
        paasProperties.setDesKey(mDesKey);
        // A host from MetadataAgent overrides HOST_URL; an empty or null result falls back to it.
        String paasHost = MetadataAgent.INSTANCE.getPaasHost(this);
        paasProperties.setBaseUrl(TextUtils.isEmpty(paasHost) ? HOST_URL : paasHost);
        // mApiService is created here, so disconnectCloudDevice can only reach the API after this
        // line has run.
        mApiService = new ApiServiceImpl(paasProperties, new DefaultHttpExecutor());
        Map<String, Object> connectMap = new HashMap<>();
        connectMap.put("uuid", mUuid);
        connectMap.put("padCode", mPadCode);
        connectMap.put("onlineTime",mLimitedPeriod);
        String connectResponse = handlerNetWork(ApiEnum.DEVICE_CONNECT, connectMap);

        //若connectDeivce接口失败，直接return，不执行后续逻辑
        if (TextUtils.isEmpty(connectResponse)) {
            // Toast and finish must run on the main thread because this method runs on the
            // background looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(CloudPhoneActivity.this, getString(R.string.net_error));
                    CloudPhoneActivity.this.finish();
                }
            });
            return;
        }

        // The manager is assigned here on the background thread, while onResume, onStop and
        // onClick read it from the main thread and check it for null.
        mPlayMCISdkManagerV2 = new PlayMCISdkManagerV2(this);
        mMySdkCallback = new MySdkCallback(this);

        // The raw connect response is passed through unparsed as deviceInfo for the SDK to use.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceInfo", connectResponse);
        params.put("uuid", mUuid);
        params.put("sdkView", mBinding.sdkView);
        params.put("sdkCallback", mMySdkCallback);
        params.put("useSdkCollectVideo", true);
        params.put("useSdkCollectAudio", true);

        int screenWidth = ScreenSizeUtils.getScreenWidth(this);
        int screenHeight = ScreenSizeUtils.getScreenHeight(this);

        // Default stream size of 720x1080. It is raised only when the screen exceeds it in both
        // dimensions, and capped at 1080x1920. A 1080x2340 screen gives min(1080,1080)=1080 by
        // min(1920,2340)=1920, while a 720x1280 screen keeps 720x1080 because its width is not
        // greater than 720.
        int deviceWidth = 720;
        int deviceHeight = 1080;

        //设备屏幕宽高大于服务端的宽高，则以服务端给定的宽高为准
        if (screenHeight > deviceHeight && screenWidth > deviceWidth) {
            deviceWidth = Math.min(1080, screenWidth);
            deviceHeight = Math.min(1920, screenHeight);
        }

        Log.e("main_", TAG + ", connectCloudDeivce() ---------- height = " + deviceHeight + ", width = " + deviceWidth);

        //直接用计算的宽高
        params.put("width", deviceWidth);
        params.put("height", deviceHeight);
        params.put("fps", 30);
        params.put("bitrate", 4096);
        params.put("autoControlQuality", true);
        params.put("autoSwitchDecodeMode", true);
        params.put("gameScreenRotate", true);
        // Two quality levels with the same size, 30 fps and 4096 bitrate, differing only in the
        // last argument, 1 or 2. The variable names mark them as soft and hard decoding.
        VideoParam videoParamSoft = new VideoParam(deviceWidth, deviceHeight, 30, 4096, 1);
        VideoParam videoParamHard = new VideoParam(deviceWidth, deviceHeight, 30, 4096, 2);
        VideoParam[] videoLevels = {videoParamSoft, videoParamHard};
        params.put("videoLevels", videoLevels);

        // init reports back asynchronously. Playback starts in onInit on success.
        mPlayMCISdkManagerV2.init(params);
    }

    /**
     * Reports this device's UUID with the pad code through the view model; startTimer calls it
     * once, when the countdown first starts.
     */
    private void sendUuid(){
        mViewModel.sendUuid(CloudPhoneUtils.getUUID(this),mPadCode);
    }

    /**
     * Runs on the background thread from message 1. It sends the disconnect request, then clears
     * the handler and quits its thread, so later messages are not delivered.
     */
    public void disconnectCloudDevice() {
        if (!TextUtils.isEmpty(mPadCode)) {
            Map<String, Object> disconnectParams = new HashMap<>();
            disconnectParams.put("uuid", mUuid);
            disconnectParams.put("padCode", mPadCode);
            handlerNetWork(ApiEnum.DEVICE_DISCONNECT, disconnectParams);
        }

        // removeCallbacksAndMessages(null) discards every pending message, including a queued
        // connect request.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // quitSafely lets messages already due finish before the looper stops.
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }

        Log.e("main_", TAG + ", disconnectDevice() ------ padCode = " + mPadCode);
        Log.e("页面", "结束2");
        Thread.dumpStack();
        // Called from the background thread, after onDestroy has normally already begun.
        finish();
    }

    /**
     * Reads all launch extras written by launch; string extras are null if absent, and coordinates
     * default to 0.
     */
    private void initData() {
        mUuid = CloudPhoneUtils.getUUID(this);
        mPadCode = getIntent().getStringExtra(INTENT_KEY_PAD_CODE);
        mAppKey = getIntent().getStringExtra(INTENT_KEY_APP_KEY);
        mAppSecret = getIntent().getStringExtra(INTENT_KEY_APP_SECRET);
        mDesKey = getIntent().getStringExtra(INTENT_KEY_DES_KEY);
        mLongitude = getIntent().getFloatExtra(INTENT_KEY_LONGITUDE, 0);
        mLatitude = getIntent().getFloatExtra(INTENT_KEY_LATITUDE, 0);
    }


    /**
     * Maps navigation buttons to key codes sent to the remote device. The quit button unbinds
     * instead and sends no key.
     */
    public void onClick(View v) {
        Log.e("main_", TAG + ", onClick() ------------ id = " + v.getId());
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        int keyCode = -1;
        switch (v.getId()) {
            case R.id.fl_nav_back:
                keyCode = 158;
                break;
            case R.id.fl_nav_desk:
                keyCode = 172;
                break;
            case R.id.fl_nav_menu:
                keyCode = 139;
                break;
            case R.id.quit_btn:
                mViewModel.unbindPhone(mPadCode,mUuid);
                break;
            default:
                break;
        }
        // Only the three navigation buttons set keyCode. The key is sent only after the SDK
        // manager exists.
        if (keyCode > -1 && mPlayMCISdkManagerV2 != null) {
            Log.e("main_", TAG + ", ----------- mark 1------------");
            mPlayMCISdkManagerV2.sendKeyEvent(-1, keyCode);
        }
        Log.e("main_", TAG + ", ----------- mark 2------------");
    }

    /**
     * Handles the SDK init result. On errCode 0 it adopts the SDK's pad code and starts the video
     * stream; otherwise it builds an error dialog whose confirm finishes the activity.
     */
    public void onInit(int errCode, String errMsg) {
        Log.e("main_", TAG + ", onInit() ---------------- code = " + errCode + ", msg = " + errMsg);
        if (0 == errCode && mPlayMCISdkManagerV2 != null) {
            mPadCode = mPlayMCISdkManagerV2.getPadCode();
            mPlayMCISdkManagerV2.play();//播放视频流
        } else {
            NoticeDialog dialog = new NoticeDialog(CloudPhoneActivity.this);
            String errorInfo = "callback, errCode = " + errCode + ", errMsg = " + errMsg;
            dialog.setContentUi(errorInfo);
            dialog.setOnCallback(new NoticeDialog.OnCallback() {
                @Override
                public void onConfirm() {
                    Log.e("页面", "sssss");
                    CloudPhoneActivity.this.finish();
                }
            });
        }
    }

    /**
     * Sends the intent-supplied coordinates with a current millisecond timestamp. A non-zero
     * return code shows a network error toast but does not end the session.
     */
    public void sendLocation() {
        if (mPlayMCISdkManagerV2 != null) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            int code = mPlayMCISdkManagerV2.sendLocationData(mLongitude,mLatitude,0,0,10,10,0,0,timestamp);
            if(code!=0){
                ToastUtils.showShort(this,"网络异常，请退出重试");
            }
            Log.e("main_", TAG + ", sendLocation() ------------- timestamp = " + timestamp + ", code = " + code);
        }

    }


    /**
     * Camera and microphone requests get their own codes so the result handler can open the
     * matching device. Any other permission uses REQUEST_OTHER, and nothing is done when it is
     * granted.
     */
    public void onRequestPermission(String permission) {

        if (Manifest.permission.CAMERA.equals(permission)) {
            PermissionUtil.applyPermissions(this, new String[]{permission}, REQUEST_CAMERA_CODE);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            PermissionUtil.applyPermissions(this, new String[]{permission}, REQUEST_MIC_CODE);
        } else {
            PermissionUtil.applyPermissions(this, new String[]{permission}, REQUEST_OTHER);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("main_", TAG + ", onRequestPermissionResult() ------------requestCode = " + requestCode);
        // Only the first result is checked, since each request above asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                if (mPlayMCISdkManagerV2 != null) {
                    mPlayMCISdkManagerV2.openCamera();
                }
            } else if (requestCode == REQUEST_MIC_CODE) {
                if (mPlayMCISdkManagerV2 != null) {
                    mPlayMCISdkManagerV2.openMic();
                }
            }
        }
    }

    /**
     * Left empty so the back key cannot end the session; exiting goes through the delete button or
     * the quit button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The null check makes this start only once. Repeated calls neither restart the countdown nor
     * resend the UUID.
     */
    public void startTimer(){
        if (mTimer == null){
            sendUuid();
            // Ticks every 1000 ms for mLimitedPeriod seconds; when it runs out, onFinish shows a
            // toast and finishes the activity.
            mTimer = new CountDownTimer(mLimitedPeriod*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Posted through runOnUiThread because the view must be updated on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.tvCountdown.setText(FormatUtils.timestamp2Countdown(millisUntilFinished));
                        }
                    });
                }
                @Override
                public void onFinish() {
                    ToastUtils.showShort(CloudPhoneActivity.this,"使用时间已结束");
                    CloudPhoneActivity.this.finish();
                }
            };
            mTimer.start();
        }


    }

    /**
     * Drags the countdown badge by setting its left and top margins. If it started at left 100 and
     * the finger moves from raw x 300 to 350, the new left margin is 100 + 50 = 150.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Positions come from the view's current left and top, so each drag continues from
                // where the previous one left the badge.
                initialX = v.getLeft();
                initialY = v.getTop();
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (event.getRawX() - initialTouchX);
                int deltaY = (int) (event.getRawY() - initialTouchY);
                int newX = initialX + deltaX;
                int newY = initialY + deltaY;
                // The cast requires the badge's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.clCountdown.getLayoutParams();
                layoutParams.setMargins(newX, newY, 0, 0);
                mBinding.clCountdown.setLayoutParams(layoutParams);
                break;
            default:
                // Returning false for UP and other actions lets them pass on, while DOWN and MOVE
                // are consumed so the drag keeps receiving events.
                return false;
        }
        return true;
    }
}
