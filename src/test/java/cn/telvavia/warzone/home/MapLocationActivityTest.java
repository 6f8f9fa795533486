package cn.telvavia.warzone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.galtator.core.IVMOSEngine;
import com.galtator.provider.UriHelper;
import com.galtator.sdk.VMOS;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.data.DbManager;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.utils.PermissionUtil;
import cn.telvavia.warzone.utils.VMOSManager;

/**
 * The map screen from the home, on the host's location (Robolectric's LocationManager) and the
 * VM's engine (the test plays the engine's part of the SDK's server: it records what it is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {
    private static final String APP = "com.example.game";
    private static final String TIANANMEN = "北京市东城区东长安街天安门";

    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Engine engine = new Engine();

    @Before
    public void hostAndVm() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the SDK's manager and the app's database are process-wide: fresh ones for this test's app
        for (Field instance : new Field[]{Class.forName("com.galtator.sdk.VMOSEngineManager").getDeclaredField("instance"),
                DbManager.class.getDeclaredField("sInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        VMOSManager.setVmId(VMOS.get().createVm());
        Bundle extras = new Bundle();
        extras.putInt("vm_id", VMOSManager.getVmId());
        extras.putBinder("vmos_engine_binder", engine);
        app.getContentResolver().call(UriHelper.getContentUri(app), "connectEngine", null, extras);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(PermissionUtil.LOCATION_PERMISSION);
    }

    private HomeActivity homeTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_home).performClick();
        return home;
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
        Screens.waitUntil("the VM's apps", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static int collectIcon(Activity map) {
        return shadowOf(((ImageView) map.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static CameraPosition camera(Activity map) {
        return ((MapView) map.findViewById(R.id.mapView)).getMap().getCameraPosition();
    }

    /** Type 0: the app's settings dialog opens the map; confirm sets the app's location in the VM and stores it, a second time updates it. */
    @Test
    public void appSettingsLocationIsSetInVmAndStored() {
        grantLocation();
        for (int round = 0; round < 2; round++) {
            HomeActivity home = homeTab();
            firstRow(home.findViewById(R.id.recycler_view)).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(APP, ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
            assertEquals(round == 0 ? "" : TIANANMEN, ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
            dialog.findViewById(R.id.ll_locate).performClick();
            MapLocationActivity map = fixed(Screens.open(home, MapLocationActivity.class));

            map.findViewById(R.id.btn_confirm).performClick();
            Screens.waitUntil("the location set", map::isFinishing);
            Location sent = engine.locations.get(round);
            assertEquals(APP, engine.locationPackages.get(round));
            assertEquals(camera(map).target.latitude, sent.getLatitude(), 1e-6);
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
        firstRow(picker.findViewById(R.id.recycler_view)).findViewById(R.id.btn_choose).performClick();
        Screens.waitUntil("the location set", picker::isFinishing);
        assertEquals(APP, engine.locationPackages.get(0));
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
        assertEquals(VMOSManager.INSTANCE.getPackageName(), engine.launched.get(0).getPackage());
        ShadowActivity result = shadowOf(map);
        assertEquals(TIANANMEN, result.getResultIntent().getStringExtra("address"));
        shadowOf(home).receiveResult(started, result.getResultCode(), result.getResultIntent());
        assertTrue(text(home, R.id.tv_location).endsWith(TIANANMEN));
    }

    /** A keyword lists the places found; picking one moves the marker and the address there. */
    @Test
    public void keywordSearchPicksPlace() {
        grantLocation();
        MapLocationActivity map = fixed(Robolectric.buildActivity(MapLocationActivity.class,
                MapLocationActivity.getIntentForSettingDialog(app, 0, APP, "")).setup().get());
        ((TextView) map.findViewById(R.id.et_search)).setText("上海");
        map.findViewById(R.id.iv_search).performClick();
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
        assertTrue(engine.locations.isEmpty());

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

    /** The VM's engine as the SDK client calls it: one app installed; what it is sent is recorded. */
    private static class Engine extends Binder implements IVMOSEngine {
        final List<String> locationPackages = Collections.synchronizedList(new ArrayList<>());
        final List<Location> locations = Collections.synchronizedList(new ArrayList<>());
        final List<Intent> launched = Collections.synchronizedList(new ArrayList<>());

        Engine() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public int getEngineState() {
            return 5;
        }

        @Override
        public void stopEngine() {
        }

        @Override
        public void setEnvironment(java.util.Map<String, String> environment) {
        }

        @Override
        public boolean checkPermission(String packageName, int userId) {
            return false;
        }

        @Override
        public void setGpsLocation(String packageName, Location location, int userId) {
            locationPackages.add(packageName);
            locations.add(location);
        }

        @Override
        public void startActivity(Intent intent, int userId) {
            launched.add(intent);
        }

        @Override
        public List<String> listPackages(int userId) {
            return Collections.singletonList(APP);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
