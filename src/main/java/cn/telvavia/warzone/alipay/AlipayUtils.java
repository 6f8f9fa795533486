package cn.telvavia.warzone.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands an order to the Alipay client off the main thread; the answer comes back as a code
 * (200 paid, otherwise Alipay's resultStatus) and a message.
 */
public class AlipayUtils {
    public interface OnAlipayCallback {
        void onResult(int code, String msg);
    }

    private static ExecutorService sExecutor;

    public static synchronized void startAlipayAsync(Activity activity, String orderInfo, OnAlipayCallback callback) {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        sExecutor.execute(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            if ("9000".equals(status)) {
                callback.onResult(200, "支付成功");
            } else if ("6001".equals(status)) {
                callback.onResult(6001, "支付已取消");
            } else {
                callback.onResult(status == null || !status.matches("\\d+") ? -1 : Integer.parseInt(status), "支付失败");
            }
        });
    }

    public static synchronized void release() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }
}
