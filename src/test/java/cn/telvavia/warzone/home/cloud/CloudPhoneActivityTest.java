package cn.telvavia.warzone.home.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.armvm.av.AVUtils;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.commonplaysdk.PlayMCISdkManagerV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.DemoApplication;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.utils.CloudPhoneUtils;
import cn.telvavia.warzone.utils.MetadataAgent;
import cn.telvavia.warzone.utils.PermissionUtil;
import janus.JanusGateway;
import paas.PaasServer;

@RunWith(RobolectricTestRunner.class)
public class CloudPhoneActivityTest {
    @Rule
    public Backend backend = new Backend();
    private PaasServer paas;
    private Map<String, Object> app;
    private final List<ActivityController<CloudPhoneActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        paas = new PaasServer(URI.create(MetadataAgent.INSTANCE.getPaasHost(RuntimeEnvironment.getApplication())).getPort());
        for (Map<String, Object> a : backend.server.cloudApps()) {
            paas.addAccount((String) a.get("appKey"), (String) a.get("appSecret"), (String) a.get("desKey"));
        }
        app = backend.server.cloudApps().get(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<CloudPhoneActivity> page : pages) {
            page.pause().stop().destroy();
        }
        paas.stop();
        // PlayMCISdkManagerV2 turns the default video levels off for the process
        CommonUtils.setAllowDefaultVideoLevels(true);
    }

    private CloudPhoneActivity open(Intent intent) {
        ActivityController<CloudPhoneActivity> page = Robolectric.buildActivity(CloudPhoneActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    private Intent session(float longitude, float latitude) {
        return new Intent(RuntimeEnvironment.getApplication(), CloudPhoneActivity.class)
                .putExtra("key_pad_code", (String) app.get("padCode")).putExtra("key_app_key", (String) app.get("appKey"))
                .putExtra("key_app_secret", (String) app.get("appSecret")).putExtra("key_des_key", (String) app.get("desKey"))
                .putExtra("key_longitude", longitude).putExtra("key_latitude", latitude);
    }

    private PaasServer.Device connected(CloudPhoneActivity page) {
        String pad = (String) app.get("padCode");
        Screens.waitUntil("DEVICE_CONNECT", () -> paas.device(pad) != null);
        Screens.waitUntil("the session's uuid on the backend", () -> backend.server.cloudUsers().containsKey(pad));
        Screens.waitUntil("the countdown", () -> ((TextView) page.findViewById(R.id.tv_countdown)).getText().length() > 0);
        return paas.device(pad);
    }

    @Test
    public void cloudAppOpensTheSessionPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_home).performClick();
        // the game's location, as the map screen hands it back to the home
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.LOCATION_PERMISSION);
        home.findViewById(R.id.king_war_zone_change).performClick();
        Intent map = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lng", 113.94).putExtra("lat", 22.54).putExtra("address", "深圳"));
        CloudAppListActivity list = Screens.click(home, R.id.cl_cloud_phone, CloudAppListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Screens.waitUntil("the cloud apps", () -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CloudAppOperateDescActivity desc = Screens.open(list, CloudAppOperateDescActivity.class);
        assertEquals(app.get("name"), ((TextView) desc.findViewById(R.id.tv_title)).getText().toString());
        desc.findViewById(R.id.tv_ok).performClick();
        Intent intent = Screens.nextIntent(desc);
        assertEquals(CloudPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.get("padCode"), intent.getStringExtra("key_pad_code"));
        assertEquals(22.54f, intent.getFloatExtra("key_latitude", 0), 0.001);
    }

    @Test
    public void failedPreloadOrNoLocationShowsTheNoticeAndLeaves() {
        assertTrue(DemoApplication.sdkPreLoadSuccess);
        CloudPhoneActivity page = open(session(0, 0));
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(page.isFinishing());

        HashMap<String, Object> params = new HashMap<>();
        params.put("soFile", "/nonexistent/libswplayer.so");
        PlayMCISdkManagerV2.preLoad(RuntimeEnvironment.getApplication(), params);
        assertFalse(DemoApplication.sdkPreLoadSuccess);
        page = open(session(113.94f, 22.54f));
        notice = ShadowDialog.getLatestDialog();
        assertEquals("callback, errCode = 10005, errMsg = " + DemoApplication.preLoadMsg,
                ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        assertNull(paas.device((String) app.get("padCode")));
        notice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(page.isFinishing());
    }

    /** A connect that the provider refuses says so and leaves the page. */
    @Test
    public void refusedConnectSaysSoAndLeaves() {
        CloudPhoneActivity page = open(session(113.94f, 22.54f).putExtra("key_app_secret", "wrong"));
        Screens.waitUntil("the page to leave", page::isFinishing);
        assertEquals(page.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionConnectsPlaysAndSendsNavKeys() {
        CloudPhoneActivity page = open(session(113.94f, 22.54f));
        PaasServer.Device device = connected(page);
        assertEquals(CloudPhoneUtils.getUUID(page), device.uuid);
        assertEquals(CloudPhoneUtils.getUUID(page), backend.server.cloudUsers().get(device.padCode));
        page.findViewById(R.id.fl_nav_back).performClick();
        page.findViewById(R.id.fl_nav_desk).performClick();
        page.findViewById(R.id.fl_nav_menu).performClick();
        Screens.waitUntil("the nav keys at the device", () -> device.inputs.toString().matches(".*key -?\\d+ 158.*key -?\\d+ 172.*key -?\\d+ 139.*"));
        assertTrue(device.inputs.toString(), device.inputs.toString().matches(".*location [^,]*22\\.54.*"));
    }

    @Test
    public void sessionRunsOnTheWebRtcAnswer() throws Exception {
        JanusGateway gateway = new JanusGateway(0);
        gateway.start();
        try {
            Screens.waitUntil("the gateway", () -> gateway.getPort() > 0);
            paas.setWebRtcGateway(gateway.getPort());
            CloudPhoneActivity page = open(session(113.94f, 22.54f));
            PaasServer.Device device = connected(page);
            Screens.waitUntil("the login at the gateway", () -> !gateway.requests.isEmpty());
            assertEquals(device.padCode, gateway.requests.get(0).getString("padcode"));
            assertEquals(device.sessionId, gateway.requests.get(0).getString("token"));
        } finally {
            gateway.stop(1000);
        }
    }

    @Test
    public void countdownRunsAndDrags() {
        CloudPhoneActivity page = open(session(113.94f, 22.54f));
        connected(page);
        View countdown = page.findViewById(R.id.cl_countdown);
        countdown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        countdown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 110, 0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countdown.getLayoutParams();
        assertEquals(countdown.getLeft() + 50, params.leftMargin);
        assertEquals(countdown.getTop() + 100, params.topMargin);
        assertTrue(((TextView) page.findViewById(R.id.tv_countdown)).getText().toString().matches("00:(10:00|09:\\d\\d)"));
    }

    @Test
    public void exitUnbindsAndDestroyDisconnects() {
        ActivityController<CloudPhoneActivity> controller = Robolectric.buildActivity(CloudPhoneActivity.class, session(113.94f, 22.54f)).setup();
        CloudPhoneActivity page = controller.get();
        PaasServer.Device device = connected(page);
        page.findViewById(R.id.fl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.waitUntil("leaving", page::isFinishing);
        assertFalse(backend.server.cloudUsers().containsKey(device.padCode));
        controller.pause().stop().destroy();
        Screens.waitUntil("DEVICE_DISCONNECT", () -> paas.device(device.padCode) == null);
    }

    @Test
    public void cameraOpensAfterItsPermission() throws Exception {
        CloudPhoneActivity page = open(session(113.94f, 22.54f));
        PaasServer.Device device = connected(page);
        device.send("event 245 212 1 {\"width\":640,\"height\":480}");
        Screens.waitUntil("the camera permission request", () -> shadowOf(page).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(AVUtils.isCameraOpen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(CloudPhoneActivity.REQUEST_CAMERA_CODE, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(AVUtils.isCameraOpen());
    }
}
