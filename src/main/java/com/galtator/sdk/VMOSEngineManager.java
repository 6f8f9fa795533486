/*
 * Keeps one process-wide link to the VMOS server binder, obtained through a content provider call,
 * and caches one engine client per VM built from the engines the server hands out. connectProvider
 * fetches the server and registers an event callback, getServer connects on demand or waits for a
 * connection already in progress, and the getEngineClient family reuses or creates clients on top
 * of it. Server events return through onServerEvent: surface-ready events go to per-VM,
 * per-display listeners on the main thread, and the rest go to registered callbacks on a
 * background event thread or the main thread. VM status combines a root-directory check, the live
 * engine client and the provider's stored state.
 */
package com.galtator.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import com.galtator.core.IVMOSEngine;
import com.galtator.core.VMOSProviderCreatedReceiver;
import com.galtator.env.VMOSEnvironment;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.VMOSStateInfo;
import com.galtator.provider.UriHelper;
import com.galtator.provider.VmosProviderClient;
import com.galtator.sdk.interfaces.ForegroundServiceProxy;
import com.galtator.sdk.listeners.OnVMOSEngineSurfacePreparedListener;
import com.galtator.sdk.listeners.OnVMOSEventCallback;
import com.galtator.server.IVMOSEventCallback;
import com.galtator.server.IVMOSServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class VMOSEngineManager {

  private static VMOSEngineManager instance;
  private IVMOSServer server;
  /**
   * True only while connectProvider runs, so a second caller returns at once and getServer polls
   * until it clears.
   */
  private boolean connecting = false;
  private Class<? extends ForegroundServiceProxy> foregroundServiceClass;

  /**
   * Keyed by vmId; filled by the getEngineClient family and emptied per VM in
   * onEngineDisconnected.
   */
  private final SparseArray<VMOSEngineClient> engineClients = new SparseArray<>();
  /**
   * Outer key is vmId, inner key is displayId, so each display of a VM holds at most one listener.
   */
  private final SparseArray<SparseArray<OnVMOSEngineSurfacePreparedListener>> surfacePreparedListeners = new SparseArray<>();
  private final List<OnVMOSEventCallback> eventCallbacks = new ArrayList<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Backed by its own HandlerThread started in the constructor, so events posted here run off the
   * main thread, one at a time in posting order.
   */
  private final Handler eventHandler;
  private VMOSProviderCreatedReceiver providerReceiver;

  static VMOSEngineManager getInstance() {
    if (instance == null) {
      synchronized (VMOSEngineManager.class) {
        if (instance == null) {
          instance = new VMOSEngineManager();
        }
      }
    }
    return instance;
  }

  private VMOSEngineManager() {
    HandlerThread thread = new HandlerThread("main-event-thread");
    thread.start();
    eventHandler = new Handler(thread.getLooper());
  }

  void addEventCallback(OnVMOSEventCallback l) {
    eventCallbacks.add(l);
  }

  void removeEventCallback(OnVMOSEventCallback l) {
    eventCallbacks.remove(l);
  }

  void clearEventCallbacks() {
    eventCallbacks.clear();
  }

  /**
   * A null listener removes only that display's entry; the emptied inner array stays, and
   * notifySurfacePrepared then sees size 0 and logs a warning instead of posting.
   */
  void setSurfacePreparedListener(int vmId, int displayId,
      OnVMOSEngineSurfacePreparedListener l) {
    SparseArray<OnVMOSEngineSurfacePreparedListener> array = surfacePreparedListeners.get(vmId);
    if (l == null) {
      if (array != null) {
        array.remove(displayId);
      }
    } else {
      if (array == null) {
        array = new SparseArray<>();
        surfacePreparedListeners.put(vmId, array);
      }
      array.put(displayId, l);
    }
  }

  void removeSurfacePreparedListeners(int vmId) {
    surfacePreparedListeners.remove(vmId);
  }

  /**
   * Any exception from isAlive, such as a dead remote process, counts as disconnected.
   */
  private boolean isServerConnected() {
    try {
      return server != null && server.isAlive();
    } catch (Exception e) {
      return false;
    }
  }

  private boolean isClientConnected(VMOSEngineClient engineClient) {
    return engineClient != null && engineClient.isConnected();
  }

  /**
   * 注册provider创建监听器，在provider被创建的时候，自动连接服务进程
   */
  void registerProviderReceiver() {
    // The receiver reconnects only when there is no live server, so repeated provider broadcasts
    // do not reconnect twice.
    providerReceiver = VMOSProviderCreatedReceiver.register(VMOSAppContext.getContext(),
        (context, intent) -> {
          if (!isServerConnected()) {
            connectProvider();
          }
        });
  }

  /**
   * 连接VMOSServerProvider
   */
  void connectProvider() {
    if (connecting) {
      return;
    }
    connecting = true;
    try {
      long current = SystemClock.uptimeMillis();
      Uri uri = UriHelper.getProviderUri(VMOSAppContext.getContext());
      //通过content provider建立连接服务进程的通道
      Bundle data = VMOSAppContext.getContext().getContentResolver()
          .call(uri, "connectProvider", null, null);
      // If the provider call returns null, this line throws; the catch below logs it and server
      // keeps its previous value.
      IBinder binder = data.getBinder("vmos_server_binder");
      //VMOS服务进程中保存VMOSEngine对象的服务，通过它可以获取engine binder
      IVMOSServer newServer = IVMOSServer.Stub.asInterface(
          binder);
      if (newServer == null) {
        throw new NullPointerException("connect provider failure");
      }
      //注册客户端的回调
      newServer.registerClient(VMOSAppContext.getProcessName(),
          new IVMOSEventCallback.Stub() {
            @Override
            public void onEvent(int vmId, int type, int errCode, Bundle b)
                throws RemoteException {
              onServerEvent(vmId, type, errCode, b);
            }
          });
      // Assigned only after registerClient succeeds, so a failed registration never exposes a
      // server without a callback.
      server = newServer;
      VMOSLogger.d("connect provider cost %dms - %s",
          (SystemClock.uptimeMillis() - current), Thread.currentThread().getName());
    } catch (Exception e) {
      VMOSLogger.e(e);
    }
    // Reached after both success and failure because every exception is caught above.
    connecting = false;
  }

  void setForegroundServiceClass(
      Class<? extends ForegroundServiceProxy> foregroundServiceClass) {
    this.foregroundServiceClass = foregroundServiceClass;
  }

  /**
   * vmId is not used; every VM gets the same class.
   */
  Class<? extends ForegroundServiceProxy> getForegroundServiceClass(int vmId) {
    return foregroundServiceClass;
  }

  void onEngineConnected(int vmId, IVMOSEngine engine, VMOSEngineClient client) {
    VMOSLogger
        .d("VMOSProviderClient - %d onVMOSEngineConnected, engine = %s, %s", vmId, engine,
            Thread.currentThread().getName());
    // getServer may connect here or throw; a RemoteException is ignored, and other exceptions are
    // only logged.
    try {
      //将engine加入服务进程
      getServer().addEngine(vmId, engine);
    } catch (RemoteException e) {
      // do nothing
    } catch (Exception e) {
      VMOSLogger.w(e);
    }
  }

  void onEngineDisconnected(int vmId) {
    // Only a VM with a cached client triggers removal on the server; an unknown vmId does nothing.
    if (engineClients.indexOfKey(vmId) >= 0) {
      engineClients.remove(vmId);
      VMOSLogger
          .d("VMOSProviderClient - %d onVMOSEngineDisconnected, %s", vmId,
              Thread.currentThread().getName());
      try {
        getServer().removeEngine(vmId);
      } catch (RemoteException e) {
        // do nothing
      } catch (Exception e) {
        VMOSLogger.w(e);
      }
    }
  }

  IVMOSServer getServer() {
    long current = SystemClock.uptimeMillis();
    // A live server returns at once; a connection in progress is polled every 1 ms for up to 3000
    // ms; otherwise this thread connects synchronously.
    if (!isServerConnected()) {
      if (connecting) {
        //等待正在进行的连接，最多3秒
        while (connecting && (SystemClock.uptimeMillis() - current) < 3000L) {
          try {
            Thread.sleep(1);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } else {
        this.connectProvider();
      }
    }
    // Only a null server throws; after a timeout or a failed reconnect, an older non-null
    // reference is still returned.
    if (server == null) {
      throw new NullPointerException(
          "provider client not connected (" + (SystemClock.uptimeMillis() - current)
              + "ms)");
    }
    return server;
  }

  boolean hasEngineClient(int vmId) {
    return engineClients.indexOfKey(vmId) >= 0;
  }

  /**
   * withLock true goes through getServer and may block or connect; false reads the current field
   * and never connects. When the server has no engine, the cached client is returned as is,
   * connected or not.
   */
  VMOSEngineClient getEngineClient(int vmId, boolean withLock) {
    VMOSEngineClient client = engineClients.get(vmId);
    try {
      IVMOSServer currentConnection =
          withLock ? getServer() : server;
      if (!isClientConnected(client) && currentConnection != null) {
        IVMOSEngine engine = currentConnection.getEngine(vmId);
        if (engine != null) {
          client = new VMOSEngineClient(vmId, engine);
          engineClients.put(vmId, client);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return client;
  }

  /**
   * When the server holds no engine for the VM, a new client connects to the engine itself; any
   * exception yields null.
   */
  VMOSEngineClient getOrConnectEngineClient(int vmId) {
    try {
      VMOSEngineClient client = getEngineClient(vmId, true);
      if (!isClientConnected(client)) {
        client = new VMOSEngineClient(vmId).connectEngine();
        engineClients.put(vmId, client);
      }
      return client;
    } catch (Exception e) {
      VMOSLogger.e(e);
    }
    return null;
  }

  VMOSEngineClient connectEngineClientIfVmExists(int vmId) {
    try {
      VMOSEngineClient client = getEngineClient(vmId, true);
      if (!isClientConnected(client)) {
        // Unlike getOrConnectEngineClient, this returns null when VMOS has no such VM instead of
        // connecting.
        if (VMOS.get().findVMOS(vmId) == null) {
          VMOSLogger.d("没有找到对应虚拟机：" + vmId);
          return null;
        }
        client = new VMOSEngineClient(vmId).connectEngine();
        engineClients.put(vmId, client);
      }
      return client;
    } catch (Exception e) {
      VMOSLogger.e(e);
    }
    return null;
  }

  /**
   * 服务事件回调入口
   *
   * @param vmId    虚拟机id
   * @param type    事件类型
   * @param errCode 事件状态
   * @param b       事件数据
   */
  void onServerEvent(int vmId, int type, int errCode, Bundle b) {
    // Type 1006 counts as surface-ready only with errCode 2002; type 1006 with errCode 0 falls
    // through to the main-thread dispatch below.
    if (2002 == errCode && 1006
        == type) {
      //虚拟机surface准备好，通知监听器
      notifySurfacePrepared(vmId);
    } else if (1011 == type
        || 1008 == type
        || 1014 == type
        || 1015 == type
        || 1026 == type) {
      // These five types run on the event thread and not on the main thread.
      dispatchEvent(eventHandler, vmId, type, errCode, b);
    } else {
      dispatchEvent(mainHandler, vmId, type, errCode, b);
    }
  }

  /**
   * 通过指定的handler回调事件
   *
   * @param handler 执行回调的handler
   * @param vmId    虚拟机id
   * @param type    事件类型
   * @param errCode 事件状态
   * @param b       事件数据
   */
  private void dispatchEvent(Handler handler, int vmId, int type, int errCode,
      Bundle b) {
    // With no callbacks at dispatch time the event is dropped, not queued, so callbacks added
    // later never see it.
    if (!eventCallbacks.isEmpty()) {
      handler
          .post(() -> notifyEventCallbacks(vmId, type, errCode, b));
    }
  }

  /**
   * 依次回调所有事件监听器
   *
   * @param vmId    虚拟机id
   * @param type    事件类型
   * @param errCode 事件状态
   * @param eb      事件数据
   */
  private void notifyEventCallbacks(int vmId, int type, int errCode, Bundle eb) {
    // The size is re-read each pass, and a failing callback is logged without stopping the ones
    // after it.
    for (int i = 0; i < eventCallbacks.size(); i++) {
      try {
        eventCallbacks.get(i).onReceivedEvent(vmId, type, errCode, eb);
      } catch (Exception e) {
        VMOSLogger.w("callback vm event error : index = " + i + ", vmId = " + vmId
            + ", type = " + type
            + ", state = " + errCode, e);
      }
    }
  }

  /**
   * 虚拟机surface准备好，通知监听器
   *
   * @param vmId 虚拟机id
   */
  private void notifySurfacePrepared(int vmId) {
    // Both are read now; the posted task iterates this same SparseArray object, so a listener
    // removed before it runs is skipped.
    VMOSEngineClient client = engineClients.get(vmId);
    SparseArray<OnVMOSEngineSurfacePreparedListener> listeners = surfacePreparedListeners
        .get(vmId);
    if (client != null && listeners != null && listeners.size() > 0) {
      mainHandler.post(() -> {
        //在主线程回调
        notifySurfacePreparedListeners(listeners, vmId, client);
      });
    } else {
      VMOSLogger.w("notify surface prepared error : vmId = " + vmId
          + ", client = " + client + ", listeners = " + listeners);
    }
  }

  /**
   * 虚拟机surface准备好，通知监听器
   *
   * @param listeners listeners 监听器集合
   * @param vmId      虚拟机id
   * @param client    虚拟机客户端，可以用来控制虚拟机
   */
  private static void notifySurfacePreparedListeners(
      SparseArray<OnVMOSEngineSurfacePreparedListener> listeners,
      int vmId,
      VMOSEngineClient client) {
    // Each listener gets its own try, so one throwing listener does not block the other displays.
    for (int i = 0; i < listeners.size(); i++) {
      OnVMOSEngineSurfacePreparedListener
          l = null;
      try {
        l = listeners.valueAt(i);
        l.onVMOSEngineSurfacePrepared(vmId, client);
      } catch (Exception e) {
        VMOSLogger.w("callback surface prepared listener error : listener = " + l, e);
      }
    }
  }

  /**
   * 获取虚拟机状态信息
   *
   * @param vmId 虚拟机id
   * @return 虚拟机状态
   */
  VMOSStateInfo getVmState(int vmId) {
    // The provider's stored state is the base; a non-zero local status overrides its status field,
    // and a null state is returned unchanged.
    VMOSStateInfo state = VmosProviderClient.getStateInfo(vmId);
    if (state != null) {
      int status = getVmRunningStatus(vmId);
      if (status != 0) {
        state.setStatus(status);
      }
    }
    return state;
  }

  /**
   * 获取虚拟机正在运行状态码
   *
   * @param vmId 虚拟机id
   * @return 虚拟机状态码，无法确定时为0
   */
  private int getVmRunningStatus(int vmId) {
    File vmRootDir = VMOSEnvironment.getVmRootDir(vmId);
    // Checked before any server call, so a VM whose files are gone reports 1 without connecting.
    if (!vmRootDir.exists()) {
      //虚拟机文件不存在，返回状态1
      return 1;
    }
    // Passing true may block up to 3 seconds or connect to the server.
    VMOSEngineClient engineClient = this.getEngineClient(vmId, true);
    if (engineClient != null) {
      //返回引擎客户端的状态
      return engineClient.getStatus();
    }
    return 0;
  }

  /**
   * Example: root dir missing gives 1 without asking the provider; root dir present with no engine
   * client, or a client reporting 0, falls back to the provider's stored code.
   */
  int getVmStatusCode(int vmId) {
    int runningStatus = getVmRunningStatus(vmId);
    if (runningStatus == 0) {
      return VmosProviderClient.getStatusCode(vmId);
    }
    return runningStatus;
  }
}
