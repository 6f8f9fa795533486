/*
 * Keeps at most one ContentObserver per string key registered with the content resolver, so
 * observers can be removed by key or all at once. The single instance also owns a started
 * HandlerThread whose Handler is exposed through getHandler for work off the main thread.
 */
package com.galtator.exsocket.sample.rom;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentObserverRegistry {

    private static ContentObserverRegistry instance;

    /**
     * A LinkedHashMap makes unregistering everything go in registration order.
     */
    private final Map<String, ContentObserver> observers = new LinkedHashMap<>();
    private final Handler handler;

    private ContentObserverRegistry() {
        HandlerThread contentChangedThread = new HandlerThread("content-changed-thread");
        // The thread is started before getLooper is called, because getLooper only returns a
        // looper for a started thread.
        contentChangedThread.start();
        handler = new Handler(contentChangedThread.getLooper());
    }

    /**
     * Package-private; the first call builds the registry and starts its thread.
     */
    static ContentObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ContentObserverRegistry.class) {
                if (instance == null) {
                    instance = new ContentObserverRegistry();
                }
            }
        }

        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void registerObserver(Context context, String key, Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        // A blank key, null uri or null observer is ignored. A key already present keeps its first
        // observer, and the new observer is never registered.
        if (!TextUtils.isEmpty(key) && uri != null && observer != null) {
            if (observers.containsKey(key)) {
                return;
            }
            context.getContentResolver().registerContentObserver(uri, notifyForDescendants, observer);
            observers.put(key, observer);
        }
    }

    public void unregisterObserver(Context context, String key) {
        // A null or empty key unregisters and forgets every observer. Otherwise only that key's
        // observer is removed, and an unknown key does nothing.
        if (TextUtils.isEmpty(key)) {
            for (Map.Entry<String, ContentObserver> entry : observers.entrySet()) {
                context.getContentResolver().unregisterContentObserver(entry.getValue());
            }
            observers.clear();
        } else {
            ContentObserver observer = observers.get(key);
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
                observers.remove(key);
            }
        }
    }
}
