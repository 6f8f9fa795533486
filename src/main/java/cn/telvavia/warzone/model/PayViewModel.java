package cn.telvavia.warzone.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.telvavia.warzone.base.BaseResponseBean;
import cn.telvavia.warzone.data.OrderRequest;
import cn.telvavia.warzone.data.UserBean;
import cn.telvavia.warzone.data.VipCardEntity;
import cn.telvavia.warzone.data.VipPromotionBean;
import cn.telvavia.warzone.data.WechatOrderBean;
import cn.telvavia.warzone.http.ApiClient;

/**
 * The VIP page's backend calls: sign-in and the user, the recharge cards, the purchase ticker,
 * orders and auto-renew signing. Each runs off the main thread and posts its answer; a failed
 * call posts its Throwable (an ApiException for a backend refusal).
 */
public class PayViewModel extends ViewModel {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final MutableLiveData<List<VipCardEntity>> mPayInfo = new MutableLiveData<>();
    private final MutableLiveData<Throwable> mThrowable = new MutableLiveData<>();
    private final MutableLiveData<BaseResponseBean<String>> mAlipayOrder = new MutableLiveData<>();
    private final MutableLiveData<BaseResponseBean<WechatOrderBean>> mWechatOrder = new MutableLiveData<>();
    private final MutableLiveData<BaseResponseBean<UserBean>> mUserInfo = new MutableLiveData<>();
    private final MutableLiveData<List<VipPromotionBean>> mVipPromotion = new MutableLiveData<>();

    private interface Call<T> {
        BaseResponseBean<T> run() throws Exception;
    }

    private interface Answer<T> {
        void post(BaseResponseBean<T> response) throws ApiException;
    }

    public LiveData<List<VipCardEntity>> getPayInfoObserver() {
        return mPayInfo;
    }

    public LiveData<Throwable> getThrowableObserver() {
        return mThrowable;
    }

    public LiveData<BaseResponseBean<String>> getAlipayOrderObserver() {
        return mAlipayOrder;
    }

    public LiveData<BaseResponseBean<WechatOrderBean>> getWechatOrderObserver() {
        return mWechatOrder;
    }

    public LiveData<BaseResponseBean<UserBean>> getUserInfoObserver() {
        return mUserInfo;
    }

    public LiveData<List<VipPromotionBean>> getVipPromotionObserver() {
        return mVipPromotion;
    }

    /**
     * The sign-in service's one-tap sign-in; the signed-in user arrives as the user info.
     */
    public void login() {
        enqueue(() -> ApiClient.post("user/login", new Object(), UserBean.class), mUserInfo::postValue);
    }

    /**
     * The whole answer is posted, refusals too: the page shows their message itself.
     */
    public void getUserInfo() {
        enqueue(() -> ApiClient.get("user/info", UserBean.class), mUserInfo::postValue);
    }

    public void getRechargeInfoList() {
        Type type = TypeToken.getParameterized(List.class, VipCardEntity.class).getType();
        enqueue(() -> ApiClient.<List<VipCardEntity>>get("vip/cards", type), r -> mPayInfo.postValue(accepted(r).getData()));
    }

    public void getPromotionLst() {
        Type type = TypeToken.getParameterized(List.class, VipPromotionBean.class).getType();
        enqueue(() -> ApiClient.<List<VipPromotionBean>>get("vip/promotions", type), r -> mVipPromotion.postValue(accepted(r).getData()));
    }

    /**
     * Auto-renew signing: the backend answers with the Alipay agreement order that the page pays.
     */
    public void signing(OrderRequest request) {
        enqueue(() -> ApiClient.<String>post("order/signing", request, String.class), r -> mAlipayOrder.postValue(accepted(r)));
    }

    public void createWechatOrder(OrderRequest request) {
        enqueue(() -> ApiClient.<WechatOrderBean>post("order/wechat", request, WechatOrderBean.class), r -> mWechatOrder.postValue(accepted(r)));
    }

    public void createAlipayOrder(OrderRequest request) {
        enqueue(() -> ApiClient.<String>post("order/alipay", request, String.class), r -> mAlipayOrder.postValue(accepted(r)));
    }

    private <T> void enqueue(Call<T> call, Answer<T> answer) {
        mExecutor.execute(() -> {
            try {
                answer.post(call.run());
            } catch (Exception e) {
                mThrowable.postValue(e);
            }
        });
    }

    /**
     * The answer itself, or an ApiException when the backend refused.
     */
    static <T> BaseResponseBean<T> accepted(BaseResponseBean<T> response) throws ApiException {
        if (response.getCode() != 0) {
            throw new ApiException(response.getCode(), response.getMsg());
        }
        return response;
    }

    @Override
    protected void onCleared() {
        mExecutor.shutdownNow();
    }
}
