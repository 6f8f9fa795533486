package cn.telvavia.warzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.galtator.core.EngineProcess;
import com.galtator.sdk.VMOS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.telvavia.warzone.home.HomeFragment;
import cn.telvavia.warzone.utils.VMOSManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final HostServices services = new HostServices();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void launcherIsHomeAndShowsHomeTab() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_home_container) instanceof HomeFragment);
        assertTrue(home.findViewById(R.id.tv_home).isSelected());
        assertEquals(DemoApplication.getContext(), app);
    }

    /** An app process's start: the SDK's manager is new, and the home's 首页 tab lists the VM's apps. */
    private void startAndOpenHomeTab() throws Exception {
        Field instance = Class.forName("com.galtator.sdk.VMOSEngineManager").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        VMOS.get().addEventCallback((vmId, type, code, data) -> events.add(type + "/" + code));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_home).performClick();
        RecyclerView apps = home.findViewById(R.id.recycler_view);
        Screens.waitUntil("the VM's apps", () -> apps.getAdapter().getItemCount() > 0);
        assertEquals(5, VMOS.get().getVmStatusCode(VMOSManager.getVmId()));
    }

    /** On a clean data folder the home installs the app's ROM and boots the VM; the next start only boots it. */
    @Test
    public void homeTabBringsVmUp() throws Exception {
        startAndOpenHomeTab();
        assertTrue(events.toString(), events.containsAll(List.of("1000/2002", "1001/2002")));
        EngineProcess.end(app, VMOSManager.getVmId());

        events.clear();
        startAndOpenHomeTab();
        assertTrue(events.toString(), events.contains("1001/2002"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("1000/")));
        EngineProcess.end(app, VMOSManager.getVmId());
    }
}
