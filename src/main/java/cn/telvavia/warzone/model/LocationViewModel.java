package cn.telvavia.warzone.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.telvavia.warzone.data.CollectionBean;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.http.ApiClient;

/**
 * The signed-in user's favourite places on the backend: whether a place is one, add, remove, and
 * the list (by address, or all for an empty one). Each call runs off the main thread and posts
 * its answer; a failed call posts its Throwable.
 */
public class LocationViewModel extends ViewModel {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<CollectionBean> mCollectState = new MutableLiveData<>();
    private final MutableLiveData<Throwable> mThrowable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mAddUpdate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDelete = new MutableLiveData<>();
    private final MutableLiveData<List<LocationBean>> mCollectionList = new MutableLiveData<>();

    private interface Call {
        void run() throws Exception;
    }

    public LiveData<CollectionBean> getCollectStateObserver() {
        return mCollectState;
    }

    public LiveData<Throwable> getThrowableObserver() {
        return mThrowable;
    }

    public LiveData<Boolean> getAddUpdateObserver() {
        return mAddUpdate;
    }

    public LiveData<Boolean> getDeleteObserver() {
        return mDelete;
    }

    public LiveData<List<LocationBean>> getCollectionListObserver() {
        return mCollectionList;
    }

    public void isCollect(LocationBean bean) {
        enqueue(() -> mCollectState.postValue(PayViewModel.accepted(ApiClient.<CollectionBean>post("collect/state", bean, CollectionBean.class)).getData()));
    }

    public void addAddressCollect(LocationBean bean) {
        enqueue(() -> mAddUpdate.postValue(ApiClient.post("collect/add", bean, Object.class).getCode() == 0));
    }

    public void delAddressCollect(LocationBean bean) {
        enqueue(() -> mDelete.postValue(ApiClient.post("collect/delete", bean, Object.class).getCode() == 0));
    }

    public void getLocationList(String address) {
        Type type = TypeToken.getParameterized(List.class, LocationBean.class).getType();
        LocationBean query = new LocationBean();
        query.setAddressTxt(address);
        enqueue(() -> {
            List<LocationBean> list = PayViewModel.accepted(ApiClient.<List<LocationBean>>post("collect/list", query, type)).getData();
            mCollectionList.postValue(list == null ? Collections.emptyList() : list);
        });
    }

    private void enqueue(Call call) {
        mExecutor.execute(() -> {
            try {
                call.run();
            } catch (Exception e) {
                mThrowable.postValue(e);
            }
        });
    }

    @Override
    protected void onCleared() {
        mExecutor.shutdownNow();
    }
}
