/*
 * Wraps a bound Android service (EnginService) behind one method per request: each public send or
 * query method checks engineConnected and remoteEngine, packs its arguments into an ArgsParcel,
 * and passes it with a fixed integer code to getInfo, setStatus, sendCommand, execForResult or
 * executeWithArgs, returning the service's string or null. EngineServiceConnection sets
 * remoteEngine on connect, clears it on disconnect and fans both events out to
 * EngineConnectListener objects. Message listeners are wrapped in MessageListenerWrapper, whose
 * callback stub is registered with the service per romId and also tracks per-rom back-code state
 * used by injectBackCode. setContext must be called before the start, bind, unbind or stop
 * methods, and the listener methods do nothing until the connection is up.
 */
package com.galtator.exsocket.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.galtator.exsocket.ArgsParcel;
import com.galtator.exsocket.Callback;
import com.galtator.exsocket.EnginService;
import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.ResultParcel;
import com.galtator.exsocket.utils.ExLog;

import java.util.List;

/**
 * client to exchange data with engine
 */
public class EngineExchangeClient {

    /**
     * Set true only in onServiceConnected and cleared on disconnect or unbind; every request
     * method tests it together with remoteEngine, so calls made before the connection arrives are
     * silently dropped.
     */
    protected boolean engineConnected = false;
    /**
     * Proxy from EnginService.Stub.asInterface; it is null whenever engineConnected has been
     * cleared.
     */
    protected EnginService remoteEngine;
    /**
     * The start, bind, unbind and stop methods all dereference this, so setContext has to run
     * first.
     */
    private Context context;
    /**
     * Replaced on each bindEngineService call made while disconnected; unbindEngineService hands
     * this same instance back to unbindService.
     */
    private EngineExchangeClient.EngineServiceConnection serviceConnection;
    /**
     * Maps each caller's listener to its wrapper so removal can unregister the same callback stub
     * that was registered; guarded by messageLock and emptied when the service disconnects.
     */
    private final ArrayMap<EngineExchangeClient.EngineMessageListener, EngineExchangeClient.MessageListenerWrapper> messageListeners = new ArrayMap<>();
    private final Object messageLock = new Object();
    /**
     * Keyed by the listener's hashCode rather than by the listener, so two listeners with equal
     * hash codes count as one entry; guarded by connectLock.
     */
    private final ArrayMap<Integer, EngineExchangeClient.EngineConnectListener> connectListeners = new ArrayMap<>();
    private final Object connectLock = new Object();
    /**
     * Monitor that handleBackCodeResult notifies and waitBackCodeResult waits on; it also guards
     * backCodeResult.
     */
    private Object backCodeLock = new Object();
    /**
     * Last back-code answer: true only when a result with response 20 and mediaType 3 carried data
     * "1".
     */
    private boolean backCodeResult = false;
    /**
     * Per-romId flag: an entry is put when a result with response 9 arrives and removed on
     * response 24 for the same romId; waitBackCodeResult waits only while the entry exists and is
     * true.
     */
    private SparseArray<Boolean> backCodeInjecting = new SparseArray<Boolean>();

    /**
     * Goes through getInfo with code -26 and ignores its return; a RemoteException is printed and
     * swallowed, as in every request method here, so the caller gets no sign of failure.
     */
    public void sendPowerOff(int romId) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.getInfo(romId, -26);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard as the other requests, then setStatus with -25.
     */
    public void sendReboot(int romId) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.setStatus(romId, -25);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same path as sendReboot but with status 1.
     */
    public void sendBoot(int romId) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.setStatus(romId, 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The romId is also the parcel's first field; command code is fixed at 10 and nothing is
     * returned to the caller.
     */
    public void sendCommand(int romId, String content) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, content);
                remoteEngine.sendCommand(romId, 10, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as sendCommand but the caller picks the code, so code 17 makes the same call as
     * sendMessage and 10 the same as sendCommand.
     */
    public void sendCommandWithCode(int romId, int code, String content) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, content);
                remoteEngine.sendCommand(romId, code, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical to sendCommand apart from code 17.
     */
    public void sendMessage(int romId, String content) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, content);
                remoteEngine.sendCommand(romId, 17, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status 16 through setStatus; any reply can only come back through a registered callback,
     * since nothing is returned here.
     */
    public void sendStatusRequest(int romId) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.setStatus(romId, 16);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the size as width_height, so 1080 by 1920 becomes "1080_1920", sent under code 48.
     */
    public void sendDisplaySize(int romId, int width, int height) {
        if (engineConnected && remoteEngine != null) {
            try {
                String widthHeightStr = width + "_" + height;
                ArgsParcel cmd = new ArgsParcel(romId, widthHeightStr);
                remoteEngine.sendCommand(romId, 48, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The id is sent as a string twice, e.g. 7 becomes ("7", "7"), under code 49.
     */
    public void sendPropertySet(int romId, int id) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, String.valueOf(id), String.valueOf(id));
                remoteEngine.sendCommand(romId, 49, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Here the caller's cmdcode goes in the parcel's first field while the service code stays
     * fixed at 3; null is returned both when disconnected and on RemoteException, so a null result
     * does not tell those cases apart.
     */
    public String queryWithParams(int romId, String command, String params, int cmdcode) {
        String data = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(cmdcode, command, params);
                data = remoteEngine.execForResult(romId, 3, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * request result from engine
     */
    public void sendRequest13(int romId, String localconfig, int type) {
        // The type rides in the parcel's first field under code 13; the string execForResult
        // returns is discarded.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(type, localconfig);
                remoteEngine.execForResult(romId, 13, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendPairing(int romId, String ip, String code) {
        // Joins ip and code with a semicolon, so "a" and "b" become "a;b", and sends it under code
        // 39 with 0 as the parcel's first field; the reply string is discarded.
        if (engineConnected && remoteEngine != null) {
            try {
                String command = ip + ";" + code;
                ArgsParcel cmd = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 39, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest4(int romId, int type) {
        // The parcel carries only the type and a null string; code 4, reply discarded.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(type, null);
                remoteEngine.execForResult(romId, 4, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 44 with 0 as the first field; returns the service's string, or null when disconnected
     * or on RemoteException.
     */
    public String queryDeviceInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, options);
                result = remoteEngine.execForResult(romId, 44, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as queryDeviceInfo with code 45.
     */
    public String queryProcessInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, options);
                result = remoteEngine.execForResult(romId, 45, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as queryDeviceInfo with code 46.
     */
    public String queryNetworkInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, options);
                result = remoteEngine.execForResult(romId, 46, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as queryDeviceInfo with code 47.
     */
    public String queryStorageInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, options);
                result = remoteEngine.execForResult(romId, 47, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The index is sent as a string twice, e.g. 3 becomes ("3", "3"), under code 52.
     */
    public String queryPropertyByIndex(int romId, int index) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, String.valueOf(index), String.valueOf(index));
                result = remoteEngine.execForResult(romId, 52, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * String.valueOf turns a null key into the text "null" rather than passing null; code 53.
     */
    public String queryPropertyByName(int romId, String key) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, String.valueOf(key), String.valueOf(key));
                result = remoteEngine.execForResult(romId, 53, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses executeWithArgs with the single target "system_server" and call code 1, while 56
     * travels in the parcel's first field.
     */
    public String queryServiceInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(56, options, options);
                result = remoteEngine.executeWithArgs(romId, new String[]{"system_server"}, 1, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The layout is reversed from queryServiceInfo: 57 is the call code and the parcel's first
     * field is 0; the target is "com.android.phone".
     */
    public String queryTelephonyInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, options, options);
                result = remoteEngine.executeWithArgs(romId, new String[]{"com.android.phone"}, 57, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parcel field 58 with call code 3, target "system_server".
     */
    public String queryFileInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(58, options, options);
                result = remoteEngine.executeWithArgs(romId, new String[]{"system_server"}, 3, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same layout as queryServiceInfo, with 0x3c in the parcel's first field and call code 1.
     */
    public String queryBinderInfo(int romId, String options) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0x3c, options, options);
                result = remoteEngine.executeWithArgs(romId, new String[]{"system_server"}, 1, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Goes through sendCommand, not execForResult, with type first and localconfig in both string
     * fields, under code 54.
     */
    public void sendRequest54(int romId, String localconfig, int type) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(type, localconfig, localconfig);
                remoteEngine.sendCommand(romId, 54, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like sendRequest54 but the first field is 0 and the code is 55.
     */
    public void sendRequest55(int romId, String localconfig) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, localconfig, localconfig);
                remoteEngine.sendCommand(romId, 55, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public String generateUuid(int romId, int romVersion, int engineId) {
        // Parcel order is engineId, romVersion, then a null string under code 2; the result is
        // logged and returned, or null when disconnected or on RemoteException.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(engineId, romVersion, null);
                String result = remoteEngine.execForResult(romId, 2, cmd);
                Log.d("exvmoseng", "onReceiveResult generate uuid " + result);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * request result from engine
     */
    public String generateUuidForEngine(int engineId) {
        // The engineId goes where other calls pass a romId; code 38 with an empty parcel, result
        // logged and returned.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, null);
                String result = remoteEngine.execForResult(engineId, 38, cmd);
                Log.d("exvmoseng", "onReceiveResult generate uuid " + result);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * request result from engine
     */
    public String queryEngineStatus(int engineId) {
        // Code 59 with an empty parcel, addressed by engineId; null when disconnected or on
        // RemoteException.
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, null);
                result = remoteEngine.execForResult(engineId, 59, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same as queryEngineStatus with code 61.
     */
    public String queryEngineVersion(int engineId) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(0, null);
                result = remoteEngine.execForResult(engineId, 61, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The caller's cmd goes in the parcel's first field while the service code stays fixed at 118.
     */
    public String queryExtended(int engineId, String options, int cmd) {
        String result = null;
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel arg = new ArgsParcel(cmd, options);
                result = remoteEngine.execForResult(engineId, 118, arg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * request result from engine
     */
    public void sendRequest5(int romId, String command) {
        // Code 5 with 0 as the first field; reply discarded.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 5, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest29(int romId, String command) {
        // Same shape as sendRequest5 with code 29.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 29, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest23(int romId, String command, int arg) {
        // Parcel order is arg, 0, then command, under code 23; reply discarded.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(arg, 0, command);
                remoteEngine.execForResult(romId, 23, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest36(int romId, String command) {
        // Same shape as sendRequest5 with code 36.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 36, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest41(int romId, String command) {
        // Same shape as sendRequest5 with code 41.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 41, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest43(int romId, String command) {
        // Same shape as sendRequest5 with code 43.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel params = new ArgsParcel(0, command);
                remoteEngine.execForResult(romId, 43, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest6(int romId, int type, String localconfig, int value) {
        // Parcel order is type, value, localconfig under code 6; injectBackCode calls this with
        // type 3 and value 1.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(type, value, localconfig);
                remoteEngine.execForResult(romId, 6, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * request result from engine
     */
    public void sendRequest50(int romId, String key) {
        // The romId is both the target and the parcel's first field, with key in both string
        // fields; it goes through execForResult, unlike sendRequest51.
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, key, key);
                remoteEngine.execForResult(romId, 50, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parcel as sendRequest50 but sent through sendCommand with code 51.
     */
    public void sendRequest51(int romId, String key) {
        if (engineConnected && remoteEngine != null) {
            try {
                ArgsParcel cmd = new ArgsParcel(romId, key, key);
                remoteEngine.sendCommand(romId, 51, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends first, then waits; the wait happens only if a response-9 result for this id has
     * already marked it in backCodeInjecting, otherwise false comes back at once, including when
     * disconnected.
     */
    public boolean injectBackCode(int engineId) {
        sendRequest6(engineId, 3, "key_vmos_back_code_inject", 1);
        return waitBackCodeResult(engineId, "key_vmos_back_code_inject");
    }

    /**
     * Passes any code straight to getInfo, so sendRaw(id, -26) makes the same call as
     * sendPowerOff(id).
     */
    public void sendRaw(int romId, int cmd) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.getInfo(romId, cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands a ResultParcel back to the service through reportResult; dropped when not connected.
     */
    public void sendParcel(ResultParcel parcel) {
        if (engineConnected && remoteEngine != null) {
            try {
                remoteEngine.reportResult(parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setContext(Context cxt) {
        // Stored as given; every later Intent and service call uses this context.
        context = cxt;
    }

    public void startEngineService(Class s) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "startEnginExchangeService enginconnected " + engineConnected);
        }
        // Starts only while not connected; a null ComponentName is only logged and any exception
        // is printed, so the caller sees no failure.
        if (!engineConnected) {
            Intent i = new Intent(context, s);
            ComponentName cn;
            try {
                cn = context.startService(i);
                if (cn == null) {
                    if (ExConstants.DEBUG_LOG) {
                        ExLog.d("exvmoseng", "Failed to start EnginExchangeService");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindEngineService(Class s) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "connectEnginExchangeService enginconnected " + engineConnected);
        }
        // Binding is asynchronous: engineConnected stays false until onServiceConnected runs, so
        // requests issued right after this returns are dropped; BIND_AUTO_CREATE creates the
        // service if needed, and a false result is only logged.
        if (!engineConnected) {
            Intent i = new Intent(context, s);
            serviceConnection = new EngineServiceConnection();
            boolean result = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!result && ExConstants.DEBUG_LOG) {
                ExLog.d("exvmoseng", "Failed to connect to EnginExchangeService.");
            }
        }
    }

    /**
     * On Android, a normal unbind does not call onServiceDisconnected. For that reason,
     * engineConnected and remoteEngine are cleared here.
     */
    public void unbindEngineService() {
        // Does nothing unless the connection callback has already run, so a bind that has not yet
        // connected is not unbound here.
        if (engineConnected && serviceConnection != null) {
            context.unbindService(serviceConnection);
            remoteEngine = null;
            engineConnected = false;
        }
    }

    public void stopEngineService(Class s) {
        // Runs regardless of connection state and does not unbind, so a bound service keeps its
        // binding.
        Intent i = new Intent(context, s);
        context.stopService(i);
    }

    private void notifyEngineConnected() {
        // Listeners are called on the caller's thread while connectLock is held; exceptions are
        // not caught here, unlike the disconnect path.
        synchronized (connectLock) {
            for (EngineExchangeClient.EngineConnectListener l : connectListeners.values()) {
                l.onEngineConnected();
            }
        }
    }

    private void notifyEngineDisconnected() {
        // Each call is caught and logged so one failing listener does not keep the rest from
        // hearing about the disconnect.
        synchronized (connectLock) {
            for (EngineExchangeClient.EngineConnectListener l : connectListeners.values()) {
                try {
                    l.onEngineDisconnected();
                } catch (Exception e) {
                    Log.d("exvmoseng", "Error in onEngineDisconnected.", e);
                }
            }
        }
    }

    public void addOnEngineConnectListener(EngineExchangeClient.EngineConnectListener l) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "Attempted to addOnEngineConnectListener enginListener " + l);
        }
        // The null check comes after the log line that prints the listener, so a null listener is
        // logged before the exception.
        if (l == null) {
            throw new IllegalArgumentException("listener connect  may not be null");
        }
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "Attempted to addOnEngineConnectListener>>>");
        }
        synchronized (connectLock) {
            // The lookup is by hashCode, so any listener whose hash matches one already stored is
            // ignored as a duplicate.
            EngineExchangeClient.EngineConnectListener i = connectListeners.get(l.hashCode());
            if (i != null) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "Attempted to add engine connect listener twice, ignoring.");
                }
                return;
            }
            try {
                connectListeners.put(l.hashCode(), l);
            } catch (Exception e) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "Error in addOnEngineConnectListener." + e);
                }
            }
        }
    }

    public void removeOnEngineConnectListener(EngineExchangeClient.EngineConnectListener l) {
        // Removes whatever listener is stored under this hash code, even a different object with
        // an equal hash.
        if (l == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "Attempted to removeOnEngineConnectListener");
        }
        synchronized (connectLock) {
            connectListeners.remove(l.hashCode());
        }
    }

    public void addOnEngineMessageListener(int romId, EngineExchangeClient.EngineMessageListener l) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "rom:" + romId + " addOnEngineMessageListener" + engineConnected + "   >>>>  " + remoteEngine);
        }
        // Returns before the null check when disconnected, so a null listener throws only while
        // connected, and listeners offered before connecting are not remembered.
        if (!engineConnected || remoteEngine == null) {
            return;
        }
        if (l == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        synchronized (messageLock) {
            // The map is keyed by listener alone, so adding the same listener again for a
            // different romId is ignored as a duplicate.
            EngineExchangeClient.MessageListenerWrapper wrapper = messageListeners.get(l);
            if (wrapper != null) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "Attempted to add engine listener twice, ignoring.");
                }
                return;
            }

            // The wrapper goes into the map only after registerCallback succeeds, so a
            // RemoteException leaves nothing recorded locally.
            wrapper = new EngineExchangeClient.MessageListenerWrapper(l);
            try {
                remoteEngine.registerCallback(romId, wrapper.callback);
                messageListeners.put(l, wrapper);
            } catch (RemoteException e) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "Error in addOnEngineMessageListener." + e);
                }
            }
        }
    }

    public void removeOnEngineMessageListener(int romId, EngineExchangeClient.EngineMessageListener l) {
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", "rom:" + romId + ",removeOnEngineMessageListener" + engineConnected + "   >>>>  " + remoteEngine);
        }
        // When disconnected this returns early; onServiceDisconnected has already emptied the map.
        if (!engineConnected || remoteEngine == null) {
            return;
        }
        if (l == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        synchronized (messageLock) {
            // The entry leaves the map before the remote unregister, so it stays removed locally
            // even if unregisterCallback throws.
            EngineExchangeClient.MessageListenerWrapper wrapper = messageListeners.remove(l);
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmoseng", "removeOnEngineMessageListener wrapper  >>>>  " + wrapper);
            }

            if (wrapper == null) {
                return;
            }
            try {
                remoteEngine.unregisterCallback(romId, wrapper.callback);
            } catch (RemoteException e) {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "Error in removeOnEngineMessageListener." + e);
                }
            }
        }
    }

    /**
     * Same test every request method applies before talking to the service.
     */
    public boolean isEngineReady() {
        return (engineConnected && remoteEngine != null);
    }

    private boolean waitBackCodeResult(int id, String key) {
        // Reacts only to this one key; any other key yields false without waiting.
        if ("key_vmos_back_code_inject".equals(key)) {
            try {
                // indexOfKey is checked first because get returns null for a missing key, and
                // unboxing that null would throw.
                if (backCodeInjecting.indexOfKey(id) >= 0 && backCodeInjecting.get(id)) {
                    synchronized (backCodeLock) {
                        try {
                            // Waits at most 100 ms; a notifyAll from handleBackCodeResult ends it
                            // sooner, otherwise backCodeResult keeps whatever value it held
                            // before.
                            backCodeLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return false;
                        }
                        // Returns the negation of backCodeResult as it stands after the wait; an
                        // interrupt returns false instead.
                        return !backCodeResult;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void handleBackCodeResult(ResultParcel result) {
        // Acts only on response 20 with mediaType 3; data "1" sets true, while "0" or null set
        // false, then notifyAll wakes any thread in waitBackCodeResult.
        if (result.response == 20 && result.mediaType == 3) {
            synchronized (backCodeLock) {
                backCodeResult = "1".equals(result.data);
                backCodeLock.notifyAll();
            }
        }
    }

    public interface EngineMessageListener {
        void onResult(ResultParcel result);

        void onMessage(int romId, int request, int arg, List data);
    }

    /**
     * Called from the ServiceConnection callbacks while connectLock is held.
     */
    public interface EngineConnectListener {
        void onEngineConnected();

        void onEngineDisconnected();
    }

    class EngineServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmoseng", "EnginExchangeService onServiceConnected.");
            }
            // Both fields are set before listeners are told, so a listener can issue requests from
            // onEngineConnected at once.
            engineConnected = true;
            remoteEngine = EnginService.Stub.asInterface(iservice);
            notifyEngineConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (ExConstants.DEBUG_LOG) {
                ExLog.d("exvmoseng", "EnginExchangeService onServiceDisconnected.");
            }
            // Message listeners are dropped because their callbacks were registered on the lost
            // binder; connect listeners are kept so they hear later reconnects.
            remoteEngine = null;
            engineConnected = false;
            synchronized (messageLock) {
                messageListeners.clear();
            }
            notifyEngineDisconnected();
        }
    }

    /**
     * Keeping the wrapper in messageListeners keeps the same stub instance, which
     * removeOnEngineMessageListener needs for unregisterCallback.
     */
    private final class MessageListenerWrapper {
        private final EngineExchangeClient.EngineMessageListener listener;
        private final Callback.EngineCallbackStub callback = new Callback.EngineCallbackStub() {
            @Override
            public void onMessageCaptured(int romId, int event, int arg, List msg) throws RemoteException {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "OnEngineMessageListener capture >>>>>>." + romId + " list " + msg);
                }
                // Forwards the captured message to the wrapped listener unchanged.
                listener.onMessage(romId, event, arg, msg);
            }

            @Override
            public void onResultReceived(ResultParcel result) throws RemoteException {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmoseng", "onReceiveResult center result>>>>>>." + result);
                }
                // The listener sees the result before the back-code bookkeeping runs: response 9
                // marks the romId, 24 clears it, then handleBackCodeResult may wake a waiting
                // injectBackCode.
                listener.onResult(result);
                if (result.response == 9) {
                    backCodeInjecting.put(result.romId, true);
                }
                if ((result.response == 24) && backCodeInjecting.indexOfKey(result.romId) >= 0) {
                    backCodeInjecting.remove(result.romId);
                }
                handleBackCodeResult(result);
            }

        };

        public MessageListenerWrapper(EngineExchangeClient.EngineMessageListener l) {
            listener = l;
        }
    }
}
