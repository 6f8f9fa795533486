package com.nortetec.commonplaysdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.armvm.api.SdkView;
import com.nortetec.base.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.telvavia.warzone.Screens;

/**
 * BgsSdk from its own public calls: initPhone / initGame's checks (330102–330109) and startPhone's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class BgsSdkTest {
    @After
    public void restoreDefaultLevels() {
        // PlayMCISdkManagerV2 turns the default video levels off for the process
        CommonUtils.setAllowDefaultVideoLevels(true);
    }

    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BgsSdk sdk = new BgsSdk(activity);

    private HashMap<String, Object> params(Object... changes) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkCallback", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BgsSdkCallback.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        params.put("uuid", "u1");
        params.put("sdkView", new SdkView(activity, null));
        params.put("width", 720);
        params.put("height", 1280);
        params.put("bitrate", 4096);
        params.put("fps", 30);
        params.put("openApiHost", "http://127.0.0.1:1");
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                params.remove(changes[i]);
            } else {
                params.put((String) changes[i], changes[i + 1]);
            }
        }
        return params;
    }

    @Test
    public void initChecksItsParametersInOrder() {
        sdk.initPhone(params("uuid", null));
        sdk.initPhone(params("sdkView", null));
        sdk.initPhone(params("width", "720"));
        sdk.initPhone(params("height", null));
        sdk.initPhone(params("bitrate", null));
        sdk.initPhone(params("fps", null));
        sdk.initGame(params("onlineTime", 0, "appId", 1));
        sdk.initGame(params("onlineTime", 600));
        assertEquals(List.of("onInitFail 330102", "onInitFail 330103", "onInitFail 330106", "onInitFail 330107",
                "onInitFail 330108", "onInitFail 330109", "onInitFail 330104", "onInitFail 330105"), calls);
    }

    @Test
    public void startPhoneNeedsTokenAndInitThenPostsToTheOpenApi() {
        String token = "0123456789abcdef0123456789abcdefSESSION";
        sdk.initPhone(params("fps", null));
        sdk.startPhone(token);
        sdk.initPhone(params());
        sdk.startPhone("");
        sdk.startPhone("0123456789abcdef");
        sdk.startPhone(token);
        Screens.waitUntil("the open API's answer", () -> calls.size() == 6);
        assertEquals(List.of("onInitFail 330109", "onConnectFail 330202", "onInitSuccess", "onConnectFail 330101",
                "onConnectFail 330101", "onConnectFail 330201"), calls);
    }
}
