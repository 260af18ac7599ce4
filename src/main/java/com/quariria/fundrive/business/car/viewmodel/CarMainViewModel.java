/*
 * Backs the car main screen by loading the user's cars, fetching each car model's control
 * configuration and sending remote commands, with results going to a ControlCallback view. Car
 * lists come from the network when it is available; they are then written to CarRepository and
 * passed to GarageManager, and the database is read when there is no network or the request fails.
 * Control configuration follows the same pattern and is parsed from JSON into ControlBean lists.
 * The view, currentCar and the SDK context are shared state, so setView and setCurrentCar must run
 * before the loads and commands that read them.
 */
package com.quariria.fundrive.business.car.viewmodel;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.business.car.ui.ControlCallback;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.data.api.ErrorCodes;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.fundrive.datasource.network.entity.GetVmildDataResponse;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.TextUtils;
import com.quariria.library.impl.BaseObserver;
import com.quariria.library.network.exception.ApiException;
import com.quariria.library.network.util.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarMainViewModel extends BaseViewModel {

    /**
     * Receives load and command results; the SDK callback and both control-loading paths call it
     * without a null check, so setView must come first.
     */
    private ControlCallback view;
    /**
     * The car that config, address and command calls act on; loadControlsFromDb swaps in the
     * stored copy and loadControlConfig overwrites its fields.
     */
    private CarEntity currentCar;
    private MutableLiveData<String> addressLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();
    /**
     * One list object is cleared and refilled on each load and passed to GarageManager.setCarList
     * each time.
     */
    private List<CarEntity> carList = new ArrayList<>();
    /**
     * Saved by initSecureKey and read by the SDK success callback to open the asset file.
     */
    private Context context;
    /**
     * Holds the last non-null configuration response from loadControlConfig.
     */
    private GetVmildDataResponse vehicleData;

    public CarMainViewModel() {
        Logger.info(FawCarApp.APP_NAME,"重新生成了car main view model对象");
    }

    /**
     * On success the view's car list is refreshed and the SDK's supported-command list is reloaded
     * from an asset file; on error the SDK exception goes straight to the view.
     */
    private QuaririaCallback sdkCallback = new QuaririaCallback() {
        @Override
        public void onError(QuaririaException error) {
            view.onError(error);
        }

        @Override
        public void onSuccess() {
            view.onRefreshCarList();
            //加载指令支持列表
            String filePath = "vehiclestatusconfig";
            // readAssetFile returns an empty string on a read failure, and that string is passed
            // on as is.
            String json = readAssetFile(context, filePath);
            QuaririaSecureKeyManager.reloadSupportFileWithJson(json);
        }
    };

    private void refreshView() {
        if (null != view) {
            view.onDataLoadFinished();
        }
    }

    @SuppressLint("CheckResult")
    private void loadControlsFromDb(CarEntity car) {
        // When the database has no row for this VIN, the given car (the current one) is kept and its
        // own stored control content is parsed instead.
        CarRepository.getInstance().getCarByVin(car.getVinNo()).defaultIfEmpty(car).subscribe(storedCar -> {
            if(storedCar!=null){
                currentCar = storedCar;
            }
            // Parses currentCar rather than the argument, because currentCar now holds the row
            // just read.
            ArrayList<ControlBean> controlList = new Gson().fromJson(currentCar.getControlContent(), new ControlBeanListToken(this).getType());
            boolean isSuccess = controlList != null;
            view.onControlsLoaded(isSuccess, controlList);
        });
    }

    /**
     * On success the list is replaced with the stored cars; on error the previous list contents
     * are republished and the view is still refreshed, so the screen always gets a finish signal.
     */
    private void loadCarListFromDb() {
        CarRepository.getInstance().loadCars().subscribe(new BaseObserver<List<CarEntity>>() {
            @Override
            public void onNext(List<CarEntity> cars) {
                super.onNext(cars);
                if (carList == null) {
                    carList = new ArrayList<>(1);
                }
                carList.clear();
                carList.addAll(cars);
                GarageManager.getInstance().setCarList(carList);
                refreshView();
                Logger.info(this, "通过数据库获取车辆列表成功，通知fragment，获取车辆列表数为：" + carList.size());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Logger.joinArgs("从数据库读取数据失败");
                if (carList == null) {
                    carList = new ArrayList<>(1);
                }
                GarageManager.getInstance().setCarList(carList);
                refreshView();
                Logger.info(this, "通过数据库获取车辆列表失败，通知fragment");
            }
        });
    }

    public CarEntity getCurrentCar() {
        return currentCar;
    }

    /**
     * Passing true lets a failed network load fall back to the database.
     */
    public void loadCarList() {
        if (NetUtil.isNetworkAvailable()) {
            loadCarListFromNetwork(true);
        } else {
            loadCarListFromDb();
        }
    }

    public MutableLiveData<String> getAddressLiveData() {
        return addressLiveData;
    }

    public MutableLiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Sends the fixed command "4001" with 10 seconds as both client and command timeout (the unit
     * of CmdBean.timeout); success needs no handling here.
     */
    public void sendRemoteCommand4001(final String vin) {
        DriveApiClient.getInstance(10).sendRemoteCommand(vin, "4001", 10).subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
            @Override
            public void onNext(HttpResponse httpResponse) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }


    /**
     * Checks run in order and the first match wins: status "2", then 5 or more shared keys, then
     * keyState 5. For example, status "2" with 7 shared keys gives the activation message. An
     * empty string comes back for a null car or when no check matches.
     */
    public String getShareDisabledReason(CarEntity carEntity) {
        String msg = "";
        if (carEntity != null) {
            if (carEntity.getStatus() != null && carEntity.getStatus().equals("2")) {
                msg = "您暂未激活车辆钥匙，激活后即可分享钥匙";
            } else if (carEntity.getShareKeyCount() >= 5) {
                msg = "您已分享的钥匙个数已达上限，暂无法继续分享";
            } else if (carEntity.getKeyState() == 5) {
                msg = "钥匙已冻结，暂不能分享";

            }
        }
        return msg;
    }

    /**
     * 下载车型对应的配置文件并缓存
     */
    public void loadControlConfig(CarEntity car) {
        if (!NetUtil.isNetworkAvailable()) {
            Logger.error(CarMainViewModel.class, "无网络连接，未进行配置下载。");
            loadControlsFromDb(car);
            return;
        }

        DriveApiClient.getDefaultInstance().getVmildData(car.getVmiId()).subscribe(new ViewModelObserver<GetVmildDataResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(GetVmildDataResponse response) {
                // A null response is dropped without notifying the view.
                if (response == null){
                    return;
                }
                vehicleData = response;

                //保存当前车型的车辆功能配置，并更新本地数据库
                String vin = car.getVinNo();
                String vmiId = response.vmiId;
                String lineName = response.vmiMarketName;
                Logger.debug(CarMainViewModel.class, "当前车型对应的vin：" + vin + " 车型id ：" + vmiId+"   车型名称："+lineName);

                String jsonData = response.controlContent;
                Logger.debug(CarMainViewModel.class, "当前车型对应的Json：" + jsonData);

                // Writes go into currentCar, not the argument; the argument supplies only the VIN
                // and the vmiId used for the request.
                currentCar.setVinNo(car.getVinNo());
                currentCar.setVmiId(response.vmiId);
                currentCar.setVmiMarketName(response.vmiMarketName);
                currentCar.setVmiNo(response.vmiNo);
                currentCar.setControlContent(response.controlContent);
                currentCar.setPersonalizedSetInfo(response.personalizedSetInfo);
                currentCar.setBleSettingInfo(response.bleSettingInfo);
                currentCar.setControlItemInfo(response.controlItemInfo);
                currentCar.setCommandExcuteResult(response.commandExcuteResult);

                // The garage cache and the database are updated before the BLE settings are
                // applied and before the view is told.
                GarageManager.getInstance().updateCar(currentCar);

                CarRepository.getInstance().saveCar(currentCar);
                ConnectRegistry.getInstance().get(currentCar.getVinNo()).applyBleSetting(currentCar);

                //刷新view
                ArrayList<ControlBean> controlList = new Gson().fromJson(currentCar.getControlContent(), new TypeToken<List<ControlBean>>() {
                }.getType());
                boolean isSuccess = controlList != null;
                view.onControlsLoaded(isSuccess, controlList);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                String msg = throwable.getMessage();
                Logger.debug(CarMainViewModel.class, "获取车型配置数据错误：" + msg);
                loadControlsFromDb(car);

            }
        });
    }

    /**
     * 初始化sdk
     */
    public void initSecureKey(Context context) {
        Logger.debug(CarMainViewModel.class, "开始安全初始化。。。。。");
        QuaririaInitConfiguration configuration = new QuaririaInitConfiguration.Builder()
                .setUserId(SessionHelper.getUserId())
                .setMobile(SessionHelper.getMobile())
                .setBaseUrl(ApiUrls.getWebBaseUrl())
                .setPath("/sdk/apis/v3/business/operation")
                .setAppToken(SessionHelper.getToken())
                .setAppId("YOUR_APP_ID")
                .build();
        QuaririaSecureKeyManager.initSecureKey(context, configuration, sdkCallback);
        QuaririaSecureKeyManager.enableLog(true);//开启库日志
        // The context is stored after initSecureKey is called; the success callback reads this
        // field.
        this.context = context;
    }

    public void setCurrentCar(CarEntity currentCar) {
        this.currentCar = currentCar;
    }

    public void setView(ControlCallback view) {
        this.view = view;
    }

    /**
     * 读取assets文件夹中的文件内容，逐行拼接后返回
     */
    public static String readAssetFile(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        StringBuilder buffer = new StringBuilder();
        String line = "";
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            while ((line = bf.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clears partial text so a failed read returns an empty string rather than a truncated
            // one.
            buffer.delete(0, buffer.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString().trim();
    }

    /**
     * Requests the GPS report for currentCar's VIN and posts either the "address" value or a
     * placeholder; postValue allows posting from any thread.
     */
    public void loadAddress(final Context context) {
        DriveApiClient.getDefaultInstance().reportGpsByVin(currentCar.getVinNo()).subscribe(new ViewModelObserver<HttpResponse>(this, -1) {
            @Override
            public void onNext(HttpResponse httpResponse) {
                if (httpResponse.getData() == null) {
                    addressLiveData.postValue("暂无地址");
                } else {
                    // The response data is treated as a string map, and only its "address" key is
                    // used.
                    Map<String, String> map = (Map<String, String>) httpResponse.getData();
                    addressLiveData.postValue(TextUtils.isNotEmpty(map.get("address")) ? map.get("address") : "暂无地址");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * The flag only picks the observer state; a failure always falls back to the database.
     */
    private void loadCarListFromNetwork(final boolean loadDbWhenFailed) {
        DriveApiClient.getDefaultInstance().getCarList().subscribe(new ViewModelObserver<List<CarEntity>>(this, loadDbWhenFailed ? 17 : ViewModelObserver.DEFAULT_STATE) {
            @Override
            public void onNext(List<CarEntity> cars) {
                if (carList == null) {
                    carList = new ArrayList<>(1);
                }
                carList.clear();
                carList.addAll(cars);

                // The table is cleared before saving so that it mirrors the server list, and cars
                // absent from the response disappear locally.
                CarRepository.getInstance().clearAll();
                CarRepository.getInstance().saveCars(carList);
                GarageManager.getInstance().setCarList(carList);
                Logger.info(this, "通过网络获取车辆列表成功，通知fragment");
                refreshView();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.info(this, "通过网络获取车辆列表失败，从数据库读取数据");
                loadCarListFromDb();
            }
        });
    }

    /**
     * True only for a non-null car with a non-empty TBox serial.
     */
    public boolean hasTboxSn(CarEntity carEntity) {
        return carEntity != null && TextUtils.isNotEmpty(carEntity.getTboxSN());
    }

    /**
     * 发送控制指令 tag param  拼参数
     */
    public void sendControlCommand(ControlBean bean) {
        // Only the first command is used; every "0x" is removed from tag and param before they are
        // joined, so tag "0x12" and param "0x0A" send "120A".
        String tag = bean.commands.get(0).tag.replace("0x", "");
        String param = bean.commands.get(0).param.replace("0x", "");
        // The command's own timeout sets both the client and the request timeout.
        DriveApiClient.getInstance(bean.commands.get(0).timeout).sendRemoteCommand(currentCar.getVinNo(), tag + param, bean.commands.get(0).timeout).subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
            @Override
            public void onNext(HttpResponse httpResponse) {
                if (null != view) {
                    view.onCommandSucceeded();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (null != view) {
                    // API errors pass their own code to the view; any other throwable is reported
                    // as UNKNOWN_ERROR.
                    if (throwable instanceof ApiException) {
                        view.onCommandFailed(((ApiException) throwable).getErrorCode());
                    } else {
                        view.onCommandFailed(ErrorCodes.UNKNOWN_ERROR);//无法明确提示具体什么情况
                    }
                }
            }
        });
    }

    /**
     * Same as sendRemoteCommand4001 except for the command string; success needs no handling here.
     */
    public void sendRemoteCommand4002(final String vin) {
        DriveApiClient.getInstance(10).sendRemoteCommand(vin, "4002", 10).subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
            @Override
            public void onNext(HttpResponse httpResponse) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
    }

}
