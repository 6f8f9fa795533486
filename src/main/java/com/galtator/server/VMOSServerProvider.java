package com.galtator.server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galtator.core.EngineCallback;
import com.galtator.core.IVMOSEngine;
import com.galtator.core.VMOSProviderCreatedReceiver;
import com.galtator.logger.VMOSLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK server: the VM table (one row a VM) and, through ContentResolver.call, the server binder
 * ("connectProvider"), the engines' registration ("connectEngine") and their event callback
 * ("getEngineCallback"). Every VM event goes from an engine's callback to all registered clients.
 */
public class VMOSServerProvider extends ContentProvider {
    private static final String TABLE = "vm";
    private SQLiteOpenHelper helper;
    private final Server server = new Server();
    private final SparseArray<EngineCallback> engineCallbacks = new SparseArray<>();

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "vmos.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE vm (vm_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, status INTEGER DEFAULT 1,"
                        + " rom_info TEXT, env_info TEXT, default_env_info TEXT, property_info TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        VMOSProviderCreatedReceiver.send(getContext());
        return true;
    }

    /** Callers select one VM by its id with an empty selection. */
    private static String where(String selection, String[] args) {
        return TextUtils.isEmpty(selection) && args != null && args.length == 1 ? "vm_id = ?" : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, where(selection, args), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (!row.containsKey("uuid")) {
            row.put("uuid", UUID.randomUUID().toString());
        }
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(TABLE, values, where(selection, args), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(TABLE, where(selection, args), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("connectProvider".equals(method)) {
            result.putBinder("vmos_server_binder", server);
        } else if ("connectEngine".equals(method)) {
            server.addEngine(extras.getInt("vm_id"), IVMOSEngine.asInterface(extras.getBinder("vmos_engine_binder")));
        } else if ("getEngineCallback".equals(method)) {
            result.putBinder("engine_callback_binder", getEngineCallback(extras.getInt("vm_id")).asBinder());
        }
        return result;
    }

    private synchronized EngineCallback getEngineCallback(int vmId) {
        EngineCallback callback = engineCallbacks.get(vmId);
        if (callback == null) {
            callback = new EngineCallback.Stub() {
                @Override
                public void onEvent(int what, int code, Bundle data) {
                    // 1100: the engine's new VM status, kept in the VM's row
                    if (what == 1100 && data != null && data.containsKey("status")) {
                        ContentValues values = new ContentValues();
                        values.put("status", data.getInt("status"));
                        update(null, values, null, new String[]{String.valueOf(vmId)});
                    }
                    server.dispatch(vmId, what, code, data);
                }

                @Override
                public boolean isConnected() {
                    return true;
                }
            };
            engineCallbacks.put(vmId, callback);
        }
        return callback;
    }

    private static class Server extends IVMOSServer.Stub {
        private final Map<String, IVMOSEventCallback> clients = new LinkedHashMap<>();
        private final SparseArray<IVMOSEngine> engines = new SparseArray<>();

        @Override
        public boolean isAlive() {
            return true;
        }

        @Override
        public synchronized void registerClient(String processName, IVMOSEventCallback callback) {
            clients.put(processName, callback);
        }

        @Override
        public synchronized void addEngine(int vmId, IVMOSEngine engine) {
            if (engine != null) {
                engines.put(vmId, engine);
            }
        }

        @Override
        public synchronized void removeEngine(int vmId) {
            engines.remove(vmId);
        }

        @Override
        public synchronized IVMOSEngine getEngine(int vmId) {
            IVMOSEngine engine = engines.get(vmId);
            if (engine != null && !engine.asBinder().isBinderAlive()) {
                engines.remove(vmId);
                return null;
            }
            return engine;
        }

        synchronized void dispatch(int vmId, int type, int code, Bundle data) {
            for (Map.Entry<String, IVMOSEventCallback> client : new ArrayList<>(clients.entrySet())) {
                try {
                    client.getValue().onEvent(vmId, type, code, data);
                } catch (RemoteException e) {
                    VMOSLogger.w("client gone: " + client.getKey(), e);
                    clients.remove(client.getKey());
                }
            }
        }
    }
}
