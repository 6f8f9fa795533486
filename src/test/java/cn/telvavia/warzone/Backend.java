package cn.telvavia.warzone;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import backend.BackendServer;
import cn.telvavia.warzone.user.LoginActivity;
import cn.telvavia.warzone.utils.DataUtils;
import cn.telvavia.warzone.utils.MetadataAgent;

/**
 * Test rule: the backend replacement (stubs/) at the manifest's API_HOST, fresh for each test.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(URI.create(MetadataAgent.INSTANCE.getApiHost(RuntimeEnvironment.getApplication())).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Signs in as a new user would: Mine's settings entry opens the sign-in screen.
     */
    public void signIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_mine).performClick();
        LoginActivity login = Screens.click(home, R.id.fl_settings, LoginActivity.class);
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.tv_phone_login).performClick();
        Screens.waitUntil("sign-in", () -> DataUtils.isLogin(login));
    }
}
