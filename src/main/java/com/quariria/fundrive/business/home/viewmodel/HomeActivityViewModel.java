package com.quariria.fundrive.business.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.AppVersionEntity;
import com.quariria.fundrive.datasource.network.entity.GetQueryLicenseResponse;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;

import java.util.Map;

/**
 * Home screen: token refresh, app version check, car reloads for the car panel, the network and
 * progress states the panel observes.
 */
public class HomeActivityViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> dismissLoadingLiveData = new MutableLiveData<>();
    private MutableLiveData<AppVersionEntity> appVersionLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> latestVersionLiveData = new MutableLiveData<>();
    /**
     * One LiveData under two names: HomeActivity posts to it, CarMainFragment observes it.
     */
    private MutableLiveData<Boolean> networkStateLive = new MutableLiveData<>();
    private MutableLiveData<Integer> progressLive = new MutableLiveData<>();

    /**
     * Gson reads JSON numbers as doubles: 1 becomes "1", not "1.0". Other values keep their text;
     * null gives "".
     */
    public static String toIntString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }

    public MutableLiveData<GetQueryLicenseResponse> getQueryLicenseLiveData() {
        return getLicenseLiveData();
    }

    /**
     * Posted by loadUserInfo once the profile is saved, so the side menu can show the user name.
     */
    public MutableLiveData<Boolean> getRefreshUserNameLiveData() {
        return getUpdateFlag();
    }

    public MutableLiveData<Boolean> getDismissLoadingLiveData() {
        return dismissLoadingLiveData;
    }

    public MutableLiveData<AppVersionEntity> getAppVersionLiveData() {
        return appVersionLiveData;
    }

    public MutableLiveData<Boolean> getLatestVersionLiveData() {
        return latestVersionLiveData;
    }

    public MutableLiveData<Boolean> getNetworkAvailableLiveData() {
        return networkStateLive;
    }

    public MutableLiveData<Boolean> getNetworkStateLive() {
        return networkStateLive;
    }

    public MutableLiveData<Integer> getProgressLive() {
        return progressLive;
    }

    /**
     * Asks the car panel to reload the car list; the panel dismisses the loading dialog when the
     * list is in.
     */
    public void loadCars() {
        AppLiveDataHolder.getInstance().getReloadCarList().postValue(true);
    }

    /**
     * Reloads the cars with no loading dialog left on the home screen.
     */
    public void forceRefreshCars() {
        AppLiveDataHolder.getInstance().getReloadCarList().postValue(true);
        dismissLoadingLiveData.postValue(true);
    }

    public void handleCarSyncEnd() {
        dismissLoadingLiveData.postValue(true);
    }

    /**
     * Refreshes the login token; the new one is saved with the session and sent from then on.
     */
    public void loadUserToken() {
        DriveApiClient.getDefaultInstance().getLoginInfo().subscribe(new ViewModelObserver<LoginEntity>(this, 17) {
            @Override
            public void onNext(LoginEntity entity) {
                if (entity != null && entity.getToken() != null) {
                    SessionHelper.saveSession(entity.getUsrid() != null ? entity.getUsrid() : SessionHelper.getUserId(),
                            entity.getToken(), SessionHelper.getMobile());
                    SessionHelper.savePattenLock(entity.getPatternLock());
                }
            }
        });
    }

    public void loadBalance() {
    }

    /**
     * The server's latest version goes to getAppVersionLiveData; with none published, true goes to
     * getLatestVersionLiveData.
     */
    public void checkAppVersion() {
        DriveApiClient.getDefaultInstance().checkAppVersion().subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
            @Override
            public void onNext(HttpResponse response) {
                if (response.getData() instanceof Map) {
                    Map data = (Map) response.getData();
                    AppVersionEntity entity = new AppVersionEntity();
                    entity.setAppVersion((String) data.get("appVersion"));
                    entity.setContent((String) data.get("content"));
                    entity.setDownloadUrl((String) data.get("downloadUrl"));
                    entity.setOsType(toIntString(data.get("osType")));
                    entity.setForce(toIntString(data.get("isForce")));
                    appVersionLiveData.postValue(entity);
                } else {
                    latestVersionLiveData.postValue(true);
                }
            }
        });
    }
}
