package cn.telvavia.warzone.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.telvavia.warzone.base.BaseResponseBean;
import cn.telvavia.warzone.base.CloudPhoneBaseResponseBean;
import cn.telvavia.warzone.home.cloud.CloudAppBean;
import cn.telvavia.warzone.http.ApiClient;

/**
 * The cloud-phone pages' backend calls: the cloud app list, the session's user (uuid) and unbinding
 * the cloud phone at exit. Each runs off the main thread; a failed call posts its Throwable.
 */
public class CloudPhoneViewModel extends ViewModel {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<List<CloudAppBean>> mCloudApps = new MutableLiveData<>();
    private final MutableLiveData<CloudPhoneBaseResponseBean> mUnbind = new MutableLiveData<>();
    private final MutableLiveData<Throwable> mThrowable = new MutableLiveData<>();

    public LiveData<List<CloudAppBean>> getCloudAppsObserver() {
        return mCloudApps;
    }

    public LiveData<CloudPhoneBaseResponseBean> getUnbindObserver() {
        return mUnbind;
    }

    public LiveData<Throwable> getThrowableObserver() {
        return mThrowable;
    }

    public void loadCloudApps() {
        mExecutor.execute(() -> {
            try {
                BaseResponseBean<List<CloudAppBean>> answer = ApiClient.get("cloud/apps",
                        TypeToken.getParameterized(List.class, CloudAppBean.class).getType());
                if (answer.getCode() != 0) {
                    throw new ApiException(answer.getCode(), answer.getMsg());
                }
                mCloudApps.postValue(answer.getData());
            } catch (Exception e) {
                mThrowable.postValue(e);
            }
        });
    }

    /**
     * The answer is posted whatever its code: the page leaves either way.
     */
    public void unbindPhone(String padCode, String uuid) {
        mExecutor.execute(() -> {
            try {
                mUnbind.postValue(new CloudPhoneBaseResponseBean(ApiClient.post("cloud/unbind", body(padCode, uuid), Object.class)));
            } catch (Exception e) {
                mThrowable.postValue(e);
            }
        });
    }

    /**
     * Tells the backend who uses the cloud phone from now on.
     */
    public void sendUuid(String uuid, String padCode) {
        mExecutor.execute(() -> {
            try {
                BaseResponseBean<Object> answer = ApiClient.post("cloud/uuid", body(padCode, uuid), Object.class);
                if (answer.getCode() != 0) {
                    throw new ApiException(answer.getCode(), answer.getMsg());
                }
            } catch (Exception e) {
                mThrowable.postValue(e);
            }
        });
    }

    private static Map<String, String> body(String padCode, String uuid) {
        Map<String, String> body = new HashMap<>();
        body.put("padCode", padCode);
        body.put("uuid", uuid);
        return body;
    }

    @Override
    protected void onCleared() {
        mExecutor.shutdownNow();
    }
}
