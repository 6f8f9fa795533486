package cn.telvavia.warzone.alipay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.telvavia.warzone.data.WechatOrderBean;

/**
 * Hands a signed WeChat order to the WeChat client.
 */
public class WXPayUtils {
    private final IWXAPI mApi;

    private WXPayUtils(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    public static WXPayUtils getInstance(Context context) {
        return new WXPayUtils(context);
    }

    public boolean isWeChatAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    public boolean toWXPay(WechatOrderBean order) {
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        mApi.registerApp(order.getAppid());
        return mApi.sendReq(req);
    }
}
