package cn.telvavia.warzone.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Rule
    public Backend backend = new Backend();

    private AboutUsActivity about;

    @Before
    public void openFromMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_mine).performClick();
        about = Screens.click(home, R.id.ll_about_us, AboutUsActivity.class);
    }

    @Test
    public void showsVersionAndChannel() {
        assertEquals("版本 1.1.1-main", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void linksOpenTheirPagesWithTitles() {
        int[][] links = {{R.id.ll_privacy_policy, 1}, {R.id.ll_user_agreement, 2}, {R.id.person_info_list, 7}, {R.id.device_info_list, 8}};
        String[] pages = {"privacy_policy.html", "user_agreement.html", "person_info_list.html", "device_info_list.html"};
        String[] titles = {"隐私政策", "用户协议", "个人信息收集清单", "第三方信息共享清单"};
        for (int i = 0; i < links.length; i++) {
            WebViewActivity web = Screens.click(about, links[i][0], WebViewActivity.class);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("file:///android_asset/web/" + pages[i],
                    shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void feedbackOpensAndSendsItsText() {
        FeedbackActivity feedback = Screens.click(about, R.id.ll_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("卡顿");
        feedback.findViewById(R.id.tv_submit).performClick();
        Screens.waitUntil("feedback sent", feedback::isFinishing);
        assertEquals("卡顿", backend.server.feedback().get(0).get("content").getAsString());
        assertEquals(0, backend.server.feedback().get(0).getAsJsonArray("images").size());
    }
}
