package cn.telvavia.warzone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import cn.telvavia.warzone.Backend;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.Screens;
import cn.telvavia.warzone.data.VipCardEntity;
import cn.telvavia.warzone.user.adapter.VipCardAdapter;
import cn.telvavia.warzone.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    @Rule
    public Backend backend = new Backend();

    private VIPActivity openVip() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return Screens.click(home, R.id.fl_vip, VIPActivity.class);
    }

    private VIPActivity openLoaded() {
        backend.signIn();
        return loaded();
    }

    private VIPActivity loaded() {
        VIPActivity vip = openVip();
        Screens.waitUntil("cards and user", () -> adapter(vip).getData().size() > 0 && text(vip, R.id.tv_expire_date).length() > 0);
        return vip;
    }

    private static VipCardAdapter adapter(VIPActivity vip) {
        return (VipCardAdapter) ((RecyclerView) vip.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static String text(VIPActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    private static void clickCard(VIPActivity vip, int position) {
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void signedOutShowsExpiredDialogThatClosesThePage() {
        VIPActivity vip = openVip();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失效，请重新登陆了", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void signedInShowsUserCardsTickerAndCountdown() {
        VIPActivity vip = openLoaded();
        assertEquals("体验用户", text(vip, R.id.tv_nickname));
        assertEquals("未开通VIP", text(vip, R.id.tv_expire_date));
        assertEquals("￥18.0", text(vip, R.id.tv_current_price));
        Screens.waitUntil("ticker", () -> vip.findViewById(R.id.cl_card_two).getVisibility() == View.VISIBLE);
        TextView ticker = (TextView) ((android.widget.TextSwitcher) vip.findViewById(R.id.switcher2)).getCurrentView();
        assertEquals("3分钟前  用户138****2046  购买了VIP月卡", ticker.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ticker = (TextView) ((android.widget.TextSwitcher) vip.findViewById(R.id.switcher2)).getCurrentView();
        assertEquals("2小时前  用户186****7315  购买了VIP年卡", ticker.getText().toString());
        assertTrue(text(vip, R.id.tv_timer_value).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void cardFilterKeepsTypesBelowFourAndTenAndPricesOff() {
        VIPActivity vip = openLoaded();
        StringBuilder types = new StringBuilder();
        for (VipCardEntity card : adapter(vip).getData()) {
            types.append(card.getType()).append(' ');
        }
        assertEquals("1 2 3 10 ", types.toString());
        assertEquals("立省12.0元", text(vip, R.id.tv_off_price));
        clickCard(vip, 2);
        assertEquals(2, adapter(vip).getCurrentIndex());
        assertEquals("￥198.0", text(vip, R.id.tv_current_price));
        assertEquals("立省400.0元", text(vip, R.id.tv_off_price));
    }

    @Test
    public void alipayOrderForSecondCardIsCreatedAndStaysUnpaid() {
        VIPActivity vip = openLoaded();
        vip.findViewById(R.id.ll_pay_alipay).performClick();
        clickCard(vip, 1);
        vip.findViewById(R.id.tv_ok).performClick();
        Screens.waitUntil("order", () -> backend.server.orders().size() == 1);
        BackendServer.Order order = backend.server.orders().get(0);
        assertEquals("2", order.card.get("id"));
        assertEquals("alipay", order.kind);
        assertEquals("main", order.channel);
        Screens.waitUntil("Alipay's answer", () -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(order.paid);
        vip.findViewById(R.id.fl_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(DataUtils.hasVipPermission(vip));
    }

    @Test
    public void wechatNotInstalledSaysSoAndCreatesNoOrder() {
        VIPActivity vip = openLoaded();
        vip.findViewById(R.id.tv_ok).performClick();
        assertEquals("请您核对手机是否未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.orders().isEmpty());
    }

    @Test
    public void autoRenewCardSignsAfterTheAgreementDialog() {
        VIPActivity vip = openLoaded();
        clickCard(vip, 3);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_agree_box).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.tv_ok).getVisibility());
        vip.findViewById(R.id.iv_tip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开通后每月到期前自动扣费15元，可在支付宝中随时解约。", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        vip.findViewById(R.id.tv_agree).performClick();
        Screens.waitUntil("signing", () -> backend.server.orders().size() == 1);
        assertEquals("signing", backend.server.orders().get(0).kind);
        assertEquals("10", backend.server.orders().get(0).card.get("id"));
        assertEquals("main", backend.server.orders().get(0).channel);
    }

    @Test
    public void backShowsRetentionDialogUntilAPaymentIsMade() {
        VIPActivity vip = openLoaded();
        vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog retention = ShadowDialog.getLatestDialog();
        assertTrue(retention.isShowing());
        retention.findViewById(R.id.btn_confirm).performClick();
        assertFalse(retention.isShowing());
        assertFalse(vip.isFinishing());

        vip.findViewById(R.id.ll_pay_alipay).performClick();
        vip.findViewById(R.id.tv_ok).performClick();
        Screens.waitUntil("order", () -> backend.server.orders().size() == 1);
        backend.server.markPaid(backend.server.orders().get(0).orderNo);
        VIPActivity again = loaded();
        Screens.waitUntil("VIP header", () -> text(again, R.id.tv_expire_date).startsWith("VIP到期"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_vip_mark).getVisibility());
        again.findViewById(R.id.fl_back).performClick();
        assertTrue(again.isFinishing());
    }
}
