package com.nortetec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nortetec.base.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device answer as the façade reads it: the provider's deviceInfo and the open API's code answer (InstanceInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class SWPlayInfoTest {
    private static final String CONTROL = "\"controlList\":[{\"controlInfoList\":[{\"controlIp\":\"127.0.0.1\",\"controlPort\":7001}]}]";

    @Test
    public void deviceInfoGivesAddressesSizeAndDefaultLevels() {
        CommonUtils.setAllowDefaultVideoLevels(false);
        assertNull(SWPlayInfo.parse("{\"padCode\":\"AC1\",\"sessionId\":\"s1\",\"controlTactics\":\"tcp\","
                + CONTROL + "}").getVideoLevels());

        CommonUtils.setAllowDefaultVideoLevels(true);
        SWPlayInfo info = SWPlayInfo.parse("{\"padCode\":\"AC1\",\"resolutionRatio\":\"720 X 1280\",\"resultInfo\":{\"sessionId\":\"s1\",\"userId\":42,"
                + CONTROL + ",\"webRtcControlList\":[{\"webRtcControlInfoList\":[{\"controlIp\":\"127.0.0.1\",\"controlPort\":7002}],"
                + "\"gateway\":{\"gatewayIp\":\"127.0.0.1\",\"gatewayPort\":18188}}],\"controlTactics\":\"webrtc\"}}");
        assertEquals("AC1", info.getPadCode());
        assertEquals("s1", info.getSessionId());
        assertEquals(42, info.getUserId());
        assertEquals(7001, info.getControlPort());
        assertEquals(7002, info.getWebRtcControlPort());
        assertEquals(18188, info.getGatewayPort());
        assertEquals("webrtc", info.getControlTactics());
        assertEquals(3, info.getVideoLevels().length);
        assertEquals(720, info.getVideoLevels()[2].width);
        assertEquals(1023, info.getVideoLevels()[2].bitrate);

        // a provider's list with the medium tier alone fills that tier's slot
        info = SWPlayInfo.parse("{\"padCode\":\"AC1\",\"sessionId\":\"s1\"," + CONTROL + ",\"appConfigList\":[{\"level\":\"medium\","
                + "\"encodeType\":0,\"width\":540,\"height\":960,\"maxFPS\":30,\"minFPS\":15,\"bitrate\":1500,\"GOP\":45}]}");
        assertEquals(1500, info.getVideoLevels()[1].bitrate);
        assertNull(info.getVideoLevels()[0]);
    }

    @Test
    public void deviceInfoWithoutPadCodeOrControlAddressIsRefused() {
        assertNull(SWPlayInfo.parse("{\"sessionId\":\"s1\"," + CONTROL + "}"));
        assertNull(SWPlayInfo.parse("{\"padCode\":\"AC1\",\"sessionId\":\"s1\",\"controlList\":[]}"));
        assertNull(SWPlayInfo.parse("not json"));
    }

    @Test
    public void codeAnswerTakesTheFirstUsableStreamMode() {
        String instance = "{\"instanceCode\":\"AC2\",\"sessionId\":\"s2\",\"appPackageName\":\"com.tencent.tmgp.sgame\",\"streamModeList\":[\"1\",\"3\",\"4\"],"
                + "\"connData\":{" + CONTROL + ",\"webRtcControlList\":[{\"webRtcControlInfoList\":[{\"controlIp\":\"127.0.0.1\",\"controlPort\":7002}],"
                + "\"gateway\":{\"gatewayIp\":\"127.0.0.1\",\"gatewayPort\":18188}}]}}";
        SWPlayInfo info = SWPlayInfo.parse("{\"code\":0,\"data\":{\"successList\":[" + instance + "]}}");
        assertEquals("AC2", info.getPadCode());
        assertEquals("com.tencent.tmgp.sgame", info.getExtraInfo());
        assertEquals("gw", info.getWebRtcMode());
        assertEquals(7001, info.getControlPort());
        assertEquals("127.0.0.1", info.getGatewayIp());

        assertEquals("tcp", SWPlayInfo.parse("{\"code\":0,\"data\":{\"successList\":["
                + instance.replace("[\"1\",\"3\",\"4\"]", "[\"4\",\"3\"]") + "]}}").getWebRtcMode());
        assertNull(SWPlayInfo.parse("{\"code\":0,\"data\":{\"errorList\":[{\"errorMsg\":\"busy\",\"errorCode\":\"2001\"}]}}"));
        assertNull(SWPlayInfo.parse("{\"code\":500,\"msg\":\"error\"}"));
    }
}
