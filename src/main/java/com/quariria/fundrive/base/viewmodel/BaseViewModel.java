/*
 * Base Android ViewModel that holds many MutableLiveData fields, exposes them through getters and
 * runs requests through DriveApiClient that post their results into those fields. Each request
 * subscribes a ViewModelObserver built with this view model and overrides onNext, and sometimes
 * onError. Vehicle state arrives in fetchVehicleRawData from one of two sources. With network and
 * a TBox serial it comes from the reportGps request; otherwise restoreVehicleState supplies the
 * hex string cached under carStateData. Both paths end in pushVehicleStatus, which caches the hex
 * string again and posts vehicleStatusFlag. The privacy-version, profile, logout, identity,
 * license and push-registration requests do not depend on one another.
 */
package com.quariria.fundrive.base.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Handler;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.business.car.ui.CarMainFragment;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.home.viewmodel.HomeActivityViewModel;
import com.quariria.fundrive.business.push.PushManager;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleStatus;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.ConcealInforEntity;
import com.quariria.fundrive.datasource.network.entity.GetQueryLicenseResponse;
import com.quariria.fundrive.datasource.network.entity.UserEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleStatusDataListener;
import com.quariria.key.util.TextUtils;
import com.quariria.library.network.exception.ApiException;
import com.quariria.library.network.util.NetUtil;
import com.quariria.library.saver.SaverOps;

import java.util.Map;

public class BaseViewModel extends ViewModel {
    /**
     * SaverOps key for the last known privacy-agreement version. loadConcealInfo reads through
     * this constant but rechecks and writes through the literal "conceal_version", which has the
     * same value, so the two must stay equal.
     */
    public static String CONCEAL_VERSION_KEY = "conceal_version";

    /**
     * Holds the license query result; only queryLicense's onNext posts it.
     */
    private MutableLiveData<GetQueryLicenseResponse> licenseLiveData = new MutableLiveData<>();
    /**
     * verifyIdentity's onError posts false here after it has shown its toast.
     */
    private MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> realNameFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> faultFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> pushFlag = new MutableLiveData<>();
    private MutableLiveData<String> stringLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> userInfoFlag = new MutableLiveData<>();
    /**
     * Posted true once loadUserInfo has copied the profile into SessionHelper.
     */
    private MutableLiveData<Boolean> updateFlag = new MutableLiveData<>();
    /**
     * Posted false at the start of restoreVehicleState and on every failure path of
     * fetchVehicleRawData and pushVehicleStatus. Posted true once pushVehicleStatus's listener
     * reports success.
     */
    private MutableLiveData<Boolean> vehicleStatusFlag = new MutableLiveData<>();
    /**
     * Carries the server's privacy agreement, but only when it is newer than a version that is
     * already stored.
     */
    private MutableLiveData<ConcealInforEntity> concealInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> logoutAnswered = new MutableLiveData<>();
    /**
     * Public and also returned by getRealNameResult. verifyIdentity posts true here only for a
     * successful response.
     */
    public MutableLiveData<Boolean> realNameResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> cardBindingFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> sendingFlag = new MutableLiveData<>();
    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> registerFlag = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Raised by ViewModelObserver when a request fails.
     */
    private MutableLiveData<Boolean> errorFlag = new MutableLiveData<>();
    /**
     * Whether a paged list has more pages to load.
     */
    private MutableLiveData<Boolean> loadMoreFlag = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSendingFlag() {
        return sendingFlag;
    }

    public MutableLiveData<Boolean> getErrorFlag() {
        return errorFlag;
    }

    public MutableLiveData<Boolean> getLoadMoreFlag() {
        return loadMoreFlag;
    }

    /**
     * 隐私协议更新
     */
    public void loadConcealInfo() {
        // Requests the current privacy agreement. The response data is read as a raw Map rather
        // than a typed entity.
        DriveApiClient.getDefaultInstance().checkConcealVersion()
                .subscribe(new ViewModelObserver<HttpResponse>(this) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.getData() != null) {
                            String localVersion =
                                    SaverOps.getInstance().getString(CONCEAL_VERSION_KEY);
                            // A missing or empty stored version counts as "0.0", so any server
                            // version that compares above it is treated as newer.
                            if (!TextUtils.isNotEmpty(localVersion)) {
                                localVersion = "0.0";
                            }
                            Map result =
                                    (Map) response.getData();
                            ConcealInforEntity entity = new ConcealInforEntity();
                            // The type field goes through HomeActivityViewModel.toIntString.
                            // Version, content and sendMsg are cast straight to String, so those
                            // keys must hold strings or null.
                            entity.setType(HomeActivityViewModel.toIntString(result.get("type")));
                            entity.setVersion((String) result.get("version"));
                            entity.setContent((String) result.get("content"));
                            entity.setSendMsg((String) result.get("sendMsg"));
                            if (HomeActivity.compareVersion(entity.getVersion(), localVersion) == 1) {
                                // First run: nothing is stored, localVersion becomes "0.0", and a
                                // server "1.2" that compares as 1 is saved silently without
                                // posting. Later run: with "1.2" stored and "1.3" served, the
                                // stored value is non-empty, so the entity is posted. This branch
                                // does not overwrite the stored version.
                                if (TextUtils.isNotEmpty(
                                        SaverOps.getInstance().getString("conceal_version"))) {
                                    concealInfoLiveData.postValue(entity);
                                } else {
                                    SaverOps.getInstance().applyString("conceal_version", entity.getVersion());
                                }
                            }
                        }
                    }
                });
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<ConcealInforEntity> getConcealInfoLiveData() {
        return concealInfoLiveData;
    }

    public MutableLiveData<Boolean> getLogoutAnswered() {
        return logoutAnswered;
    }

    public MutableLiveData<Boolean> getCardBindingFlag() {
        return cardBindingFlag;
    }

    public MutableLiveData<Boolean> getVehicleStatusFlag() {
        return vehicleStatusFlag;
    }

    public MutableLiveData<Boolean> getFaultFlag() {
        return faultFlag;
    }

    public MutableLiveData<Boolean> getUserInfoFlag() {
        return userInfoFlag;
    }

    public MutableLiveData<Boolean> getRealNameFlag() {
        return realNameFlag;
    }

    public MutableLiveData<Boolean> getPushFlag() {
        return pushFlag;
    }

    public MutableLiveData<String> getStringLiveData() {
        return stringLiveData;
    }

    public MutableLiveData<GetQueryLicenseResponse> getLicenseLiveData() {
        return licenseLiveData;
    }

    public void loadUserInfo() {
        // Fetches the profile for SessionHelper's current user id.
        DriveApiClient.getDefaultInstance().getUserInfo(SessionHelper.getUserId())
                .subscribe(new ViewModelObserver<UserEntity>(this) {
                    @Override
                    public void onNext(UserEntity entity) {
                        // Copies the profile fields into SessionHelper, then posts updateFlag so
                        // observers can read them back.
                        SessionHelper.saveBirthday(entity.getBirthday());
                        SessionHelper.saveEmail(entity.getEmail());
                        SessionHelper.saveUserName(entity.getUsrName());
                        // Sex "1" maps to one label and any other non-empty value maps to the
                        // other. A null or empty sex leaves the saved value unchanged.
                        if (entity.getSex() != null && entity.getSex().length() > 0) {
                            SessionHelper.saveSex(entity.getSex().equals("1") ? "男" : "女");
                        }
                        SessionHelper.saveIdCard(entity.getIdentityNo());
                        updateFlag.postValue(true);
                    }
                });
    }

    public MutableLiveData<Boolean> getUpdateFlag() {
        return updateFlag;
    }

    /**
     * Tells the server of the logout; logoutAnswered is posted once it has answered, success or error.
     */
    public void logout() {
        DriveApiClient.getDefaultInstance().logout().subscribe(
                new ViewModelObserver<HttpResponse>(this) {
                    @Override
                    public void onNext(HttpResponse response) {
                        logoutAnswered.postValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the post, so whatever ViewModelObserver does
                        // on errors still happens first.
                        super.onError(e);
                        logoutAnswered.postValue(true);
                    }
                });
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getRegisterFlag() {
        return registerFlag;
    }

    public MutableLiveData<Boolean> getRealNameResult() {
        return realNameResult;
    }

    /**
     * 身份验证
     */
    public void verifyIdentity(String idNo, String realName) {
        DriveApiClient.getDefaultInstance().setRealName(idNo, realName)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse value) {
                        // A successful response posts true to realNameResult. A failed one with
                        // code 3006 shows a centered toast. Any other failed code returns without
                        // posting or showing anything.
                        if (value.isSucceed()) {
                            realNameResult.postValue(value.isSucceed());
                        } else {
                            if (3006 == value.getCode()) {
                                ToastUtil.showCenterToast("实名认证不通过");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // This handler does not call super.onError. It takes the code from an
                        // ApiException, or uses 0 for any other throwable. It then picks a toast:
                        // 3006 and 3000 each have fixed text, and anything else shows the
                        // exception message. Finally it posts false to loadingFlag itself.
                        int responseCode = 0;
                        if (throwable instanceof ApiException) {
                            responseCode = ((ApiException) throwable).getErrorCode();
                        }
                        if (3006 == responseCode) {
                            ToastUtil.showCenterToast("实名认证不通过");
                        } else if (3000 == responseCode) {
                            ToastUtil.showCenterToast("身份证号格式填写错误");
                        } else {
                            // A null message, or a DNS failure whose message contains the hostname
                            // text, gets a generic network-error toast instead of the raw text.
                            if (throwable.getMessage() == null || throwable.getMessage()
                                    .contains("No address associated with hostname")) {
                                ToastUtil.showCenterToast("网络出错，请稍后重试");
                            } else {
                                ToastUtil.showCenterToast(throwable.getMessage());
                            }
                        }
                        getLoadingFlag().postValue(false);
                    }
                });
    }

    public void restoreVehicleState(CarEntity car) {
        String carStateData = SaverOps.getInstance().getString("carStateData");
        // False is posted before the cache is replayed, so observers see no status when nothing is
        // cached. With a cache, pushVehicleStatus later posts true or false from its listener. car
        // is only dereferenced when the cache is non-empty.
        vehicleStatusFlag.postValue(false);
        if (TextUtils.isNotEmpty(carStateData)) {
            pushVehicleStatus(car.getVinNo(), carStateData);
        }
    }

    public void registerPush(Context context) {
        // Registers now and again 10,000 ms later. new Handler() binds to the calling thread's
        // Looper, so this must be called from a thread that has one, such as the main thread. The
        // context stays referenced until the delayed call runs.
        registerPushId(context);
        /* 过10秒再次更新注册id */
        new Handler().postDelayed(() -> registerPushId(context), 10000);
    }

    public void queryLicense() {
        DriveApiClient.getDefaultInstance().getQueryLicense().subscribe(
                new ViewModelObserver<GetQueryLicenseResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(GetQueryLicenseResponse value) {
                        // onError only delegates to super, so the license LiveData keeps its
                        // previous value when a request fails.
                        licenseLiveData.postValue(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    private void pushVehicleStatus(String vinNo, String data) {
        // CarMainFragment.hexToBytes decodes the same string twice. The first copy goes to the
        // connect message handler. The hex text is then cached under carStateData, the key
        // restoreVehicleState reads. The second copy is pushed with the VIN to
        // QuaririaSecureKeyManager.
        ConnectRegistry.getInstance()
                .getMsgHandler()
                .setVehicleState(CarMainFragment.hexToBytes(data));
        SaverOps.getInstance().applyString("carStateData", data);
        QuaririaSecureKeyManager.pushExternalVehicleStatusData(vinNo,
                CarMainFragment.hexToBytes(data),
                new VehicleStatusDataListener() {
                    @Override
                    public void onFailure(QuaririaException error) {
                        super.onFailure(error);
                        vehicleStatusFlag.postValue(false);
                    }

                    @Override
                    public void onSuccess(Map<String, Map<String, Object>> vehicleStatusMap) {
                        super.onSuccess(vehicleStatusMap);
                        // Success posts true even when the map is null or empty. Only a non-empty
                        // map updates VehicleStatus and is logged.
                        if (vehicleStatusMap != null && vehicleStatusMap.size() > 0) {
                            VehicleStatus.updateStatus(vehicleStatusMap);
                            Logger.info("车辆状态变化",
                                    "收到了4G解析好的车辆状态" + vehicleStatusMap.toString());
                        }
                        vehicleStatusFlag.postValue(true);
                    }
                });
    }

    /**
     * 有网络且有TBox时从服务端获取车辆状态，否则使用本地缓存的状态
     */
    public void fetchVehicleRawData(CarEntity car) {
        // Falls back to the cached state when the network is unavailable or the car's TBox serial
        // is empty.
        if (!NetUtil.isNetworkAvailable() || !TextUtils.isNotEmpty(car.getTboxSN())) {
            restoreVehicleState(car);
            return;
        }
        DriveApiClient.getDefaultInstance().reportGps(car.getVinNo())
                .subscribe(new ViewModelObserver<HttpResponse>(this, -1) {
                    @Override
                    public void onNext(HttpResponse response) {
                        // Only a non-empty rawData string goes on to pushVehicleStatus. Missing
                        // data, a missing or empty rawData, or a request error each post false.
                        if (response.getData() != null) {
                            Map result = (Map) response.getData();
                            if (TextUtils.isNotEmpty((String) result.get("rawData") )) {
                                String rawData = (String) result.get("rawData");
                                pushVehicleStatus(car.getVinNo(), rawData);
                            } else {
                                vehicleStatusFlag.postValue(false);
                            }
                        } else {
                            vehicleStatusFlag.postValue(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        vehicleStatusFlag.postValue(false);
                    }
                });
    }

    public void registerPushId(Context context) {
        Logger.info(FawCarApp.APP_NAME,
                "RegisterId = " + PushManager.getInstance().getRegId(context));
        // The registration id is read from PushManager twice, once for the log and once for the
        // request. onError does not call super and only logs, so a failed registration changes no
        // LiveData.
        DriveApiClient.getDefaultInstance()
                .registerPushId(PushManager.getInstance().getRegId(context), "2")
                .subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
                    @Override
                    public void onNext(HttpResponse response) {
                        Logger.info(FawCarApp.APP_NAME, "RegisterId注册成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.info(FawCarApp.APP_NAME, "RegisterId注册失败");
                    }
                });
    }
}
