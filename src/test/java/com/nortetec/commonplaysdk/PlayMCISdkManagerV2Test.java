package com.nortetec.commonplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.baidu.armvm.api.SdkView;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * init's parameter checks (20101–20107), in the order it makes them, and the report switch that
 * preLoad sets.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMCISdkManagerV2Test {
    @After
    public void restoreDefaultLevels() {
        // PlayMCISdkManagerV2 turns the default video levels off for the process
        CommonUtils.setAllowDefaultVideoLevels(true);
    }

    private final List<String> onInit = new ArrayList<>();

    private int init(Object... changes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkCallback", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlaySdkCallbackInterfaceV2.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onInit")) {
                        onInit.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));
        params.put("uuid", "u1");
        params.put("sdkView", new SdkView(activity, null));
        params.put("width", 720);
        params.put("height", 1280);
        params.put("bitrate", 4096);
        params.put("fps", 30);
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                params.remove(changes[i]);
            } else {
                params.put((String) changes[i], changes[i + 1]);
            }
        }
        return new PlayMCISdkManagerV2(activity).init(params);
    }

    @Test
    public void reportsTurnedOffAreNotSent() throws Exception {
        // the manifest's STAT_HOST
        try (ServerSocket stat = new ServerSocket(18096, 50, InetAddress.getLoopbackAddress())) {
            stat.setSoTimeout(1500);
            CommonUtils.sApplication = RuntimeEnvironment.getApplication();
            StatReporter.setReportEnabled(false);
            StatReporter.setUploadUrl("http://stat.example/upload");
            StatReporter.setSource("game");
            StatReporter.reportError(20004);
            assertThrows(SocketTimeoutException.class, stat::accept);
        } finally {
            StatReporter.setSource(null);
        }
    }

    @Test
    public void eachMissingOrWrongParameterHasItsCode() {
        assertEquals(20101, init("deviceInfo", 5));
        assertEquals(20102, init("uuid", null));
        assertEquals(20102, init("uuid", "u".repeat(65)));
        assertEquals(20103, init("sdkView", "view"));
        assertEquals(20104, init("width", null));
        assertEquals(20105, init("height", "1280"));
        assertEquals(20106, init("bitrate", null));
        assertEquals(20107, init("fps", 121));
        assertEquals(20101, init());
        assertEquals(List.of("20101 deviceInfo param type is not String.", "20102 uuid param value is empty or length greater than 64.",
                "20102 uuid param value is empty or length greater than 64.", "20103 sdkView param type is not SdkView.",
                "20104 width param is null.", "20105 height param type is not int.", "20106 bitrate param is null.",
                "20107 fps param value 121 is less than 0 or greater than 120.", "20101 deviceInfo param value is empty."), onInit);
    }
}
