package cn.telvavia.warzone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionListActivityTest {

    private PermissionListActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_mine).performClick();
        return Screens.click(home, R.id.ll_check_permission, PermissionListActivity.class);
    }

    @Test
    public void showsStateAndGrantHidesButton() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionListActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_set_storage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_ok_storage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ok_location).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_set_location).getVisibility());

        screen.findViewById(R.id.btn_set_storage).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        screen.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ok_storage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_set_storage).getVisibility());
    }

    @Test
    public void denialIsStoredAndStopsAsking() {
        PermissionListActivity screen = open();
        screen.findViewById(R.id.btn_set_location).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        // an interrupted request comes back with no results: nothing is stored
        screen.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertEquals(0, SharedPreferencesUtils.getParam(screen, "key_permission_location", 0));
        screen.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, SharedPreferencesUtils.getParam(screen, "key_permission_location", 0));

        PermissionListActivity again = open();
        again.findViewById(R.id.btn_set_location).performClick();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
