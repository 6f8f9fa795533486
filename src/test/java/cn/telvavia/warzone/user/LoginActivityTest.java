package cn.telvavia.warzone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void signInWantsTheAgreementsAccepted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_mine).performClick();
        LoginActivity login = Screens.click(home, R.id.fl_settings, LoginActivity.class);
        login.findViewById(R.id.tv_phone_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtils.isLogin(login));
    }

    @Test
    public void signedInUserSeesAccountInSettingsAndSignsOut() {
        backend.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_mine).performClick();
        assertEquals("体验用户", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        SettingsActivity settings = Screens.click(home, R.id.fl_settings, SettingsActivity.class);
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.tv_phone_no)).getText().toString());
        settings.findViewById(R.id.tv_exit).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(DataUtils.isLogin(settings));
    }
}
