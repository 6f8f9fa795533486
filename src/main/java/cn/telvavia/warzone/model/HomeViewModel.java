package cn.telvavia.warzone.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.telvavia.warzone.bean.WarnBean;
import cn.telvavia.warzone.data.AppInfo;
import cn.telvavia.warzone.utils.VMOSManager;

/**
 * The home's VM calls: the apps installed in the VM, and launching one. Each runs off the main
 * thread and posts its answer; a launch that fails posts a warning instead.
 */
public class HomeViewModel extends ViewModel {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<String> mLaunchApp = new MutableLiveData<>();
    private final MutableLiveData<WarnBean> mShowMsg = new MutableLiveData<>();
    private final MutableLiveData<List<AppInfo>> mInstalledApps = new MutableLiveData<>();

    public MutableLiveData<String> getLaunchAppMutableLive() {
        return mLaunchApp;
    }

    public MutableLiveData<WarnBean> getShowMsgMutableLive() {
        return mShowMsg;
    }

    public MutableLiveData<List<AppInfo>> getInstalledAppsMutableLive() {
        return mInstalledApps;
    }

    public void loadInstalledApps() {
        mExecutor.execute(() -> mInstalledApps.postValue(VMOSManager.INSTANCE.getInstalledApps()));
    }

    public void launchAppAsUser(AppInfo appInfo) {
        mExecutor.execute(() -> {
            if (VMOSManager.INSTANCE.launchApp(appInfo.getPackageName(), appInfo.getUserId())) {
                mLaunchApp.postValue(appInfo.getPackageName());
            } else {
                mShowMsg.postValue(new WarnBean("应用未能在虚拟机中打开，请确认虚拟机已启动并已安装该应用"));
            }
        });
    }

    @Override
    protected void onCleared() {
        mExecutor.shutdownNow();
    }
}
