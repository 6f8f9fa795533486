package cn.telvavia.warzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galtator.core.EngineProcess;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import cn.telvavia.warzone.data.DbManager;
import cn.telvavia.warzone.home.LocationFromCollectionsActivity;
import cn.telvavia.warzone.home.MapLocationActivity;
import cn.telvavia.warzone.home.cloud.CloudAppListActivity;
import cn.telvavia.warzone.home.cloud.CloudAppOperateDescActivity;
import cn.telvavia.warzone.home.cloud.CloudPhoneActivity;
import cn.telvavia.warzone.user.LoginActivity;
import cn.telvavia.warzone.user.VIPActivity;
import cn.telvavia.warzone.user.WebViewActivity;
import cn.telvavia.warzone.utils.DataUtils;
import cn.telvavia.warzone.utils.PermissionUtil;
import cn.telvavia.warzone.utils.VMOSManager;

/**
 * The screens on a phone of 360 by 740 dp, walked from the launcher by touch: each control on the
 * way has a size, lies inside its window and is the view that a touch at its middle reaches; the
 * touch itself, dispatched to the window, takes the next step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    @Rule
    public final HostServices services = new HostServices();
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void vmDown() throws Exception {
        EngineProcess.end(app, VMOSManager.getVmId());
    }

    @Test
    public void eachWayInIsReachedByTouch() throws Exception {
        // a process's start: the SDK's manager and the app's database are new, no engine of an earlier test's is left
        Field vms = Class.forName("com.galtator.sdk.VMOSEngineManager").getDeclaredField("instance");
        Field db = DbManager.class.getDeclaredField("sInstance");
        for (Field instance : new Field[]{vms, db}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        EngineProcess.end(app, VMOSManager.getVmId());
        shadowOf(app).grantPermissions(PermissionUtil.LOCATION_PERMISSION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        View window = home.getWindow().getDecorView();
        reachable(window, R.id.fl_home, R.id.fl_vip, R.id.fl_mine, R.id.king_war_zone_change, R.id.other_war_zone_change);

        tapRow(window, home.findViewById(R.id.recycler_view));
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reachable(settings, R.id.tv_app_name, R.id.tv_cancel);
        tap(settings, R.id.ll_locate);
        Screens.open(home, MapLocationActivity.class);

        tap(window, R.id.other_war_zone_change);
        MapLocationActivity map = Screens.open(home, MapLocationActivity.class);
        View mapWindow = map.getWindow().getDecorView();
        reachable(mapWindow, R.id.iv_back, R.id.et_search, R.id.iv_search, R.id.iv_collect, R.id.iv_return_origin, R.id.btn_confirm, R.id.mapView);
        tap(mapWindow, R.id.iv_collect_folder);
        Activity favourites = Robolectric.buildActivity(LocationFromCollectionsActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        reachable(favourites.getWindow().getDecorView(), R.id.iv_back);

        tap(window, R.id.cl_cloud_phone);
        CloudAppListActivity list = Screens.open(home, CloudAppListActivity.class);
        reachable(list.getWindow().getDecorView(), R.id.fl_back);
        tapRow(list.getWindow().getDecorView(), list.findViewById(R.id.recycler_view));
        CloudAppOperateDescActivity desc = Screens.open(list, CloudAppOperateDescActivity.class);
        reachable(desc.getWindow().getDecorView(), R.id.fl_back);
        tap(desc.getWindow().getDecorView(), R.id.tv_ok);
        assertEquals(CloudPhoneActivity.class.getName(), Screens.nextIntent(desc).getComponent().getClassName());

        tap(window, R.id.fl_mine);
        reachable(window, R.id.ll_feedback, R.id.ll_check_permission, R.id.ll_about_us, R.id.iv_mine_receive_vip);
        tap(window, R.id.fl_settings);
        LoginActivity login = Screens.open(home, LoginActivity.class);
        View loginWindow = login.getWindow().getDecorView();
        reachable(loginWindow, R.id.iv_back, R.id.tv_privacy_policy);
        tap(loginWindow, R.id.tv_user_agreement);
        reachable(Screens.open(login, WebViewActivity.class).getWindow().getDecorView(), R.id.fl_back);
        tap(loginWindow, R.id.iv_agree);
        tap(loginWindow, R.id.tv_phone_login);
        Screens.waitUntil("sign-in", () -> DataUtils.isLogin(login));

        tap(window, R.id.fl_vip);
        VIPActivity vip = Screens.open(home, VIPActivity.class);
        RecyclerView cards = vip.findViewById(R.id.recycler_view);
        Screens.waitUntil("the cards", () -> cards.getChildCount() > 0);
        View vipWindow = vip.getWindow().getDecorView();
        reachable(vipWindow, R.id.ll_pay_alipay, R.id.ll_pay_wechat, R.id.tv_ok);
        tapRow(vipWindow, cards);
        tap(vipWindow, R.id.fl_back);
        View quit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reachable(quit, R.id.btn_confirm);
        tap(quit, R.id.btn_cancel);
        assertTrue(vip.isFinishing());
    }

    private static void reachable(View window, int... ids) {
        for (int id : ids) {
            reachable(window, window.findViewById(id));
        }
    }

    private static void reachable(View window, View control) {
        ShadowLooper.idleMainLooper();
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(name + " is " + control.getWidth() + "x" + control.getHeight() + " px", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        // a touch at its middle reaches it, or, where it takes none itself, the row that holds it
        View touched = touched(window, at[0] + control.getWidth() / 2, at[1] + control.getHeight() / 2);
        View taker = control;
        while (!taker.isClickable() && taker.getParent() instanceof View) {
            taker = (View) taker.getParent();
        }
        assertSame(name + " is covered", taker.isClickable() ? taker : null, touched);
    }

    /** The view that a touch at x, y reaches: the topmost clickable one there, as dispatch finds it. */
    private static View touched(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View found = touched(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static void tap(View window, int id) {
        tap(window, window.findViewById(id));
    }

    private static void tap(View window, View control) {
        reachable(window, control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(View window, RecyclerView list) {
        Screens.waitUntil("the list's rows", () -> list.getChildCount() > 0);
        tap(window, list.getChildAt(0));
    }
}
