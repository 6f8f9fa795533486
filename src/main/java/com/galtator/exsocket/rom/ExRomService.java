package com.galtator.exsocket.rom;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.galtator.exsocket.ArgsParcel;
import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.IExEngine;
import com.galtator.exsocket.ResultParcel;
import com.galtator.exsocket.protocol.ExProtocolMessage;
import com.galtator.exsocket.sample.rom.apks.VmosApksInstaller;
import com.galtator.exsocket.sample.rom.ArchiveExtractor;
import com.galtator.exsocket.sample.rom.PackageInstallManager;
import com.galtator.exsocket.sample.rom.ScreenRotationMonitor;
import com.galtator.exsocket.sample.rom.SystemEventMonitor;
import com.galtator.exsocket.utils.ClipboardMonitor;
import com.galtator.exsocket.utils.ExLog;
import com.galtator.exsocket.utils.ReceiverUtils;
import com.galtator.exsocket.utils.RomNotificationListenerService;
import com.galtator.exsocket.utils.SessionMonitor;
import com.galtator.exsocket.utils.UserHelper;
import com.galtator.exsocket.utils.VolumeMuteMonitor;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class ExRomService extends Service implements
        VmosApksInstaller.ApkInstallCallback, SystemEventMonitor.ChangeListener,
        PackageInstallManager.InstallListener,
        ArchiveExtractor.TransferListener,
        ScreenRotationMonitor.RotationListener, ClipboardMonitor.CaptureListener,
        VolumeMuteMonitor.OnVolumeMuteListener {

    private SystemEventMonitor appInstallMonitor;
    private HandlerThread mainThread;
    private Handler mainHandler;
    public ScreenRotationMonitor displayMonitor;
    private ClipboardMonitor clipManager;
    private VolumeMuteMonitor muteMonitor;
    private LinkedBlockingQueue<Object> resultQueue = new LinkedBlockingQueue<>();
    private RomBroadcastReceiver packageReceiver;
    private RomBroadcastReceiver hotseatReceiver;
    private RomBroadcastReceiver audioReceiver;
    private RomBroadcastReceiver traceReceiver;
    private RomBroadcastReceiver traceRomReceiver;
    private SparseArray<RomBroadcastReceiver> userReceivers;
    private UserAddedReceiver userAddedReceiver;
    private RomBroadcastReceiver romEventReceiver;
    int buildNumber = 1;
    private PowerManager.WakeLock wakeLock;
    private ExecutorService workerPool;
    RomConnector engineClient;
    private final IExEngine.ExEngineStub binder = new IExEngine.ExEngineStub() {
        @Override
        public void sendRaw(int code, int command) throws RemoteException {
            engineClient.sendRomMessage(code, command);
        }

        @Override
        public void onListData(int code, String serial, int temp, List list) throws RemoteException {
            RomMessage message = new RomMessage(serial, temp);
            message.mParcel.writeList(list);
            engineClient.dispatchMessage(code, message);
        }

        @Override
        public void sendParcel(int code, int command, ArgsParcel argsParcel) throws RemoteException {
            ExRomService.this.sendParcel(code, command, argsParcel);
        }

        @Override
        public void sendCommand(int code, int command) throws RemoteException {
            RomMessage message = new RomMessage(command);
            engineClient.dispatchMessage(code, message);
        }

        @Override
        public void sendParcelWithTag(int code, int command, ArgsParcel argsParcel) throws RemoteException {
            RomMessage message = new RomMessage(command);
            // 此处传递的参数皆为ArgsParcel
            message.mParcel.writeInt(buildNumber);
            message.mParcel.writeParcelable(argsParcel, 0);
            engineClient.dispatchMessage(code, message);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        ExLog.d("exvmosR", "lchTraceLog start  proc service create");

        registerUserAddedReceiver();
        registerPackageReceiver();
        registerTraceReceiver();
        registerHotseatReceiver();
        registerDetectReceiver();
        registerAudioReceiver();
        registerUserReceivers();
        registerRomEventReceiver();

        VmosApksInstaller.getInstance().register(getApplicationContext(), this);

        appInstallMonitor = new SystemEventMonitor(getApplicationContext());
        appInstallMonitor.setListener(this);
        appInstallMonitor.registerObservers();

        displayMonitor = new ScreenRotationMonitor(getApplicationContext());
        displayMonitor.setRotationListener(this);
        displayMonitor.startWatching();

        muteMonitor = new VolumeMuteMonitor(getApplicationContext());
        muteMonitor.setOnVolumeMuteListener(this);
        muteMonitor.startListeningMuteChange();

        PackageInstallManager.getInstance().init(getApplicationContext());
        PackageInstallManager.getInstance().setListener(this);

        ArchiveExtractor.getInstance().initExecutor();
        ArchiveExtractor.getInstance().setTransferListener(this);

        int count = Runtime.getRuntime().availableProcessors() * 2;
        workerPool = new ThreadPoolExecutor(count, count, 60, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

        mainThread = new HandlerThread("RomMainThread");
        mainThread.start();
        mainHandler = new Handler(mainThread.getLooper(), messageCallback);
        String buildNumberStr = getSystemProperty("rf.bnum", "01");
        try {
            buildNumber = Integer.parseInt(buildNumberStr, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", this + " onCreate " + buildNumberStr + " " + buildNumber);
        }
        boolean kernelEnable = "1".equals(getSystemProperty("ro.kernel", "0"));
        engineClient = new RomConnector(resultQueue, buildNumber, kernelEnable);
        Thread receiverThread = new Thread(new ResultDispatcher());
        receiverThread.start();
        clipManager = new ClipboardMonitor(getApplicationContext(), mainHandler);
        clipManager.setmOnClipCapture(this);
        clipManager.addPrimaryClipChangedListener();

        SessionMonitor.addOnActiveSessionsChangedListener(this);

        mainHandler.sendEmptyMessage(5013);
    }


    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            get.setAccessible(true);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ExRomService", "getSystemProperty " + key + " = " + value + ", default = " + defaultValue);
        return value != null ? value : defaultValue;
    }

    public static int getSystemPropertyInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getInt = c.getMethod("getInt", String.class, int.class);
            getInt.setAccessible(true);
            value = (Integer) getInt.invoke(null, key, defaultValue);
        } catch (Exception e) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.e("exvmosR", "get error() " + e);
            }
        }
        return value;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleLauncherIntent(intent);
        return START_STICKY;
    }

    public void sendToEngine(int code, int command) {
        engineClient.sendRomMessage(code, command);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        displayMonitor.stopWatching();
        appInstallMonitor.unregisterObservers();
        muteMonitor.stopListeningMuteChange();
        clipManager.removePrimaryClipChangedListener();
        unregisterPackageReceiver();
        unregisterTraceReceiver();
        unregisterHotseatReceiver();
        unregisterDetectReceiver();
        unregisterAudioReceiver();
        unregisterUserReceivers();
        unregisterRomEventReceiver();
        unregisterUserAddedReceiver();

        VmosApksInstaller.getInstance().unregister(getApplicationContext(), this);

        mainThread.quit();
        super.onDestroy();

    }

    class ResultDispatcher implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Object parsedTransfor = resultQueue.take();
                    if (parsedTransfor != null) {
                        if (ExConstants.DEBUG_LOG) {
                            ExLog.d("exvmosR", "client DataProcessor reuslt " + parsedTransfor);
                        }
                        handleEngineResult(parsedTransfor);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendParcel(int code, int command, ArgsParcel argsParcel) {
        RomMessage message = new RomMessage(command);
        message.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(code, message);
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", message.what + " process in " + Thread.currentThread().getName() + ", " + message);
            }
            switch (message.what) {
                case 5001: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", parsedTransfor.code + " to send install to engine " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5002: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", message.arg1 + " type parsedTransfor.data " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeInt(message.arg1);
                    protocolMessage.mParcel.writeList((List) parsedTransfor.payload);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5003: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    String condition = parsedTransfor.condition;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", parsedTransfor.code + "..." + message.arg1 + " parsedTransfor.data "
                                + parsedTransfor.payload + " condition " + condition);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeList((List) parsedTransfor.payload);
                    protocolMessage.mParcel.writeString(condition);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5004: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "to send prop to engine " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    engineClient.dispatchMessage(0, protocolMessage);
                    if (parsedTransfor.payload != null && ((String) parsedTransfor.payload).startsWith("persist.noti.enable")) {
                        if (ExConstants.DEBUG_LOG) {
                            ExLog.d("exvmosR", "to e/d notification service  " + parsedTransfor.payload);
                        }
                        mainHandler.sendEmptyMessage(5013);
                    }
                    break;
                }
                case 5005: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", parsedTransfor.code + ">>" + message.arg1 + " read pkg list " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeInt(parsedTransfor.flag);
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5006: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "---pong -" + parsedTransfor);
                    }
                    engineClient.onPong(parsedTransfor.serial);
                    break;
                }
                case 5007:
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "---start timer -");
                    }
                    startTimer();
                    break;
                case 5008: {
                    String serial = (String) message.obj;
                    int times = engineClient.queryValue(serial);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", times + "---retry ping -" + message.arg1);
                    }
                    if (times >= 2) {
                        if (ExConstants.DEBUG_LOG) {
                            ExLog.e("exvmosR", "connect error,reconnect!--------------------------");
                        }
                        stopTimer();
                        engineClient.stop();
                        break;
                    }
                    serial = sendPing(0);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "---retry ping -" + message.arg1 + ">>>>>>>" + serial);
                    }
                    scheduleRetryPing(serial);
                    break;
                }
                case 5009: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5010: {
                    String packageString = (String) message.obj;
                    int type = message.arg1;
                    if (13 == type && !"1".equals(getSystemProperty("persist.activity.onresume", "0"))) {
                        return true;
                    }
                    String packageData = buildPackageInfo(packageString, type);
                    sendStringCommand(type, packageData);
                    break;
                }
                case 5011: {
                    boolean clipEnable = getSystemPropertyInt("persist.clip.enable", 1) > 0;
                    if (clipEnable) {
                        ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                        String text = (String) parsedTransfor.payload;
                        clipManager.setPrimaryClip(text);
                    } else {
                        if (ExConstants.DEBUG_LOG) {
                            ExLog.d("exvmosR", " clip disable ");
                        }
                    }
                    break;
                }
                case 5012: {
                    Boolean isRingerSilent = (Boolean) message.obj;
                    String data = isRingerSilent ? "true" : "false";
                    ArgsParcel argsParcel = new ArgsParcel(0, data);
                    RomMessage commutruMsg = new RomMessage(19);
                    commutruMsg.mParcel.writeInt(buildNumber);
                    commutruMsg.mParcel.writeParcelable(argsParcel, 0);
                    engineClient.dispatchMessage(0, commutruMsg);
                    break;
                }
                case 5013: {
                    int enable = getSystemPropertyInt("persist.noti.enable", 0);
                    boolean isEnable = enable > 0;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", enable + " check notification enable " + isEnable);
                    }
                    if (isEnable) {
                        initNotificationListener();
                    } else {
                        RomNotificationListenerService.disabledNotificationListenerService(getApplicationContext());
                    }
                    break;
                }
                case 5014: {
                    String captureData = (String) message.obj;
                    sendCommonCommand(2, captureData);
                    break;
                }
                case 5015: {
                    Integer windowHome = (Integer) message.obj;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", " capture current  focused window is home " + windowHome);
                    }
                    sendCommonCommand(3, windowHome.toString());
                    break;
                }
                case 5016: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    String launchData = (String) parsedTransfor.payload;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "send launch result to engine " + parsedTransfor);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeString(launchData);
                    protocolMessage.mParcel.writeInt(parsedTransfor.state);
                    protocolMessage.mParcel.writeInt(parsedTransfor.flag);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5017:
                    sendFileCommand(11);
                    break;
                case 5018:
                    sendFileCommand(12);
                    break;
                case 5019: {
                    Integer rotate = (Integer) message.obj;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", " rom rotate  " + rotate);
                    }
                    sendCommonCommand(4, rotate.toString());
                    break;
                }
                case 5020:
                    sendFileCommand(26);
                    break;
                case 5021:
                    sendFileCommand(27);
                    break;
                case 5022:
                    sendInstallQueueResult(message);
                    break;
                case 5023:
                case 5029:
                    sendStartIntentResult(message);
                    break;
                case 5024: {
                    Integer rotateMore = (Integer) message.obj;
                    int[] rotation = displayMonitor.getRotationInfo();
                    //配置相关的信息
                    StringBuilder extra = new StringBuilder();
                    if (rotation == null || rotation.length != 4) {
                        extra.append("dw=").append(-100).append("|")
                                .append("dh=").append(-100).append("|")
                                .append("dr=").append(-100).append("|")
                                .append("wr=").append(-100).append("|")
                                .append("capr=").append(rotateMore);
                    } else {
                        extra.append("dw=").append(rotation[0]).append("|")
                                .append("dh=").append(rotation[1]).append("|")
                                .append("dr=").append(rotation[2]).append("|")
                                .append("wr=").append(rotation[3]).append("|")
                                .append("capr=").append(rotateMore);
                    }
                    if (ExConstants.DEBUG_LOG) {
                        Log.d("exvmosR", rotateMore + " rotateWIn rom rotate more:" + extra.toString());
                    }
                    sendCommonCommand(5, extra.toString());
                    break;
                }
                case 5025:
                    sendFileCommand(37);
                    break;
                case 5026: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", parsedTransfor.code + ">>" + message.arg1 + " read display info " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeInt(parsedTransfor.flag);
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                case 5027:
                case 5032:
                case 5033:
                case 5034:
                case 5036:
                case 5038:
                case 5039:
                    sendGenericResult(message);
                    break;
                case 5028: {
                    ExProtocolMessage transfor = (ExProtocolMessage) message.obj;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "rom send to engine : transferFileTransfor = " + transfor);
                    }
                    RomMessage communicaMsg = new RomMessage(transfor.serial, transfor.command);
                    communicaMsg.mParcel.writeString((String) transfor.payload);
                    communicaMsg.mParcel.writeInt(transfor.code);
                    engineClient.dispatchMessage(0, communicaMsg);
                    break;
                }
                case 5030: {
                    String classData = (String) message.obj;
                    sendTextCommand(42, classData);
                    break;
                }
                case 5031:
                    sendStartIntentResult(message);
                    break;
                case 5037:
                    sendStringCommand(15, (String) ((ExProtocolMessage) message.obj).payload);
                    break;
                case 5400: {
                    ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
                    RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", parsedTransfor.code + ">>" + message.arg1 + " read user ids " + parsedTransfor.payload);
                    }
                    protocolMessage.mParcel.writeInt(parsedTransfor.code);
                    protocolMessage.mParcel.writeInt(parsedTransfor.flag);
                    protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
                    engineClient.dispatchMessage(0, protocolMessage);
                    break;
                }
                default:
                    break;
            }
            return true;
        }

    };

    private void sendStartIntentResult(Message message) {
        ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
        RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "send start rom intent result to engine " + parsedTransfor);
        }
        protocolMessage.mParcel.writeInt(parsedTransfor.code);
        protocolMessage.mParcel.writeInt(parsedTransfor.flag);
        engineClient.dispatchMessage(0, protocolMessage);
    }


    public abstract void handleEngineMessage(Message message);

    public abstract void handleEngineResult(Object result);

    private void sendGenericResult(Message message) {
        ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
        RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
        protocolMessage.mParcel.writeInt(parsedTransfor.code);
        protocolMessage.mParcel.writeInt(parsedTransfor.flag);
        protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
        engineClient.dispatchMessage(0, protocolMessage);
    }

    private void sendMessageParcel(int code, Message message) {
        ExProtocolMessage protocol = (ExProtocolMessage) message.obj;
        ArgsParcel argsParcel = new ArgsParcel(0, (String) protocol.payload);
        RomMessage commutruMsg = new RomMessage(code);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    private void sendInstallQueueResult(Message message) {
        ExProtocolMessage parsedTransfor = (ExProtocolMessage) message.obj;
        String extra = parsedTransfor.condition;
        RomMessage protocolMessage = new RomMessage(parsedTransfor.serial, parsedTransfor.command);
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", parsedTransfor.code + "..." + message.arg1 + " sendInstallQueueResult.data " + parsedTransfor.payload + " condition" + " " + extra);
        }
        protocolMessage.mParcel.writeInt(parsedTransfor.code);
        protocolMessage.mParcel.writeString((String) parsedTransfor.payload);
        protocolMessage.mParcel.writeString(extra);
        engineClient.dispatchMessage(0, protocolMessage);
    }

    public String sendPing(int code) {
        RomMessage protocolMessage = new RomMessage(8);
        protocolMessage.mParcel.writeInt(buildNumber);
        engineClient.dispatchMessage(code, protocolMessage);
        return protocolMessage.mSerial;
    }


    private String buildPackageInfo(String packageString, int type) {
        switch (type) {
            case 3:
            case 4:
            case 13:
            case 14:
                String name = extractPackageLabel(packageString);
                packageString = new StringBuilder(packageString).append("|n=").append(name).toString();
                break;
            case 2:
                packageString = "pkg=" + packageString;
                break;
            case 1:
                packageString = "pkg=" + packageString + "|n=" + getAppLabel(packageString);
                break;
        }
        return packageString;
    }

    public void postResult(Object result) {
        if (mainHandler != null) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "client DataProcessor reuslt3 " + result);
            }
            mainHandler.sendEmptyMessage((Integer) result);
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void execute(Runnable runnable) {
        workerPool.execute(runnable);
    }


    //处理apk安装状态回调
    @Override
    public void onInstallStatus(String result, int code) {
        String funcName = ResultParcel.getFuncName(7, code, 0);
        ExLog.d("exvmosR", "通知引擎更新安装状态： " + result + " [" + (funcName == "" ? Integer.toString(code) : funcName) + "]");
        ArgsParcel argsParcel = new ArgsParcel(code, result);
        RomMessage commutruMsg = new RomMessage(7);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void onInstallStart(String path) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "onApkInstallStart " + path);
        }
        ArgsParcel argsParcel = new ArgsParcel(-1000, path);
        RomMessage commutruMsg = new RomMessage(7);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void onInstallFinished(int result, String path) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "onApkInstallResult " + path + " returnCode " + result);
        }
        ArgsParcel argsParcel = new ArgsParcel(result, path);
        RomMessage commutruMsg = new RomMessage(7);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }


    @Override
    public void onUninstallStart(String path) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "onApkUnInstallStart " + path);
        }
        ArgsParcel argsParcel = new ArgsParcel(-1001, path);
        RomMessage commutruMsg = new RomMessage(14);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void onUninstallFinished(int result, String path) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "onApkUnInstallResult " + path + " returnCode " + result);
        }
        ArgsParcel argsParcel = new ArgsParcel(result, path);
        RomMessage commutruMsg = new RomMessage(14);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void onTransferStarted(String path) {
        ArgsParcel argsParcel = new ArgsParcel(-1002, path);
        RomMessage commutruMsg = new RomMessage(40);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void onTransferFinished(int result, String path) {
        ArgsParcel argsParcel = new ArgsParcel(result, path);
        RomMessage commutruMsg = new RomMessage(40);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argsParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    // schedule a retry ping check in 5 seconds
    private void scheduleRetryPing(String serial) {
        mainHandler.removeMessages(5008);
        Message pingMessage = Message.obtain();
        pingMessage.what = 5008;
        pingMessage.obj = serial;
        mainHandler.sendMessageDelayed(pingMessage, 5000);

    }

    private void cancelRetryPing() {
        mainHandler.removeMessages(5008);
    }


    public void startTimer() {
        stopTimer();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ExRomService.class.getSimpleName());
        wakeLock.acquire(5000);
        scheduleRetryPing("0");
    }

    private void stopTimer() {
        cancelRetryPing();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    private class RomBroadcastReceiver extends BroadcastReceiver {
        public int userId;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            context.getPackageManager();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String packageName = uri.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", uri + " InstallBroadcastReceiver install packageName:" + packageName);// 包名
                }

                Message packageMsg = mainHandler.obtainMessage(5010);
                packageMsg.arg1 = 1;
                packageMsg.obj = packageName;
                packageMsg.sendToTarget();
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String packageName = uri.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", uri + " InstallBroadcastReceiver uninstall packageName:" + packageName);// 包名
                }

                Message packageMsg = mainHandler.obtainMessage(5010);
                packageMsg.arg1 = 2;
                packageMsg.obj = packageName;
                packageMsg.sendToTarget();
            } else if (action.equals("com.galtator.pro.ACTION_TRACE_ROM")) {
                String regExp = intent.getStringExtra("regExp");
                int event = intent.getIntExtra("event", 0);
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", " receive trace event " + event + ",regExp:" + regExp);
                }
                Message packageMsg = mainHandler.obtainMessage(5010);
                switch (event) {
                    case 1:
                        event = 3;
                        break;
                    case 2:
                        event = 4;
                        break;
                    case 3:
                        event = 13;
                        break;
                    case 4:
                        event = 14;
                        break;
                }
                packageMsg.arg1 = event;
                packageMsg.obj = regExp;
                packageMsg.sendToTarget();
            } else if ("com.galtator.exscocket.ACTION_LAUNCH_HOTSEAT".equals(action)) {

                int key = intent.getIntExtra("key_hotseat_event", 0);
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", key + "> key_hotseat_event >" + intent);
                }
                if (key == 100) {
                    Message hotseatMsg = mainHandler.obtainMessage(5017);
                    hotseatMsg.obj = "launch file";
                    hotseatMsg.sendToTarget();
                } else if (key == 200) {
                    Message hotseatMsg = mainHandler.obtainMessage(5018);
                    hotseatMsg.obj = "launch setting";
                    hotseatMsg.sendToTarget();
                }
                if (!ExConstants.DEBUG_LOG) {
                    try {
                        String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
                        File debugLog = new File("sdcard/hnxsvm" + dateString);
                        if (debugLog.exists()) {
                            Log.d("hnxsvm", "romex debug enable");
                            ExConstants.DEBUG_LOG = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("com.galtator.romex.ACTION_PACKAGE_DETECT".equals(action)) {

                String unistPkg = intent.getStringExtra("unistPkg");
                int callerUid = intent.getIntExtra("callerUid", -1);
                String callerPkg = intent.getStringExtra("callerPkg");
                String callerTop = intent.getStringExtra("callerTop");
                StringBuilder builder = new StringBuilder();

                if (!TextUtils.isEmpty(unistPkg)) {
                    builder.append("upkg=").append(unistPkg).append("|");
                }
                if (callerUid > 0) {
                    builder.append("cuid=").append(callerUid).append("|");
                }
                if (!TextUtils.isEmpty(callerPkg)) {
                    builder.append("cpkg=").append(callerPkg).append("|");
                }
                if (!TextUtils.isEmpty(callerTop)) {
                    builder.append("ctop=").append(callerTop);
                }
                String extra = builder.toString();
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", extra + "> capture rom's event >" + intent);
                }

                Message packageMsg = mainHandler.obtainMessage(5010);
                packageMsg.arg1 = 5;
                packageMsg.obj = extra;
                packageMsg.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_SPEAKON".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                int on = intent.getIntExtra("on", -1);
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", on + "> rom set speaker on >" + intent);
                }

                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 6;
                message.obj = Integer.toString(on);
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_MODE".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                int mode = intent.getIntExtra("mode", -1);
                String caller = intent.getStringExtra("caller");
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", mode + "> rom set audio mode >" + caller);
                }
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(caller)) {
                    builder.append("pkg=").append(caller).append("|");
                }
                builder.append("mode=").append(mode);
                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 7;
                message.obj = builder.toString();
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_REQ_FOCUS".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "> rom set audio REQ FOCUS >");
                }
                int hint = intent.getIntExtra("hint", -1);
                String caller = intent.getStringExtra("caller");
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(caller)) {
                    builder.append("pkg=").append(caller).append("|");
                }
                builder.append("hint=").append(hint);
                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 8;
                message.obj = builder.toString();
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_ABAND_FOCUS".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                String caller = intent.getStringExtra("caller");
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "> rom set audio ABAND FOCUS >");
                }
                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 9;
                message.obj = caller;
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_REQUEST_PERMISSION".equals(action)) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "> request next permission > userId: " + userId);
                }
                String per = intent.hasExtra("per") ? intent.getStringExtra("per") : "";
                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 10;
                message.obj = per;
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_ROM_EVENT".equals(action)) {
                try {
                    readEvent(intent);
                } catch (Exception e) {
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.e("exvmosR", "rom event " + e.getMessage());
                    }
                }
            } else if ("com.galtator.romex.ACTION_CUSTOM_EVENT".equals(action)) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "> request custom event >");
                }
                if (!intent.hasExtra("data")) {
                    return;
                }
                String data = intent.getStringExtra("data");
                Message message = mainHandler.obtainMessage(5010);
                message.arg1 = 18;
                message.obj = data;
                message.sendToTarget();
            }
        }

        private void readEvent(Intent intent) throws JSONException {
            intent.getStringExtra("event");
        }
    }

    private boolean isAudioEventEnabled() {
        String enable = getSystemProperty("sdk.audio.event", "1");
        return "1".equals(enable);
    }

    private boolean isLocationEventEnabled() {
        String enable = getSystemProperty("sdk.location.event", "1");
        return "1".equals(enable);
    }

    private void sendStringCommand(int command, String data) {
        ArgsParcel parcel = new ArgsParcel(command, data);
        RomMessage commutruMsg = new RomMessage(15);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(parcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    private class UserAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            registerUserReceivers();
        }
    }

    public String getAppLabel(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            CharSequence applicationInfo = pm.getApplicationInfo(packageName, 0).loadLabel(pm);
            return applicationInfo != null ? applicationInfo.toString() : packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void registerUserAddedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.USER_ADDED");
        userAddedReceiver = new UserAddedReceiver();
        registerReceiver(userAddedReceiver, filter);
    }

    private void unregisterUserAddedReceiver() {
        if (userAddedReceiver != null) {
            unregisterReceiver(userAddedReceiver);
        }
    }

    void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        packageReceiver = new RomBroadcastReceiver();
        registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    void registerTraceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.pro.ACTION_TRACE_ROM");
        traceRomReceiver = new RomBroadcastReceiver();
        registerReceiver(traceRomReceiver, filter);
    }

    private void unregisterTraceReceiver() {
        if (traceRomReceiver != null) {
            unregisterReceiver(traceRomReceiver);
        }
    }

    void registerHotseatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.exscocket.ACTION_LAUNCH_HOTSEAT");
        hotseatReceiver = new RomBroadcastReceiver();
        registerReceiver(hotseatReceiver, filter);
    }

    private void unregisterHotseatReceiver() {
        if (hotseatReceiver != null) {
            unregisterReceiver(hotseatReceiver);
        }
    }

    void registerDetectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.romex.ACTION_PACKAGE_DETECT");
        traceReceiver = new RomBroadcastReceiver();
        registerReceiver(traceReceiver, filter);
    }

    private void unregisterDetectReceiver() {
        if (traceReceiver != null) {
            unregisterReceiver(traceReceiver);
        }
    }

    void registerAudioReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.romex.ACTION_AUDIO_SPEAKON");
        filter.addAction("com.galtator.romex.ACTION_AUDIO_MODE");
        filter.addAction("com.galtator.romex.ACTION_AUDIO_REQ_FOCUS");
        filter.addAction("com.galtator.romex.ACTION_AUDIO_ABAND_FOCUS");
        audioReceiver = new RomBroadcastReceiver();
        registerReceiver(audioReceiver, filter);
    }

    private void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
        }
    }

    void registerUserReceivers() {
        if (userReceivers == null) {
            userReceivers = new SparseArray<>();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.romex.ACTION_REQUEST_PERMISSION");
        filter.addAction("com.galtator.romex.ACTION_CUSTOM_EVENT");

        List<UserHandle> handles = UserHelper.getUserProfiles(ExRomService.this);
        if (handles == null || handles.size() <= 1) {
            int userId = UserHelper.getUserId();
            RomBroadcastReceiver receiver = userReceivers.get(userId);
            if (receiver == null) {
                receiver = new RomBroadcastReceiver();
                registerReceiver(receiver, filter);
                userReceivers.put(userId, receiver);
            }
        } else {
            for (UserHandle handle : handles) {
                //Multuser mode
                int userId = UserHelper.getUserHandleId(handle);
                RomBroadcastReceiver receiver = userReceivers.get(userId);
                if (receiver == null) {
                    receiver = new RomBroadcastReceiver();
                    receiver.userId = userId;
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmosR", "注册权限监听广播：userId: " + userId);
                    }
                    ReceiverUtils.registerReceiverAsUser(ExRomService.this, receiver, filter, userId, null);
                    userReceivers.put(userId, receiver);
                }
            }
        }
    }

    private void unregisterUserReceivers() {
        if (userReceivers != null) {
            try {
                int size = userReceivers.size();
                for (int i = 0; i < size; i++) {
                    unregisterReceiver(userReceivers.valueAt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerRomEventReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtator.romex.ACTION_ROM_EVENT");

        romEventReceiver = new RomBroadcastReceiver();
        registerReceiver(romEventReceiver, filter);
    }

    private void unregisterRomEventReceiver() {
        if (romEventReceiver != null) {
            unregisterReceiver(romEventReceiver);
        }
    }

    private String extractPackageLabel(String packageString) {
        String pkg = null;
        if (packageString != null) {
            String[] datas = packageString.split("\\|");
            for (String data : datas) {
                if (data.startsWith("pkg=")) {
                    pkg = data.replace("pkg=", "");
                }
                if (data.startsWith("p=")) {
                    data.replace("p=", "");
                }
                if (data.startsWith("r=")) {
                    data.replace("r=", "");
                }
            }
        }
        packageString = getAppLabel(pkg);
        return packageString;
    }

    private void sendCommonCommand(int command, String data) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", command + " type sendCommonCmdToEngine text " + data);
        }
        ArgsParcel parcel = new ArgsParcel(command, data);
        RomMessage commutruMsg = new RomMessage(20);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(parcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    private void sendClipCopy(String text) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "sendClipCopyCut text " + text);
        }
        ArgsParcel argParcel = new ArgsParcel(-1, text);
        RomMessage commutruMsg = new RomMessage(18);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(argParcel, 0);
        engineClient.dispatchMessage(0, commutruMsg);
    }

    @Override
    public void sendClipedTextViaSocket(String text) {
        int clipEnable = getSystemPropertyInt("persist.clip.enable", 1);
        if (clipEnable > 0) {
            sendClipCopy(text);
        } else {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "clip is disable ");
            }
        }
    }

    @Override
    public void onMuteChange(boolean isRingerSilent) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "onMuteChange service " + isRingerSilent);
        }
        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage(5012);
            message.obj = isRingerSilent;
            message.sendToTarget();
        }
    }

    private void initNotificationListener() {
        if (!RomNotificationListenerService.isNotificationListenersEnabled(getApplicationContext())) {
            RomNotificationListenerService.grantNotificationListenerAccess(getApplicationContext(), getPackageName(), RomNotificationListenerService.class.getName());
        }
        RomNotificationListenerService.toggleNotificationListenerService(getApplicationContext());
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", " initNotificationListener onCreate ");
        }
    }


    @Override
    public void onSettingChanged(String event, Object data) {
        if (mainHandler != null) {
            if ("screen_capture".equals(event)) {
                Message message = mainHandler.obtainMessage(5014);
                message.obj = data;
                message.sendToTarget();
            } else if ("back_key_event".equals(event)) {
                // back key events are not forwarded
            }
        }
    }

    private void sendFileCommand(int command) {
        ArgsParcel parcel = new ArgsParcel(0, "file");
        RomMessage commutruMsg = new RomMessage(command);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(parcel, 0);
        engineClient.dispatchMessage(buildNumber, commutruMsg);
    }

    private void sendTextCommand(int command, String data) {
        ArgsParcel parcel = new ArgsParcel(0, data);
        RomMessage commutruMsg = new RomMessage(command);
        commutruMsg.mParcel.writeInt(buildNumber);
        commutruMsg.mParcel.writeParcelable(parcel, 0);
        engineClient.dispatchMessage(buildNumber, commutruMsg);
    }

    /**
     * 屏幕旋转监听
     */
    @Override
    public void onRotationChanged2(int rotation) {
        //机型横竖屏
        Message message = mainHandler.obtainMessage(5019);
        message.obj = rotation;
        message.sendToTarget();
        //配置横竖屏
        Message messageMore = mainHandler.obtainMessage(5024);
        messageMore.obj = rotation;
        messageMore.sendToTarget();
    }

    private void handleLauncherIntent(Intent intent) {
        if (intent != null) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmosR", "> handleLauncherIntent >" + intent);
            }
            if ("com.galtator.exsocket.rom.TOOL_WIDGET_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5020);
                hotseatMsg.obj = "launch file";
                hotseatMsg.sendToTarget();
            } else if ("com.galtator.exsocket.rom.FILE_TRANS_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5017);
                hotseatMsg.obj = "launch file";
                hotseatMsg.sendToTarget();
            } else if ("com.galtator.exsocket.rom.VMSETTING_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5018);
                hotseatMsg.obj = "launch setting";
                hotseatMsg.sendToTarget();

                enableDebugIfFlagFile();
            } else if ("com.galtator.exsocket.rom.TUTORIAL_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5021);
                hotseatMsg.obj = "launch tutorial";
                hotseatMsg.sendToTarget();
            } else if ("com.galtator.exsocket.rom.IMPORT_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5025);
                hotseatMsg.obj = "launch import";
                hotseatMsg.sendToTarget();
            } else if ("com.galtator.exsocket.rom.CUSTOM_CLICK".equals(intent.getAction())) {
                Message hotseatMsg = mainHandler.obtainMessage(5030);
                String intentExtra = intent.getStringExtra("data");
                hotseatMsg.obj = TextUtils.isEmpty(intentExtra) ? intent.getStringExtra("class_name") : intentExtra;
                hotseatMsg.sendToTarget();
            }
        }
    }

    private void enableDebugIfFlagFile() {
        if (!ExConstants.DEBUG_LOG) {
            try {
                String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
                File debugLog = new File("sdcard/hnxsvm" + dateString);
                if (debugLog.exists()) {
                    Log.d("hnxsvm", "romex debug enable");
                    ExConstants.DEBUG_LOG = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDataList(int msgType, List data) {

    }
}
