package cn.telvavia.warzone;

import org.junit.rules.ExternalResource;

/**
 * The host's part for the app's services under Robolectric, which binds none by itself: once
 * turned on, a bindService call for a service that the manifest declares has Robolectric create
 * that service (once per component, with the caller's intent) and hands its onBind binder to the
 * caller's ServiceConnection on the main looper. Providers of the manifest Robolectric creates by
 * itself on first use. As a test rule it is on for the test only.
 */
public final class HostServices extends ExternalResource {
    private static final String REAL_SERVICES = "robolectric.bindRealServices";

    public static void bindManifestServices() {
        System.setProperty(REAL_SERVICES, "true");
    }

    @Override
    protected void before() {
        bindManifestServices();
    }

    @Override
    protected void after() {
        System.clearProperty(REAL_SERVICES);
    }
}
