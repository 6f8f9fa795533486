package cn.telvavia.warzone;

/**
 * The host's part for the app's services under Robolectric, which binds none by itself: once
 * turned on, a bindService call for a service that the manifest declares has Robolectric create
 * that service (once per component, with the caller's intent) and hands its onBind binder to the
 * caller's ServiceConnection on the main looper. Providers of the manifest Robolectric creates by
 * itself on first use.
 */
public final class HostServices {

    private HostServices() {
    }

    public static void bindManifestServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }
}
