package cn.telvavia.warzone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.galtator.core.EngineProcess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.HostServices;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.data.DbManager;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.utils.PermissionUtil;
import cn.telvavia.warzone.utils.VMOSManager;

/**
 * The map screen from the home, on the host's location (Robolectric's LocationManager) and the
 * app's VM as the home brings it up (the real engine, and the VM host stand-in's guest, whose
 * package manager is this JVM's: the test installs the game there).
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {
    private static final String APP = "com.example.game";
    private static final String TIANANMEN = "北京市东城区东长安街天安门";

    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final HostServices services = new HostServices();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostAndVm() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the SDK's manager and the app's database are process-wide: fresh ones for this test's app
        for (Field instance : new Field[]{Class.forName("com.galtator.sdk.VMOSEngineManager").getDeclaredField("instance"),
                DbManager.class.getDeclaredField("sInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ComponentName game = new ComponentName(APP, APP + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    @After
    public void vmDown() throws Exception {
        EngineProcess.end(app, VMOSManager.getVmId());
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(PermissionUtil.LOCATION_PERMISSION);
    }

    /** The home's 首页 tab, once its VM is up and lists the game. */
    private HomeActivity homeTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_home).performClick();
        gameRow(home.findViewById(R.id.recycler_view));
        return home;
    }

    /** The locations that the guest received, as its log shows them. */
    private static List<JSONObject> guestLocations() {
        return ShadowLog.getLogsForTag("exvmosR").stream().filter(l -> l.msg.startsWith("engine location "))
                .map(l -> {
                    try {
                        return new JSONObject(l.msg.substring("engine location ".length()));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).collect(Collectors.toList());
    }

    /** The host's GPS reports the same place each second until the screen has what it waits for. */
    private static void hostFix(Activity screen, BooleanSupplier until) {
        LocationManager manager = screen.getSystemService(LocationManager.class);
        long end = System.currentTimeMillis() + 60000;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no first fix");
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.9087);
            here.setLongitude(116.3975);
            here.setAccuracy(5);
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(here);
            sleep();
        }
    }

    private static MapLocationActivity fixed(MapLocationActivity map) {
        hostFix(map, () -> TIANANMEN.equals(text(map, R.id.tv_address)));
        return map;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static View firstRow(RecyclerView list) {
        Screens.waitUntil("the list's rows", () -> list.getAdapter().getItemCount() > 0);
        layout(list);
        return list.getChildAt(0);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    /** The game's row among the apps that the VM's guest reports. */
    private static View gameRow(RecyclerView list) {
        View[] row = new View[1];
        Screens.waitUntil("the VM's apps", () -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_app_name);
                if (APP.equals(name.getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static int collectIcon(Activity map) {
        return shadowOf(((ImageView) map.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static CameraPosition camera(Activity map) {
        return ((MapView) map.findViewById(R.id.mapView)).getMap().getCameraPosition();
    }

    /** Type 0: the app's settings dialog opens the map; confirm sets the app's location in the VM and stores it, a second time updates it. */
    @Test
    public void appSettingsLocationIsSetInVmAndStored() throws Exception {
        grantLocation();
        for (int round = 0; round < 2; round++) {
            HomeActivity home = homeTab();
            gameRow(home.findViewById(R.id.recycler_view)).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(APP, ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
            assertEquals(round == 0 ? "" : TIANANMEN, ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
            dialog.findViewById(R.id.ll_locate).performClick();
            MapLocationActivity map = fixed(Screens.open(home, MapLocationActivity.class));

            map.findViewById(R.id.btn_confirm).performClick();
            Screens.waitUntil("the location set", map::isFinishing);
            int sent = round + 1;
            Screens.waitUntil("the guest's location", () -> guestLocations().size() == sent);
            JSONObject received = guestLocations().get(round);
            assertEquals(APP, received.getString("pkg"));
            assertEquals(camera(map).target.latitude, received.getDouble("latitude"), 1e-6);
            LocationBean stored = DbManager.getInstance().getLocationBean(0, APP);
            assertEquals(TIANANMEN, stored.getAddressTxt());
            assertEquals(1, stored.getId());
        }
    }

    /** Type 1: from the home's entry, confirm opens the app picker, whose choice gets the location. */
    @Test
    public void toolbarLocationGoesToPickedApp() {
        grantLocation();
        HomeActivity home = homeTab();
        MapLocationActivity map = fixed(Screens.click(home, R.id.other_war_zone_change, MapLocationActivity.class));
        assertEquals(View.GONE, map.findViewById(R.id.btn_cancel).getVisibility());

        map.findViewById(R.id.btn_confirm).performClick();
        LocationToAppListActivity picker = Screens.open(map, LocationToAppListActivity.class);
        gameRow(picker.findViewById(R.id.recycler_view)).findViewById(R.id.btn_choose).performClick();
        Screens.waitUntil("the location set", picker::isFinishing);
        Screens.waitUntil("the guest's location", () -> guestLocations().size() == 1);
        assertEquals(APP, guestLocations().get(0).optString("pkg"));
        assertEquals(TIANANMEN, DbManager.getInstance().getLocationBean(0, APP).getAddressTxt());
    }

    /** Type 3: the home's game entry launches the game in the VM and shows the location it returns. */
    @Test
    public void gameLaunchesWithLocationReturnedHome() {
        grantLocation();
        HomeActivity home = homeTab();
        home.findViewById(R.id.king_war_zone_change).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class, started).setup().get());

        map.findViewById(R.id.btn_confirm).performClick();
        Screens.waitUntil("the game launched", map::isFinishing);
        // the guest's launch request starts the game's launcher activity
        ComponentName game = new ComponentName(APP, APP + ".MainActivity");
        Screens.waitUntil("the guest's launch", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && game.equals(next.getComponent());
        });
        ShadowActivity result = shadowOf(map);
        assertEquals(TIANANMEN, result.getResultIntent().getStringExtra("address"));
        shadowOf(home).receiveResult(started, result.getResultCode(), result.getResultIntent());
        assertTrue(text(home, R.id.tv_location).endsWith(TIANANMEN));
    }

    /** A keyword, sent with the keyboard's search key, lists the places found; picking one moves the marker and the address there. */
    @Test
    public void keywordSearchPicksPlace() {
        grantLocation();
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, "")).setup().get());
        ((TextView) map.findViewById(R.id.et_search)).setText("上海");
        ((TextView) map.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        ListView places = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("东方明珠", places.getAdapter().getItem(1));

        places.performItemClick(null, 1, 1);
        Screens.waitUntil("the place's address", () -> text(map, R.id.tv_address).endsWith("东方明珠"));
        assertEquals(31.239692, camera(map).target.latitude, 1e-6);
        assertEquals(camera(map).target, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().get(0).getPosition());
    }

    /** Clearing an app's location is for VIPs: a user without VIP is offered the VIP page instead. */
    @Test
    public void cancelIsVipOnly() {
        grantLocation();
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, TIANANMEN)).setup().get());
        assertEquals(TIANANMEN, text(map, R.id.tv_address_current));
        map.findViewById(R.id.btn_cancel).performClick();
        android.app.Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.dialog_btn_txt_location_disguise), ((TextView) vip.findViewById(R.id.btn_confirm)).getText().toString());
        vip.findViewById(R.id.btn_confirm).performClick();
        assertEquals(cn.telvavia.warzone.user.VIPActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!map.isFinishing());
    }

    /** No keyword: the screen says so and searches nothing. */
    @Test
    public void emptySearchIsRefused() {
        grantLocation();
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, "")).setup().get());
        map.findViewById(R.id.iv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    /** The favourite toggles on the backend and is listed on the favourites page, which hands it back. */
    @Test
    public void favouriteIsListedAndPicked() {
        grantLocation();
        backend.signIn();
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, "")).setup().get());
        Screens.waitUntil("the favourite state", () -> collectIcon(map) == R.mipmap.ic_collect_cancel);
        map.findViewById(R.id.iv_collect).performClick();
        Screens.waitUntil("the favourite added", () -> collectIcon(map) == R.mipmap.ic_collect_add);

        map.findViewById(R.id.iv_collect_folder).performClick();
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        LocationFromCollectionsActivity favourites = Robolectric.buildActivity(LocationFromCollectionsActivity.class, started).setup().get();
        firstRow(favourites.findViewById(R.id.recycler_view)).performClick();
        LocationBean picked = shadowOf(favourites).getResultIntent().getParcelableExtra("locationInfo");
        assertEquals(TIANANMEN, picked.getAddressTxt());
        assertEquals(camera(map).target.latitude, picked.getLatitude(), 1e-6);
    }

    /** Without location permission the screen shows and does nothing; the game entry asks for the permission first. */
    @Test
    public void withoutPermissionNothingRuns() {
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, "")).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertNull(camera(map));
        map.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(guestLocations().isEmpty());

        HomeActivity home = homeTab();
        home.findViewById(R.id.king_war_zone_change).performClick();
        assertEquals(0x33, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /** With the location service off, the game entry says so and opens nothing. */
    @Test
    public void gameEntryNeedsLocationService() {
        grantLocation();
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = homeTab();
        home.findViewById(R.id.king_war_zone_change).performClick();
        assertEquals("请开启GPS位置服务", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
