package com.nortetec.play;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.home.cloud.CloudPhoneActivity;
import cn.telvavia.warzone.utils.MetadataAgent;
import paas.PaasServer;

/**
 * The cloud-phone session on the default (TCP) answer: the page, the façade and MciPlayManager over the
 * native stand-in and the provider replacement's stream port.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpSessionTest {
    @Rule
    public Backend backend = new Backend();
    private PaasServer paas;

    @Before
    public void setUp() throws Exception {
        paas = new PaasServer(URI.create(MetadataAgent.INSTANCE.getPaasHost(RuntimeEnvironment.getApplication())).getPort());
        for (Map<String, Object> a : backend.server.cloudApps()) {
            paas.addAccount((String) a.get("appKey"), (String) a.get("appSecret"), (String) a.get("desKey"));
        }
    }

    @After
    public void tearDown() {
        paas.stop();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.endsWith(msg));
    }

    @Test
    public void sessionStreamsAndEndsOnTheDisconnectCode() throws Exception {
        Map<String, Object> app = backend.server.cloudApps().get(0);
        String pad = (String) app.get("padCode");
        Intent session = new Intent(RuntimeEnvironment.getApplication(), CloudPhoneActivity.class)
                .putExtra("key_pad_code", pad).putExtra("key_app_key", (String) app.get("appKey"))
                .putExtra("key_app_secret", (String) app.get("appSecret")).putExtra("key_des_key", (String) app.get("desKey"))
                .putExtra("key_longitude", 113.94f).putExtra("key_latitude", 22.54f);
        ActivityController<CloudPhoneActivity> page = Robolectric.buildActivity(CloudPhoneActivity.class, session).setup();
        // the player's decode loop polls again through delayed messages: the looper clock runs meanwhile
        Screens.waitUntil("the first frame", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return logged("MySdkCallback", "onRenderedFirstFrame 720x1080");
        });
        assertTrue(logged("MySdkCallback", "onVideoSizeChanged 720x1080"));
        assertTrue(paas.device(pad).inputs.get(0).startsWith("login " + pad));

        paas.device(pad).send("event 201 262254 0");
        Screens.waitUntil("DEVICE_DISCONNECT", () -> paas.device(pad) == null);
        assertTrue(logged("MySdkCallback", "onDisconnected code = 262254"));
        page.pause().stop().destroy();
        assertTrue(logged("SWPlayerHardImpl-j", "release."));
    }
}
