/*
 * Drives the main vehicle screen: it follows the selected car, secure-key initialization,
 * Bluetooth connection callbacks and network state, and shows one of several numbered panel states
 * through the HomeBinding data binding. Start-up runs setupViews, then requestBlePermission, then
 * startSecureInit, which shows a global loading dialog and posts viewModel.initSecureKey.
 * onDataLoadFinished, onError, onControlsLoaded and onRefreshCarList dismiss that dialog again. A
 * selected-car emission reaches showCarInfo, which picks a panel from ownership and key state;
 * connectable cars go through showCarConnectFlow, which binds the control view and starts a
 * Bluetooth connection. Later connect, disconnect and command callbacks switch between
 * Bluetooth-connected, remote (tboxSn plus network) and failure displays, all reading the view
 * model's current car and the status number.
 */
package com.quariria.fundrive.business.car.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.binding.HomeBinding;
import com.quariria.fundrive.business.car.carstatus.CarStatusActivity;
import com.quariria.fundrive.business.car.carstatus.CarStatusFragment;
import com.quariria.fundrive.business.car.model.CmdControlModel;
import com.quariria.fundrive.business.car.model.ControlAnnotation;
import com.quariria.fundrive.business.car.viewmodel.CarMainViewModel;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment2;
import com.quariria.fundrive.business.garage.ui.ShareKeyActivity;
import com.quariria.fundrive.business.garage.ui.cardetail.CarDetailActivity;
import com.quariria.fundrive.business.h5.H5Activity;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.message.ui.MessageActivity;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleMsgHandler;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleStatus;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.common.constants.AppConstants;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.vehiclecontrol.VehicleControlManager;
import com.quariria.fundrive.custom.GpsUtils;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.PhoneMasker;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.library.config.AppConfig;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.network.util.NetUtil;
import com.quariria.library.permission.PermissionDialogListener;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.library.utils.FragmentOps;
import com.quariria.library.utils.UiOps;
import com.quariria.share.LogSharer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observer;

/**
 * Click ids arrive through onValue once setupViews sets this as the binding's click handler. The
 * status numbers passed to setStatus mean: 1 secure-init failure, 2 no car, 3 key to activate, 4
 * key to download, 5 key locked, 6 connecting or key expired, 7 control view bound, and 8 control
 * config failed to load. updateNetworkState and the btn_car branch of onValue both act on these
 * numbers.
 */
public class CarMainFragment extends BaseAlertFragment<HomeBinding, CarMainViewModel> implements ValueCallback, ControlCallback {
    /**
     * Observer registered on the ConnectRegistry message handler. onDestroyView deletes it and
     * nulls the field when it is set.
     */
    private Observer connectObserver;

    /**
     * Power mode name from the previous mileage emission. onViewCreated seeds it with "OFF", so an
     * "ON" on the first emission is not read as a power-down.
     */
    private String lastPowerState;

    /**
     * Set by onCarSelected after a car is added through RegisterCarActivity. While it is true,
     * showCarInfo shows the activation dialog for an owner's car. Either dialog button clears it.
     */
    private boolean activateDialogPending = false;
    /**
     * Turns true on the first tap of the Bluetooth icon (view_ble) and is never set back to false
     * in this class. Until then, onConnectFailed shows no toast when it falls back to the remote
     * state.
     */
    private boolean userTriggeredBle = false;
    /**
     * Both callbacks finish the host activity, so declining or leaving for settings closes the
     * screen rather than leaving it without permissions.
     */
    PermissionDialogListener permissionDialogListener = new PermissionDialogListener() { // 权限设置监听
        @Override
        public void cancel() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void goSetting() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * A non-empty tboxSn for the current car marks it online and reloads its address. When the
     * network is up, the status line shows remote-connected. If Bluetooth is already linked, the
     * Bluetooth-connected panel is shown again on top.
     */
    private void observeTboxSn() {
        AppLiveDataHolder.getInstance().getTboxSn().observe(this, vehicleSn -> {
            if (!TextUtils.isEmpty(vehicleSn) && viewModel.getCurrentCar() != null) {
                viewModel.getCurrentCar().setTboxSN(vehicleSn);
                CarEntity car = viewModel.getCurrentCar();
                binding.setIsOnline(true);
                viewModel.loadAddress(getContext());
                if (NetUtil.isNetworkAvailable()) {
                    binding.txtStatus.setVisibility(View.VISIBLE);
                    setTopIcon(binding.txtStatus, R.drawable.blue_icon_wifi_connected);
                    binding.setVehicleId("已连接");
                    binding.txtStatus.setTextColor(getResources().getColor(R.color.color_00e5ff));
                    binding.setBatteryLevel(AppConstants.STATE_ONLINE);
                }
                // The ConnectRegistry entry is looked up by VIN. The same VIN is then passed to
                // isVehicleConnected, so the check is scoped to this car.
                if (ConnectRegistry.getInstance().get(car.getVinNo()).isVehicleConnected(car.getVinNo())) {
                    showBleConnected(viewModel.getCurrentCar());
                }
            }
        });
    }

    /**
     * A true reload flag makes the view model fetch the car list again. Null or false emissions
     * are ignored.
     */
    private void observeCarList() {
        AppLiveDataHolder.getInstance().getReloadCarList().observe(this, reload -> {
            if (reload != null && reload) {
                viewModel.loadCarList();
            }
        });
        GarageManager.getInstance().getCarListLive().observe(this, cars -> {
            if (cars != null) {
                // With zero or one car (for example a list of size 1) there is nothing to switch
                // to, so the car button is made unclickable and the arrow hidden. With 2 or more
                // cars, both are restored.
                if (cars.size() <= 1) {
                    // 不超过1辆车时，禁用其点击效果,隐藏切换箭头
                    binding.btnCar.setClickable(false);
                    binding.switchCarIcon.setVisibility(View.GONE);
                } else {
                    binding.btnCar.setClickable(true);
                    binding.switchCarIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void observeConnectionStates() {
        // Result items from VehicleControlManager go straight to showControlResult. Label, the
        // enabled flag as the "gone" argument, and code as the text colour are passed through
        // unchanged.
        VehicleControlManager.getInstance().getResultLiveData().observe(this, shown -> {
            if (shown != null) {
                showControlResult(shown.getLabel(), shown.isEnabled(), shown.getCode());
            }
        });
        // Control requests queued in VehicleControlManager are forwarded to the view model to
        // send. Null emissions are skipped.
        VehicleControlManager.getInstance().getControlLiveData().observe(this, controlBean -> {
            if (controlBean != null) {
                viewModel.sendControlCommand(controlBean);
            }
        });
        // A new command config string is written into the current car, into the GarageManager
        // cache keyed by VIN, and into the repository, so all three hold the same value.
        AppLiveDataHolder.getInstance().getMessage().observe(this, s -> {
            if (!TextUtils.isEmpty(s) && viewModel.getCurrentCar() != null) {
                viewModel.getCurrentCar().setCmdConfig(s);
                GarageManager.getInstance().updateCmdConfig(viewModel.getCurrentCar().getVinNo(), s);
                CarRepository.getInstance().saveCar(viewModel.getCurrentCar());
                // The control view only holds a bound car in status 7, so it is refreshed with the
                // new config only then.
                if (getStatus() == 7) {
                    binding.controlView.updateConfig(viewModel.getCurrentCar());
                }
            }
        });
    }

    private void observeCarName() {
        viewModel.getAddressLiveData().observe(this, address -> {
            binding.txtCarName.setText(address);
        });
    }

    private void observeLicenseNo() {
        SelectedCarManager.getInstance().getSelectedCarLicenseLive().observe(this, carLicense -> {
            // The plate is applied only after secure init has reported status 0. The switch arrow
            // follows the same one-car rule as observeCarList. A null car list leaves the arrow as
            // it was.
            if (!TextUtils.isEmpty(carLicense) && QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                binding.setCarPlate(carLicense);
                if (GarageManager.getInstance().getCarList() != null && 1 >= GarageManager.getInstance().getCarList().size()) {
                    binding.switchCarIcon.setVisibility(View.GONE);
                } else if (GarageManager.getInstance().getCarList() != null && 1 < GarageManager.getInstance().getCarList().size()) {
                    binding.switchCarIcon.setVisibility(View.VISIBLE);
                }
                binding.layoutDesc.setVisibility(View.VISIBLE);
                if (viewModel.getCurrentCar() != null && viewModel.hasTboxSn(viewModel.getCurrentCar())) {
                    binding.txtStatus.setVisibility(View.VISIBLE);
                } else {
                    binding.txtStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    // 监听网络状态
    private void observeNetworkState() {
        // The observer is registered with observeForever, which is not tied to this fragment's
        // lifecycle. onDestroy removes it by hand. It is registered only when the host is a
        // HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getViewModel().getNetworkStateLive().observeForever(networkObserver);
        }
    }


    /**
     * 当前车辆的监听，切换车辆时
     */
    private void observeCurrentCar() {
        // onCarListUpdated runs on every emission, before the init-status check.
        SelectedCarManager.getInstance().getSelectedCarLive().observe(this, carEntity -> {
            onCarListUpdated(GarageManager.getInstance().getCarList());
            if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                if (carEntity != null) {
                    // When the VIN differs from the car already shown, or none was shown, the
                    // mileage and fuel fields are reset to "0" and "0%". Stale values from the
                    // previous car don't linger until the next mileage emission.
                    if (viewModel.getCurrentCar() == null || !carEntity.getVinNo().equals(viewModel.getCurrentCar().getVinNo())) {
                        binding.setVehicleName("0");
                        binding.setCarModel("0%");
                        binding.setIsWindowOpen(false);
                    }
                    viewModel.setCurrentCar(carEntity);
                    // If the car already carries control content, it is shown at once. With only a
                    // vmiId, the control config is loaded first. With neither, only a toast is
                    // shown and the panel is not changed.
                    if (carEntity.hasControlContent()) {
                        showCarInfo(carEntity);
                    } else if (carEntity.hasVmiId()) {
                        Logger.debug(CarMainFragment.class, "当前车辆的车型ID：" + carEntity.getVmiId());
                        viewModel.loadControlConfig(carEntity);
                    } else {
                        ToastUtil.showShortToast("车型为空");
                    }
                } else {
                    showAddCarState();
                }
            }
        });
    }

    /**
     * 观察下拉刷新
     */
    private void observeRefreshing() {
        // Any emission, true or false, stops the pull-to-refresh spinner that onViewCreated's
        // refresh listener started.
        viewModel.getVehicleStatusFlag().observe(this, aBoolean -> {
            binding.swipeRefresh.setRefreshing(false);
        });
    }

    private void observeCarReset() {
        SelectedCarManager.getInstance().getSelectionClearedLive().observe(this, cleared -> {
            // A true cleared flag drops the current car and shows the add-car panel. A null or
            // false flag does nothing.
            if (cleared != null && cleared) {
                viewModel.setCurrentCar(null);
                showAddCarState();
            }
        });
    }

    /**
     * 观察实名信息
     */
    private void observeIdentityCheck() {
        viewModel.getLicenseLiveData().observe(this, response -> {
            if (response != null) {
                //判断是否有实名信息
                if (1f == response.isIdCard || 1f == response.isDriverLicense) {
                    if (null != response.identityNo) {
                        SessionHelper.saveIdCard(response.identityNo);
                    }
                    SessionHelper.saveUserName(response.usrName);
                    RegisterCarActivity.start(getContext(), RegisterCarFragment2.ACTION_ADD);
                } else {
                    RealNameSetActivity.start(getContext(), RegisterCarFragment.registerCarFrom);
                }
            }
        });
    }

    private void observeProgressFlag() {
        if (getActivity() != null) {
            if (((HomeActivity) getActivity()).getViewModel() != null) {
                ((HomeActivity) getActivity()).getViewModel().getProgressLive().observe(this, progress -> {
                    if (progress != null) {
                        // Any progress above zero shows power on. Zero or negative shows power
                        // off. A null progress leaves the flag unchanged.
                        if (progress > 0) {
                            binding.setIsPowerOn(true);
                        } else {
                            binding.setIsPowerOn(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 车辆分享处理
     */
    private void showShareDialog() {
        // The dialog text comes from the view model's reason for the current car. onValue opens
        // this dialog when the share checks on status, share count or key state fail.
        DialogInfo info = new DialogInfo.Builder(DialogType.SINGLE, "share").
                        setSingleText("知道了")
                .setDialogContext(viewModel.getShareDisabledReason(viewModel.getCurrentCar()))
                .setTitleText("提示")
                .setSpaceAble(false)
                .create();
        if (getActivity() != null) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), info);
        }
    }

    /**
     * 展示断开蓝牙的dialog
     */
    private void showBleDisconnectDialog() {
        DialogInfo build = new DialogInfo.Builder(DialogType.SINGLE, "disConnect").
                        setTitleText("断开蓝牙提醒")
                .setDialogContext("\n\n请前往 手机->设置->蓝牙,关闭蓝牙开关，或在系统菜单中关闭蓝牙开关。")
                .setSingleText("知道了")
                .setBackAble(false)
                .setSpaceAble(false)
                .create();
        if (getActivity() != null) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), build);
        }
    }

    /**
     * 激活提示
     */
    private void showActivateDialog() {
        // Shown from showCarInfo while activateDialogPending is true. The back key is disabled, so
        // only a button closes it, and both buttons clear the pending flag.
        DialogInfo build = new DialogInfo.Builder(DialogType.EXECUTE, "active_dialog").
                        setDialogContext("点击下方“开始激活“按钮继续激活你的爱车，收获绝佳用车体验～")
                .setTitleText("激活钥匙")
                .setNegativeText("取消")
                .setPositiveText("开始激活")
                .setBackAble(false)
                .setSpaceAble(false).setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
                    @Override
                    public void onNegativeBtnClick(String tag) {
                        activateDialogPending = false;
                    }

                    @Override
                    public void onPositiveBtnClick(String tag) {
                        activateDialogPending = false;
                        // Starts activation with the current car's VIN, VenNo and Bluetooth MAC,
                        // the same call the btn_car status-3 branch makes.
                        EnableCarActivity.start(getActivity(), viewModel.getCurrentCar().getVinNo(), viewModel.getCurrentCar().getVenNo(), viewModel.getCurrentCar().getBleMacAddress());
                    }
                })
                .create();

        if (getActivity() != null) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), build);
        }
    }

    /**
     * 安全数据不匹配
     */
    private void showSafeDataErrorDialog() {
        // The session, all vehicle connections and the secure data are cleared before the dialog
        // shows. The user is already logged out even if they never tap the button.
        SessionHelper.clearSession();
        ConnectRegistry.getInstance().logoutAll();
        QuaririaSecureKeyManager.resetSecureData();

        DialogInfo build = new DialogInfo.Builder(DialogType.SINGLE, "safe_failed_need_login").
                        setSingleText("知道了")
                .setDialogContext("您的手机安全数据存在异常，请退出后重新登录")
                .setTitleText("提示")
                .setSpaceAble(false)
                .setBackAble(false).setSingleDialogFragmentCallBack(tag -> {
                    GarageManager.getInstance().reset();
                    SelectedCarManager.getInstance().reset();

                    // NEW_TASK with CLEAR_TASK starts the login action in a fresh task and removes
                    // the current activity stack, so back cannot return here.
                    Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setAction("com.quariria.fundrive.intent.LOGIN");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                })
                .create();
        DialogOps.showDialogFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), build);
    }

    /**
     * 安全初始化时，由于OS版本过低导致失败
     */
    private void showOldOsDialog() {
        // The bottom result frame is hidden before the dialog, since Bluetooth keys can't be used
        // on this device.
        binding.frameBottom.setVisibility(View.GONE);
        DialogInfo build = new DialogInfo.Builder(DialogType.SINGLE, "safe_failed_dialog").
                        setSingleText("确定")
                .setDialogContext("您的手机设备系统版本过低，暂不支持蓝牙钥匙使用")
                .setTitleText("安全初始化失败")
                .setSpaceAble(false)
                .setBackAble(false)
                .create();
        DialogOps.showDialogFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), build);
    }


    /**
     * Alpha blink on txtBattery used while a connection is in progress. stopConnectingAnimation
     * cancels it and sets it back to null.
     */
    ValueAnimator blinkAnimator;

    private void startConnectingAnimation() {
        binding.txtBattery.setVisibility(View.VISIBLE);
        binding.txtTitle.setVisibility(View.INVISIBLE);
        // A running blink is cancelled first, so repeated calls don't stack several infinite
        // animators on the same view.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        // Alpha goes 1 to 0 to 1 over 1000 ms and restarts forever. txtBattery stays visible,
        // which onValue treats as "connecting" when it blocks car switching.
        blinkAnimator = ObjectAnimator.ofFloat(binding.txtBattery, "alpha", 1f, 0f, 1f);
        blinkAnimator.setDuration(1000);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ValueAnimator.RESTART);
        blinkAnimator.start();
    }
    /**
     * Only runs when logged in. Otherwise the caches are reset and the login screen opens. The
     * global loading dialog stays up until onDataLoadFinished or onError dismisses it.
     */
    final void startSecureInit() {
        if (SessionHelper.isLoggedIn()) {
            if (getActivity() != null) {
                Logger.info(FawCarApp.APP_NAME, "开始安全初始化，显示loading");
                LoadingDialog.showGlobal(getActivity().getSupportFragmentManager());
            }
            // The secure-key init is posted 100 ms later on the main looper, not called inline, so
            // the loading dialog shown just above can appear first.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                viewModel.initSecureKey(getActivity());
            }, 100);
        } else {
            redirectToLogin();
        }
    }

    /**
     * Same reset-and-login sequence as the safe-data dialog callback, minus clearing the session.
     * It calls the fragment's own startActivity rather than the activity's.
     */
    private void redirectToLogin() {
        GarageManager.getInstance().reset();
        SelectedCarManager.getInstance().reset();
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("com.quariria.fundrive.intent.LOGIN");
        startActivity(intent);
    }

    private void resetLottieAnimation() {
        binding.lottieView.cancelAnimation();

        // Frame 100 is the max frame startAnimation sets. After cancelling, the animation rests on
        // the last frame of its played range.
        binding.lottieView.setFrame(100);
    }

    private void stopConnectingAnimation() {
        binding.txtBattery.setVisibility(View.GONE);
        binding.txtTitle.setVisibility(View.VISIBLE);
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }

    private void startAnimation() {
        binding.lottieView.setImageAssetsFolder("src/main/assets");
        binding.lottieView.setAnimation("control_animation.json");
        binding.lottieView.setRepeatCount(ValueAnimator.INFINITE);
        binding.lottieView.setRepeatMode(ValueAnimator.RESTART);
        // Playback is capped at frame 100 and loops. resetLottieAnimation later parks it on that
        // same frame.
        binding.lottieView.setMaxFrame(100);
        binding.lottieView.playAnimation();
    }

    /**
     * Parsed from the same literal that onCommandSucceeded passes.
     */
    private int getSuccessColor() {
        return Color.parseColor("#ff0ebeff");
    }

    private void initDetailClick() {
        setDetailClickListener();
    }
    private void observeControlProgress() {
        // Each mileage emission refreshes the state view with mileage, the "%"-suffixed fuel
        // value, the power mode name and the connection status, all read from VehicleStatus
        // statics.
        VehicleStatus.getMileageLiveData().observe(this, progress -> {
            // 判断进度值
            if (!TextUtils.isEmpty(progress + "")) {
                binding.carStateView.showStatus();
                binding.setVehicleName("" + progress);
                if (!TextUtils.isEmpty("" + VehicleStatus.getResidualOil())) {
                    binding.setCarModel(VehicleStatus.getResidualOil() + "%");
                }
                binding.txtPowerMode.setText(VehicleStatus.getPowerModeName());


                binding.setVehicleStatus(VehicleStatus.getConnected());

                // 电源由ON变为OFF时刷新远程车辆状态
                if ("ON".equals(lastPowerState) && "OFF".equals(VehicleStatus.getPowerModeName()) && !TextUtils.isEmpty(viewModel.getCurrentCar().getTboxSN()) && NetUtil.isNetworkAvailable()) {
                    viewModel.sendRemoteCommand4002(viewModel.getCurrentCar().getVinNo());
                }
                // Stored after the comparison, so the next emission compares against this reading.
                lastPowerState = VehicleStatus.getPowerModeName();
            }
        });

    }

    private void observeViewModelFlag() {
        viewModel.getStateLiveData().observe(this, isRefresh -> {
        });
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
    }

    @Override
    protected void initViewModel() {
        // The view model is scoped to this fragment and gets this fragment as its view.
        viewModel = ViewModelProviders.of(this).get(CarMainViewModel.class);
        viewModel.setView(this);
        // The VehicleControlManager singleton is reset each time a view model is created here,
        // before observeViewModel subscribes to its live data.
        VehicleControlManager.getInstance().reset();
    }

    @Override
    protected void initData() {

    }

    /**
     * Any network change re-runs updateNetworkState, whatever the Boolean value is.
     */
    android.arch.lifecycle.Observer networkObserver = (android.arch.lifecycle.Observer<Boolean>) aBoolean -> {
        updateNetworkState();
    };


    @Override
    protected int getLayoutId() {
        return R.layout.frag_car_main_v2;
    }

    @Override
    protected void observeViewModel() {
        // super runs first, then each observer is registered. Its LiveData replays its latest
        // value to the new observer.
        super.observeViewModel();
        Logger.info(FawCarApp.APP_NAME, "car main observe view model");
        observeCurrentCar();
        observeConnectionStates();
        observeLicenseNo();
        observeCarReset();
        observeProgressFlag();
        observeCarList();
        observeIdentityCheck();
        observeCarName();
        observeNetworkState();
        observeTboxSn();
        observeRefreshing();
        observeControlProgress();
        observeViewModelFlag();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { // 回调切换车辆处理
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled switches, registrations or activations
        // change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.SWITCH_CAR_REQUEST) { // 切换车辆
                // The switch is applied 1000 ms later on the main looper, after all connections
                // are dropped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 先断开已有的连接
                        ConnectRegistry.getInstance().disconnectAll();
                        viewModel.setCurrentCar(SelectedCarManager.getInstance().getSelectedCar());
                        // If secure init has not reached status 0, the new car is kept in the view
                        // model but the secure-init failure panel is shown instead of the car.
                        if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                            if (viewModel.getCurrentCar() != null) {
                                Logger.info(this, "切换车辆之后，开始连接新的车");
                                if (viewModel.getCurrentCar().hasControlContent()) {
                                    showCarInfo(viewModel.getCurrentCar());
                                    // Here the mileage and fuel fields are zeroed after
                                    // showCarInfo runs, unlike observeCurrentCar, which zeroes
                                    // them before.
                                    binding.setVehicleName("0");
                                    binding.setCarModel("0%");
                                } else if (viewModel.getCurrentCar().hasVmiId()) {
                                    Logger.debug(CarMainFragment.class, "当前车辆的车型ID：" + viewModel.getCurrentCar().getVmiId());
                                    viewModel.loadControlConfig(viewModel.getCurrentCar());
                                } else {
                                    ToastUtil.showShortToast("车型为空");
                                }
                            } else {
                                Logger.info(FawCarApp.APP_NAME, "切换车辆后，当前车辆为空");
                            }
                        } else {
                            showSecureInitFailed();
                        }
                    }
                }, 1000);

            } else if (requestCode == RegisterCarActivity.registerRequestCode) { // 添加车辆返回
                // The returned car entity is handed to onCarSelected, which arms the activation
                // prompt and publishes the car through GarageManager.
                if (data != null && data.getExtras() != null) {
                    CarEntity entity = data.getExtras().getParcelable(IntentKeys.carEntityKey);
                    onCarSelected(entity);
                }
            } else if (requestCode == EnableCarActivity.requestCode) { // 激活车辆返回
                // After activation returns, the connection title, which showEnableKeyState had
                // made invisible, is shown again.
                binding.txtTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        Logger.info(FawCarApp.APP_NAME, "main fragment is onAttach");
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // registerObserver runs before the base class builds the view.
        registerObserver();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The network observer was added with observeForever, so it must be removed here.
        // Otherwise it would keep calling updateNetworkState on a destroyed fragment.
        super.onDestroy();
        ((HomeActivity) getActivity()).getViewModel().getNetworkStateLive().removeObserver(networkObserver);
    }

    @Override
    public void onDestroyView() { // 解绑观察者
        // Deleting the observer when the view is torn down stops connection messages reaching a
        // fragment without a binding view.
        if (connectObserver != null) {
            ConnectRegistry.getInstance().getMsgHandler().deleteObserver(connectObserver);
            connectObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.info(FawCarApp.APP_NAME, "main fragment is onDetach");
        super.onDetach();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once secure init has succeeded, becoming visible again posts 2 to the garage's
        // car-update live data.
        if (!hidden && QuaririaSecureKeyManager.getInitializationStatus() == 0) {
            GarageManager.getInstance().getCarUpdateLive().postValue(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the remote status line on every resume, since connectivity may have changed
        // while paused.
        updateNetworkState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order: the detail click is wired first, then setupViews sets the click handler and
        // starts the permission and secure-init chain, and then the refresh listener is attached.
        initDetailClick();

        setupViews();
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新车辆信息
                if (viewModel != null && viewModel.getCurrentCar() != null && !TextUtils.isEmpty(viewModel.getCurrentCar().getVinNo())) {
                    viewModel.fetchVehicleRawData(viewModel.getCurrentCar());
                    viewModel.loadAddress(getContext());
                } else {
                    binding.swipeRefresh.setRefreshing(false);
                }
            }
        });
        // Seeded after setup, so the first "ON" reading from observeControlProgress doesn't
        // trigger the ON-to-OFF refresh.
        lastPowerState = "OFF";
    }

    private void startManualConnect(CarEntity car) {
        // Without location turned on, the title shows the fail icon and the "重试" label, and no
        // connect attempt is made.
        if (!GpsUtils.isGpsEnabled()) {
            ToastUtil.showCenterToast("连接车辆需要开启定位");
            setTopIcon(binding.txtTitle, R.drawable.icon_ble_fail);
            binding.setCarColor("重试");
            binding.txtTitle.setTextColor(getResources().getColor(R.color.color_ff3b30));
            return;
        }
        startConnectingAnimation();
        Logger.info(FawCarApp.APP_NAME, "开始手动连接:" + "VIN: " + car.getVinNo());
        // A direct connect needs secure init status 0. Otherwise the permission and secure-init
        // chain runs again instead, and the blink started above keeps running.
        if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
            ConnectRegistry.getInstance().get(car.getVinNo()).applyBleSetting(car);
            ConnectRegistry.getInstance().get(car.getVinNo()).connect(car.getBleMacAddress(), car.getVinNo());
        } else {
            requestBlePermission();
        }
    }

    /**
     * A car whose Bluetooth link is already up goes straight to the connected panel. Otherwise the
     * full connect flow runs, which also starts a new connect attempt.
     */
    private void refreshConnectState(CarEntity car) {
        if (ConnectRegistry.getInstance().get(car.getVinNo()).isVehicleConnected(car.getVinNo())) {
            showBleConnected(car);

        } else {

            showCarConnectFlow(car);

        }

    }

    /**
     * Status 6 with the action button. An owner is told the key renews once online. A non-owner
     * sees the owner's mobile number appended.
     */
    private void showKeyExpired(CarEntity carEntity) {
        setStatus(6);
        binding.setCarPlate(carEntity.getLicenseNo());
        if (carEntity.isOwner()) {
            showStatusPanel("", R.drawable.icon_remind_failed, "", "钥匙已过期，连接网络后会自动更新钥匙。", true);
        } else {
            showStatusPanel("", R.drawable.icon_remind_failed, "", "钥匙已过期。" + carEntity.getOwnerMobileNo(), true);
        }

    }

    /**
     * Resets the state view and sets the "连接中" title, then picks a panel from ownership and key
     * fields. Owner: status "1" with key state not 5 connects, key state 5 is locked, anything
     * else needs activation. Non-owner: 5 locked, 4 expired, keyStatus "2" connects, 1 downloads.
     * Any other non-owner key state leaves the panel as set above.
     */
    private void showCarInfo(CarEntity entity) {

        // 有控制内容
        binding.carStateView.resetStatus();
        String vinNo = entity.getVinNo();
        Logger.debug(CarMainFragment.class, "显示当前车辆：" + "   " + vinNo);
        binding.setIsDoorOpen(entity.isOilCar());
        binding.txtTitle.setVisibility(View.VISIBLE);
        setTopIcon(binding.txtTitle, R.drawable.icon_ble_connectnt);

        binding.setCarColor("连接中");
        binding.txtTitle.setTextColor(getResources().getColor(R.color.color_3d3f42));
        if (viewModel.hasTboxSn(entity)) {
            binding.txtStatus.setVisibility(View.VISIBLE);
        } else {
            binding.txtStatus.setVisibility(View.GONE);
        }
        viewModel.setCurrentCar(entity);
        // Must run before the non-owner branch reads keyUnavailable, which this call recomputes
        // for the selected car.
        updateKeyValidity();
        if (entity.isOwner()) {
            Logger.debug(CarMainFragment.class, "当前页面为车主车辆");
            // The dialog is shown before the panel is chosen, so it also appears when the key
            // turns out to be locked or not yet activated.
            if (activateDialogPending) {
                showActivateDialog();

            }
            binding.layoutOwnerActions.setVisibility(View.VISIBLE);
            // getStatus() is dereferenced here, so an owner car with a null status throws instead
            // of taking a branch.
            if (entity.getStatus().equals("1") && entity.getKeyState() != 5) {
                Logger.debug(CarMainFragment.class, "车主钥匙可用");
                refreshConnectState(entity);

            } else if (entity.getKeyState() == 5) {
                Logger.debug(CarMainFragment.class, "车主钥匙被冻结");
                showKeyLocked(entity);
            } else {
                Logger.debug(CarMainFragment.class, "车主钥匙未激活");
                showEnableKeyState(entity);
            }
        } else {
            // A non-owner key that has ended or not started yet is routed to showNotEffective, and
            // none of the key-state branches below run.
            if (keyUnavailable) {
                showNotEffective(entity);
                return;
            }
            Logger.debug(CarMainFragment.class, "当前页面为被授权人车辆");
            binding.layoutOwnerActions.setVisibility(View.GONE);
            if (entity.getKeyState() == 5) {
                Logger.debug(CarMainFragment.class, "被授权人钥匙被冻结");
                showKeyLocked(entity);
            } else if (entity.getKeyState() == 4) {
                Logger.debug(CarMainFragment.class, "被授权人钥匙已过期");
                showKeyExpired(entity);

            } else if (entity.getKeyStatus() != null && entity.getKeyStatus().equals("2")) {
                Logger.debug(CarMainFragment.class, "被授权人钥匙已下载");
                refreshConnectState(entity);
            } else if (entity.getKeyState() == 1) {
                showDownloadKeyState(entity);
            }
        }
    }

    /**
     * With the base permissions already held, the connect starts at once. Otherwise it starts only
     * from onGranted; denial shows a toast and leaves the panel as it is.
     */
    private void connectWithPermission(CarEntity car) {
        if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getBasePermission())) {
            startManualConnect(car);
        } else {
            PermissionManager.getInstance().applyPermission(getActivity(), Permissions.getBasePermission(),
                    new PermissionResultAction() {
                        @Override
                        public void onDenied(ArrayList<String> permissions) {
                            ToastUtil.showCenterToast("连接车辆需要定位权限");
                        }

                        @Override
                        public void onGranted() {
                            startManualConnect(car);
                        }
                    });
        }
    }

    /**
     * Recomputed by updateKeyValidity on every showCarInfo. true means a non-owner's key has ended
     * or has not started yet.
     */
    boolean keyUnavailable = false;




    /**
     * Works from the selected car's start and end dates, parsed as epoch milliseconds. A value
     * that isn't numeric makes Long.parseLong throw NumberFormatException. Owners only get the
     * locked flag set to true.
     */
    private void updateKeyValidity() {
        keyUnavailable = false;
        CarEntity carEntity = SelectedCarManager.getInstance().getSelectedCar();
        if (carEntity != null && carEntity.getStartDate() != null && carEntity.getEndDate() != null) {
            long startDate = Long.parseLong(carEntity.getStartDate());
            long endDate = Long.parseLong(carEntity.getEndDate());
            // timeN is the time left until the end date. isLessThan24Hours compares it with
            // 86,400,000 ms (24 × 60 × 60 × 1000).
            long timeN = endDate - System.currentTimeMillis();
            boolean isLessThan24Hours = timeN < 24 * 60 * 60 * 1000;
            binding.setIsLocked(true);
            if (!carEntity.isOwner()) {
                if (System.currentTimeMillis() > endDate) {

                    keyUnavailable = true;
                } else if (endDate - startDate <= 24 * 60 * 60 * 1000 && isLessThan24Hours) {
                    if (System.currentTimeMillis() < startDate) {
                        binding.setIsLocked(true);
                        binding.setVehicleStatus("未生效");
                        binding.txtKeyValidity.setTextColor(getResources().getColor(R.color.color_8a9094));
                        keyUnavailable = true;
                    } else {
                        binding.setVehicleStatus("即将到期");
                        binding.txtKeyValidity.setTextColor(getResources().getColor(R.color.color_ff4a00));
                        keyUnavailable = false;

                    }
                } else {
                    // Example: start = now + 1 h and end = now + 50 h give a 49 h span, which
                    // lands here. now < start, so the key is labelled "未生效" and keyUnavailable
                    // becomes true.
                    if (System.currentTimeMillis() < startDate) {
                        binding.setIsLocked(true);
                        binding.setVehicleStatus("未生效");
                        binding.txtKeyValidity.setTextColor(getResources().getColor(R.color.color_8a9094));
                        keyUnavailable = true;
                    } else {

                        binding.setVehicleStatus("");
                        binding.setIsLocked(false);
                        keyUnavailable = false;

                    }
                    // Writes 0 under the car's VIN in SaverOps, only on this longer-than-24-hour
                    // path. The expired and short-span paths leave it untouched.
                    SaverOps.getInstance().applyInt(carEntity.getVinNo(), 0);
                }
            }

        } else {

            // Without both dates there is no validity window, so the key is shown unlocked.
            binding.setIsLocked(false);
        }

    }

    private void updateNetworkState() {
        // Only statuses 0, 6 and 7 show the remote status line. Other panels, such as locked or
        // add-car, are left alone.
        if (getStatus() == 6 || getStatus() == 7 || getStatus() == 0) {
            if (viewModel.getCurrentCar() != null && viewModel.hasTboxSn(viewModel.getCurrentCar())) {
                if (NetUtil.isNetworkAvailable()) {
                    setTopIcon(binding.txtStatus, R.drawable.blue_icon_wifi_connected);

                    binding.setVehicleId("已连接");

                    binding.txtStatus.setTextColor(getResources().getColor(R.color.color_00e5ff));
                    // Online means remote control works, so controls are enabled even without a
                    // Bluetooth link.
                    binding.controlView.setControlEnable(true);

                    binding.setBatteryLevel(AppConstants.STATE_ONLINE);


                } else {
                    setTopIcon(binding.txtStatus, R.drawable.red_icon_wifi_connected);
                    binding.setVehicleId("检查");

                    binding.txtStatus.setTextColor(getResources().getColor(R.color.color_ff3b30));
                    // Offline, the controls are disabled only if Bluetooth is not linked to the
                    // current vehicle. A live Bluetooth link keeps them usable.
                    if (!ConnectRegistry.getInstance().get(viewModel.getCurrentCar().getVinNo()).isCurrentVehicleConnected()) {
                        binding.controlView.setControlEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Tapping the state view opens the detail screen for the current car. With no current car it
     * does nothing.
     */
    private void setDetailClickListener() {
        binding.carStateView.setOnClickListener(v -> {
            // 车辆详情
            if (viewModel.getCurrentCar() != null) {
                CarDetailActivity.start(getContext(), viewModel.getCurrentCar());
            }
        });
    }


    @Override
    public void onDataLoadFinished() {
        Logger.info(FawCarApp.APP_NAME, "fragment收到获取数据结束的通知，通过liveData");
        LoadingDialog.dismissGlobal();

    }
    /**
     * Offline, the result frame is hidden and the connecting blink starts.
     */
    @Override
    protected void onNoNetwork() {
        binding.frameBottom.setVisibility(View.GONE);
        startConnectingAnimation();
    }
    /**
     * Shows the retry title with idle level. If the car has a tboxSn and the network is up, it
     * falls back to the remote-connected state. Otherwise the control view is bound in status 7
     * with controls disabled.
     */
    public void showBleFailState() {
        setTopIcon(binding.txtTitle, R.drawable.icon_ble_fail);
        binding.setCarColor("重试");
        binding.txtTitle.setTextColor(getResources().getColor(R.color.color_ff3b30));
        binding.setBatteryLevel(AppConstants.STATE_IDLE);
        if (viewModel.getCurrentCar() != null) {
            // The outer test only checks that the tboxSn is non-empty. hasTboxSn decides whether
            // showConnectedState actually runs.
            if (!TextUtils.isEmpty(viewModel.getCurrentCar().getTboxSN()) && NetUtil.isNetworkAvailable()) {
                if (viewModel.hasTboxSn(viewModel.getCurrentCar())) {
                    showConnectedState(viewModel.getCurrentCar());
                }
            } else {
                binding.controlView.setControlEnable(false);
                setStatus(7);
                binding.controlView.bindCar(viewModel.getCurrentCar());
            }
        }

    }

    /**
     * Sets status 7, binds the car and shows the remote-connected status line with controls
     * enabled. The address is then reloaded.
     */
    private void showConnectedState(CarEntity entity) {
        setStatus(7);
        binding.controlView.bindCar(entity);
        setTopIcon(binding.txtStatus, R.drawable.blue_icon_wifi_connected);
        binding.setVehicleId("已连接");
        binding.txtStatus.setTextColor(getResources().getColor(R.color.color_00e5ff));
        binding.setBatteryLevel(AppConstants.STATE_ONLINE);
        binding.controlView.setControlEnable(true);
        viewModel.loadAddress(getContext());
    }

    /**
     * Status 3 hides the connection title. The action button then leads to EnableCarActivity
     * through onValue.
     */
    protected void showEnableKeyState(CarEntity entity) {
        setStatus(3);
        binding.setBatteryLevel(AppConstants.STATE_INACTIVE);
        binding.setCarPlate(entity.getLicenseNo());
        binding.txtTitle.setVisibility(View.INVISIBLE);
        showStatusPanel("点击激活", R.drawable.icon_enable_car, "", "激活后才可使用\n此车辆", true);
    }

    @Override
    protected void onDisconnected() {
        // A visible result frame is hidden 2000 ms later, so a result shown just before the drop
        // can still be read.
        if (binding.frameBottom.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> binding.frameBottom.setVisibility(View.GONE), 2000);
        }
        showBleFailState();
        // Set after showBleFailState, so it overrides the idle level that call sets.
        binding.setBatteryLevel(AppConstants.STATE_RELOADING);
        if (viewModel.getCurrentCar() != null && !TextUtils.isEmpty(viewModel.getCurrentCar().getTboxSN())
                && NetUtil.isNetworkAvailable()) {
            // With a tboxSn and network, a remote status refresh (4002) replaces the data the
            // Bluetooth link was giving.
            viewModel.sendRemoteCommand4002(viewModel.getCurrentCar().getVinNo());
        }
    }

    @Override
    protected void onVehicleWarning(Object message) {
        Logger.info(FawCarApp.APP_NAME, "收到了离车告警");
        // Only VehicleMsgHandler messages carry warnings. Without an activity, no dialog can be
        // shown and the event is only logged.
        if (message instanceof VehicleMsgHandler) {
            if (getActivity() != null) {
                showWarningDialog(((VehicleMsgHandler) message).getWarnings());
            } else {
                Logger.info(FawCarApp.APP_NAME, "因为getActivity == null，不支持离车告警");
            }
        }
    }

    @Override
    public void onCommandSucceeded() {
        // gone is true, so showControlResult takes the result-icon branch and hides the frame
        // after 1000 ms.
        showControlResult("车控执行成功", true, Color.parseColor("#ff0ebeff"));
    }

    /**
     * Status 7 with the car bound and controls enabled. The blink stops, and the title shows the
     * Bluetooth-connected icon and "已连接".
     */
    protected void showBleConnected(CarEntity entity) {
        setStatus(7);
        binding.setCarPlate(entity.getLicenseNo());
        binding.controlView.bindCar(entity);
        setTopIcon(binding.txtTitle, R.drawable.blue_icon_ble_connected);
        binding.setBatteryLevel(AppConstants.STATE_CONNECTED);
        binding.setCarColor("已连接");
        stopConnectingAnimation();
        binding.txtTitle.setTextColor(getResources().getColor(R.color.color_00e5ff));
        binding.controlView.setControlEnable(true);
    }

    @Override
    public void onCommandFailed(int errorCode) {

        // Always reports a failed control result. errorCode is not used.
        showControlResult("车控执行失败", true, getResources().getColor(R.color.red));

    }

    /**
     * showStatusPanel first sets the subtitle to "下载钥匙", and the next statement replaces it with
     * the download description. The owner number is masked through PhoneMasker.
     */
    protected void showDownloadKeyState(CarEntity entity) {
        setStatus(4);
        binding.setBatteryLevel(AppConstants.STATE_DOWNLOAD_KEY);
        binding.txtTitle.setVisibility(View.INVISIBLE);
        showStatusPanel("下载钥匙", R.drawable.icon_bottom_arrow, "", "点击下方下载钥匙", true);
        binding.txtSubTitle.setText(getString(R.string.download_description,
                PhoneMasker.maskPhone(entity.getShownOwnerMobileNo())));
    }

    /**
     * The flag is set before notifying GarageManager, so showCarInfo for the new car already sees
     * it.
     */
    public void onCarSelected(CarEntity carEntity) {
        activateDialogPending = true;
        GarageManager.getInstance().notifyCarUpdated(carEntity);
    }

    /**
     * Converts a hex string to bytes, two characters per byte. Null or empty input gives an empty
     * array.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }

        // Upper-casing lets lower-case digits match the upper-case lookup string.
        hexString = hexString.toUpperCase();
        // The odd trailing character of an odd-length string is ignored. Example: "ABC" gives len
        // 1, and only "AB" is converted.
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];

        char[] hexChars = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Example: "0a1F" becomes "0A1F". The first pair gives 0<<4 | 10 = 10, and the second
            // gives 1<<4 | 15 = 31. A character outside 0–F gives indexOf −1, so "G0" gives
            // (−1<<4) | 0, which is the byte −16.
            bytes[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4
                    | "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
        }

        return bytes;
    }

    @Override
    protected void onConnectSucceeded() {

        // The placeholder VIN is excluded, so no connected panel is shown for it.
        if (viewModel.getCurrentCar() != null && !viewModel.getCurrentCar().getVinNo().equals(AppConstants.PLACEHOLDER_VIN)) {
            binding.setBatteryLevel(AppConstants.STATE_CONNECTED);

            binding.frameBottom.setVisibility(View.GONE);

            showBleConnected(viewModel.getCurrentCar());
            stopConnectingAnimation();
            // With a tboxSn and network, a 4001 remote command is sent for the VIN once Bluetooth
            // links.
            if (!TextUtils.isEmpty(viewModel.getCurrentCar().getTboxSN()) && NetUtil.isNetworkAvailable()) {

                viewModel.sendRemoteCommand4001(viewModel.getCurrentCar().getVinNo());
            }
        }
    }

    /**
     * Status 5 disables layoutDesc. showCarConnectFlow enables it again. Owners are pointed to the
     * service line and non-owners to the car owner's number.
     */
    protected void showKeyLocked(CarEntity entity) {
        setStatus(5);
        binding.setBatteryLevel(AppConstants.STATE_KEY_LOCKED);
        binding.setCarPlate(entity.getLicenseNo());
        binding.layoutDesc.setEnabled(false);
        if (entity.isOwner()) {
            binding.txtLockedHint.setText("钥匙已被运营人员冻结\n如有疑异请咨询客服热线400-000-0000");
        } else {
            binding.txtLockedHint.setText("钥匙已被车主申请冻结\n如有疑异请联系车主" + entity.getOwnerMobileNo());
        }
        binding.setIsOnline(false);
    }


    protected void showNotEffective(CarEntity carEntity) {
        // Acts only when the binding's car image URL value equals "未生效". It then binds the current
        // car in status 7 with controls disabled.
        if ("未生效".equals(binding.getCarImageUrl())) {
            if (viewModel.getCurrentCar() != null) {
                // 显示当前车辆
                setStatus(7);
                binding.controlView.bindCar(viewModel.getCurrentCar());
                binding.controlView.setControlEnable(false);

            }
            binding.setBatteryLevel(AppConstants.STATE_NOT_EFFECTIVE);
        }
    }

    @Override
    public void onControlsLoaded(boolean isEnable, ArrayList<ControlBean> list) {

        // On success the current car is shown again, now with its loaded controls. Otherwise
        // status 8 shows a retry panel, and btn_car then reloads the config.
        if (isEnable) {
            showCarInfo(viewModel.getCurrentCar());
        } else {
            binding.setBatteryLevel(AppConstants.STATE_NETWORK_ERROR);
            setStatus(8);
            showStatusPanel("点击重试", R.drawable.icon_retry, "", "网络异常，请重试", true);
        }
        // The global loading dialog is dismissed on both outcomes.
        LoadingDialog.dismissGlobal();
    }

    @Override
    public void onRefreshCarList() {

        viewModel.loadCarList();
        LoadingDialog.dismissGlobal();
    }

    /**
     * Passes through status 6 but always ends in status 7 with the car bound. Online with a
     * tboxSn, controls are enabled; offline or without a tboxSn, they are disabled. A Bluetooth
     * connect is then always attempted.
     */
    protected void showCarConnectFlow(CarEntity car) {
        if (car != null) {
            setStatus(6);
            setTopIcon(binding.txtTitle, R.drawable.icon_ble_connectnt);
            binding.setCarColor("连接中");
            binding.layoutDesc.setEnabled(true);
            binding.txtTitle.setTextColor(getResources().getColor(R.color.color_3d3f42));
            binding.setCarPlate(car.getLicenseNo());
            binding.setBatteryLevel(AppConstants.STATE_IDLE);
            showStatusPanel("点击连接", R.drawable.icon_btn_ble, "", "点击按钮连接\n靠近车辆使用", false);
            // Offline with a tboxSn, the status line switches to "检查". onValue's btn_wifi branch
            // compares a binding value against that same text before opening system settings.
            if (viewModel.hasTboxSn(car)) {
                binding.setIsOnline(true);
                if (NetUtil.isNetworkAvailable()) {
                    showConnectedState(car);
                } else {
                    setTopIcon(binding.txtStatus, R.drawable.red_icon_wifi_connected);
                    binding.txtStatus.setTextColor(getResources().getColor(R.color.color_ff3b30));
                    binding.setVehicleId("检查");
                    setStatus(7);
                    binding.controlView.bindCar(car);
                    binding.controlView.setControlEnable(false);
                }

            } else {
                binding.setIsOnline(false); // 无tboxSn时显示离线状态
                binding.controlView.setControlEnable(false);
                setStatus(7);
                binding.controlView.bindCar(car);
            }
            // Runs last, after the remote state is set, so a Bluetooth success later overlays the
            // connected panel.
            connectWithPermission(car);

        }
    }

    /**
     * Every failure first drops all vehicle connections. Without an activity, only the loading
     * dialog is dismissed.
     */
    @Override
    public void onError(QuaririaException e) { // 安全初始化失败
        ConnectRegistry.getInstance().disconnectAll();
        if (getActivity() == null) {
            LoadingDialog.dismissGlobal();
            return;
        }
        LoadingDialog.dismissByTag(getActivity().getSupportFragmentManager());
        if (e != null) {
            Logger.info(this, "安全初始化失败，失败原因为: " + e.getErrorMsg());
            // Codes −100 and 3001 are only logged. No failure panel or dialog is shown for them.
            if (e.getErrorCode() == -100 || e.getErrorCode() == 3001) {
                Logger.info(FawCarApp.APP_NAME, e.getErrorMsg());
                LoadingDialog.dismissGlobal();
                return;
            }
            // All other codes show the failure panel. Then 6001 or 6002 opens the old-OS dialog,
            // 1006 opens the safe-data dialog, and any other code gets a toast from ErrorMessages.
            showSecureInitFailed();
            Logger.info(this, "安全初始化失败回调，显示安全初始化失败");
            if (e.getErrorCode() == 6001 || e.getErrorCode() == 6002) {
                showOldOsDialog();
            } else if (e.getErrorCode() == 1006) {
                showSafeDataErrorDialog();
            } else {
                ToastUtil.showCenterToast(ErrorMessages.getErrorMessage(e));
            }
        }
        LoadingDialog.dismissGlobal();
    }

    /**
     * Status 1 clears the plate, hides the owner actions, title, status line and result frame, and
     * shows the retry layout. The action button is hidden here. onValue's btn_car branch re-runs
     * setupViews in status 1.
     */
    protected void showSecureInitFailed() {
        setStatus(1);
        binding.setBatteryLevel(AppConstants.STATE_SECURE_INIT_FAILED);
        showStatusPanel("点击重试", R.drawable.icon_retry, "", "安全初始化失败\n当前设备存在不安全因素", false);
        binding.layoutOwnerActions.setVisibility(View.GONE);
        binding.setCarPlate("");
        binding.layoutRetry.setVisibility(View.VISIBLE);
        binding.txtTitle.setVisibility(View.GONE);
        binding.txtStatus.setVisibility(View.GONE);
        binding.frameBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onConnectFailed(Object message) {
        if (message instanceof VehicleMsgHandler) {
            stopConnectingAnimation();
            setTopIcon(binding.txtTitle, R.drawable.icon_ble_fail);
            binding.setCarColor("重试");
            binding.txtTitle.setTextColor(getResources().getColor(R.color.color_ff3b30));
            // The fallback uses the selected car from SelectedCarManager, not the view model's
            // current car.
            if (NetUtil.isNetworkAvailable() && viewModel.hasTboxSn(SelectedCarManager.getInstance().getSelectedCar())) {
                showConnectedState(SelectedCarManager.getInstance().getSelectedCar());
                setTopIcon(binding.txtTitle, R.drawable.icon_ble_fail);
                binding.setCarColor("重试");
                binding.txtTitle.setTextColor(getResources().getColor(R.color.color_ff3b30));
                // In the remote fallback, the reconnect toast appears only after the user has
                // tapped the Bluetooth icon at least once.
                if (userTriggeredBle) {
                    ToastUtil.showCenterToast(((VehicleMsgHandler) message).getReason() + ",点击蓝牙连接图标重连");
                }
            } else {
                // Without network or a tboxSn, the failure reason is shown through the command
                // code 2 entry and as a toast, and the full Bluetooth failure state is applied.
                showCmdResultMessage(2,((VehicleMsgHandler) message).getReason());
                showBleFailState();
                ToastUtil.showCenterToast(((VehicleMsgHandler) message).getReason() + ",点击蓝牙连接图标重连");
            }
        }
    }

    /**
     * 状态面板：副标题、图标、提示、详情和按钮
     */
    private void showStatusPanel(String subTitle, int imgRes, String hint, String detail, boolean btnVisible) {
        binding.txtSubTitle.setText(subTitle);
        setStatusIcon(imgRes);

        // Icon 0 (used by the add-car panel) means no icon, so the subtitle text becomes larger
        // and bold. With an icon it uses 14 and normal weight.
        if (imgRes == 0) {
            binding.txtSubTitle.setTextSize(19);
            binding.txtSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            binding.txtSubTitle.setTextSize(14);
            binding.txtSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // An empty hint or detail hides its view instead of showing an empty line.
        if (TextUtils.isEmpty(hint)) {
            binding.txtHint.setVisibility(View.GONE);
        } else {
            binding.txtHint.setVisibility(View.VISIBLE);
            binding.txtHint.setText(hint);
        }
        if (TextUtils.isEmpty(detail)) {
            binding.txtDetail.setVisibility(View.GONE);
        } else {
            binding.txtDetail.setVisibility(View.VISIBLE);
            binding.txtDetail.setText(detail);
        }
        if (btnVisible) {
            binding.btnAction.setVisibility(View.VISIBLE);
        } else {
            binding.btnAction.setVisibility(View.GONE);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic size
     * first. Icon 0 clears any earlier icon. Without an activity, nothing changes.
     */
    private void setStatusIcon(int iconInt) {
        TextView view = binding.txtSubTitle;
        if (getActivity() != null) {
            if (iconInt == 0) {
                binding.txtSubTitle.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable top = getActivity().getResources().getDrawable(iconInt, null);
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
                view.setCompoundDrawablePadding(UiOps.dip2px(5.0F));
                // 给textView设置图标
                view.setCompoundDrawables(null, top, null, null);
            }
        }
    }

    private void setTopIcon(TextView view, int iconInt) {
        Drawable top = getResources().getDrawable(iconInt);
        // Bounds come from the minimum size, since setCompoundDrawables draws only within the
        // drawable's bounds. The padding is 3 raw pixels, not dip.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        view.setCompoundDrawablePadding(3);
        view.setCompoundDrawables(null, top, null, null);
    }

    /**
     * Routes binding clicks by view id. Most branches need an activity or a current car and
     * quietly log or do nothing when either is missing.
     */
    @Override
    public void onValue(int vId) {
        if (vId == R.id.txt_share) {
            if (viewModel.getCurrentCar() != null) {
                // Sharing needs status "1", fewer than 5 shared keys and key state not 5. Example:
                // a share count of 5 opens the explanation dialog instead of ShareKeyActivity.
                if (!TextUtils.isEmpty(viewModel.getCurrentCar().getStatus())
                        && viewModel.getCurrentCar().getStatus().equals("1") && viewModel.getCurrentCar().getShareKeyCount() < 5
                        && viewModel.getCurrentCar().getKeyState() != 5) {
                    Logger.info(FawCarApp.APP_NAME, "share car pass");
                    ShareKeyActivity.start(getContext(), ShareKeyActivity.enterFromValue);
                } else {
                    Logger.info(FawCarApp.APP_NAME, "share car fail");
                    showShareDialog();
                }
            } else {
                // With no current car, a toast is shown only when secure init has not reached
                // status 0.
                if (QuaririaSecureKeyManager.getInitializationStatus() != 0) {
                    ToastUtil.showCenterToast("尚未安全初始化");
                }
                Logger.info(FawCarApp.APP_NAME, "share car entity is null");
            }
        } else if (vId == R.id.txt_switch_car) {
            // txtBattery is visible while the connect blink runs, so switching cars is refused
            // until the connection attempt ends.
            if (binding.txtBattery.getVisibility() == View.VISIBLE) {
                ToastUtil.showCenterToast("正在进行车辆连接中，请稍候...");
            } else if (getActivity() != null) {
                if (viewModel.getCurrentCar() != null) {
                    Fragment fragment = new SwitchCarFragment();
                    // SwitchCarFragment reports back through onActivityResult with
                    // SWITCH_CAR_REQUEST.
                    fragment.setTargetFragment(this, RequestCodes.SWITCH_CAR_REQUEST);
                    FragmentOps.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.main_container,
                            SwitchCarFragment.TAG, true);
                } else {
                    Logger.info(FawCarApp.APP_NAME, "switch car entity is null");
                }
            }
        } else if (vId == R.id.img_message) {
            if (getActivity() != null) {
                MessageActivity.start(getActivity());
            }
        } else if (vId == R.id.txt_car_status) {
            if (getActivity() != null) {
                //获取当前车辆信息
                Intent intent = new Intent(getActivity(), CarStatusActivity.class);
                intent.putExtra(CarStatusFragment.CAR_KEY, viewModel.getCurrentCar());
                startActivity(intent);
            }
        } else if (vId == R.id.img_user_info) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).openDrawer();
            }
        } else if (vId == R.id.btn_permission) {
            // A fast double tap is dropped, so only one H5 page opens.
            if (Avoid2Click.isFastDoubleClick()) {
                return;
            }
            H5Activity.start(getContext(), ApiUrls.getKeepAliveUrl(), "权限设置引导");
        } else if (vId == R.id.btn_car) {
            // In status 2, a saved non-empty ID card number goes straight to car registration.
            // Otherwise the licence is queried, and observeIdentityCheck chooses the next screen.
            if (getStatus() == 2) {
                if (getActivity() != null) {
                    if (SessionHelper.getIdCard() != null && !"".equals(SessionHelper.getIdCard())) {
                        // 跳转添加车辆页面
                        RegisterCarActivity.start(getContext(), RegisterCarFragment2.ACTION_ADD);
                    } else {
                        viewModel.queryLicense();
                    }

                }
            } else if (status == 3) {
                // 激活车辆
                if (getActivity() != null) {
                    if (viewModel.getCurrentCar() != null) {
                        EnableCarActivity.start(getActivity(), viewModel.getCurrentCar().getVinNo(), viewModel.getCurrentCar().getVenNo(), viewModel.getCurrentCar().getBleMacAddress());
                    } else {
                        Logger.info(FawCarApp.APP_NAME, "enable car entity is null");
                    }
                }
            } else if (getStatus() == 1) {
                setupViews();
            } else if (getStatus() == 6) {
                // In status 6 the selected car is read from SelectedCarManager, and a toast is
                // shown only for key state 4.
                if (SelectedCarManager.getInstance().getSelectedCar().getKeyState() == 4) {
                    ToastUtil.showCenterToast("钥匙已过期");
                }
            } else if (getStatus() == 8) {
                // 重新获取控制信息
                if (viewModel.getCurrentCar() != null && viewModel.getCurrentCar().hasVmiId()) {
                    Logger.debug(CarMainFragment.class, "当前车辆的车型ID：" + viewModel.getCurrentCar().getVmiId());
                    viewModel.loadControlConfig(viewModel.getCurrentCar());
                }
            } else if (getStatus() == 4 && getActivity() instanceof HomeActivity) {
                // 下载钥匙
                ((HomeActivity) getActivity()).downloadKey(viewModel.getCurrentCar().getVinNo());
            }

        } else if (vId == R.id.view_ble) { // 重新连接蓝牙
            // The binding's car name value decides the action: "重试" reconnects with a permission
            // check, "已连接" explains how to turn Bluetooth off.
            if ("重试".equals(binding.getCarName())) {
                connectWithPermission(viewModel.getCurrentCar());
            } else if ("已连接".equals(binding.getCarName())) {
                showBleDisconnectDialog();
            }
            // Set on every tap, whichever branch ran, so later connect failures in the remote
            // fallback show their toast.
            userTriggeredBle = true;
        } else if (vId == R.id.img_fail) {
            if (viewModel.getCurrentCar() != null) {
                CarDetailActivity.start(getContext(), viewModel.getCurrentCar());
            }
        } else if (vId == R.id.btn_wifi) {
            // Settings open only when the binding's car VIN value equals "检查".
            if ("检查".equals(binding.getCarVin())) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getContext().startActivity(intent);
            }
        }
    }

    public void setupViews() {
        Logger.info(this, "processViewCreated");
        binding.setClickHandler(this);
        // Long-pressing the debug button shares logs, but only in non-release builds.
        if (!AppConfig.isRelease()) {
            binding.btnDebug.setOnLongClickListener(v -> {
                LogSharer.shareLog(getActivity());
                return true;
            });
        }

        // Also re-entered from the status-1 retry button, so a retry repeats the permission check
        // and secure init.
        requestBlePermission();

    }

    /**
     * With permissions held, secure init starts at once. Otherwise the request is posted 300 ms
     * later on the main looper with a PermissionCallback for this fragment.
     */
    public void requestBlePermission() {
        if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getBasePermission())) {
            startSecureInit();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                PermissionManager.getInstance().applyPermission(getActivity(), Permissions.getBasePermission(), new PermissionCallback(this));
            }, 300);
        }
    }

    /**
     * On grant, the level is updated and requestBlePermission runs again. It now finds the
     * permissions and starts secure init. A denial changes nothing here.
     */
    public void onPermissionChanged(boolean isGranted, List<String> permissions) {
        if (isGranted) {
            binding.setBatteryLevel(AppConstants.STATE_PERMISSION_GRANTED);
            requestBlePermission();
        }
    }

    /**
     * 无车辆
     */
    protected void showAddCarState() {
        // Status 2 hides the switch arrow, owner actions, description and status line, and clears
        // the key label and lock flag. The panel uses icon 0 for the larger bold subtitle.
        binding.setBatteryLevel(AppConstants.STATE_INACTIVE);
        setStatus(2);
        binding.switchCarIcon.setVisibility(View.GONE);
        binding.setCarPlate("添加车辆");
        binding.layoutOwnerActions.setVisibility(View.GONE);
        binding.layoutDesc.setVisibility(View.GONE);
        binding.txtStatus.setVisibility(View.GONE);
        binding.setVehicleStatus("");
        binding.setIsLocked(false);
        showStatusPanel("添加\n车辆", 0, "注册新车辆？", "点击下方\"添加车辆\"后\n按流程操作", true);
        binding.setIsOnline(false);
    }

    /**
     * 按命令码从CmdControlModel的注解中取出提示信息并显示
     */
    private void showCmdResultMessage(int cmdSource,String model) {
        // Scans CmdControlModel's declared fields for one whose value equals the command code. It
        // builds the message from that field's ControlAnnotation and shows it.
        try {
            Field[] fields = CmdControlModel.class.getDeclaredFields();
            for (Field field : fields) {
                // The argument to field.get is ignored for static fields. A non-static field makes
                // it throw, which the catch below turns into a log line.
                Object value = field.get(CmdControlModel.class);
                // cmdSource is boxed to an Integer, so only Integer-valued fields can match. A
                // null field value throws, which ends the scan.
                if (value.equals(cmdSource)) {
                    ControlAnnotation annotation = field.getAnnotation(ControlAnnotation.class);
                    if (annotation != null) {
                        String message;
                        // Example: message "A ✕" with model "B" becomes "A，B ✕". With an empty
                        // model it becomes "A ✕". Messages without either mark are used as they
                        // are.
                        if (annotation.message().contains(" ✕")){
                            message = annotation.message().replace(" ✕",TextUtils.isEmpty(model) ? "" : "，").concat(model).concat(" ✕");
                        }else if (annotation.message().contains(" ✓")){
                            message = annotation.message().replace(" ✓",TextUtils.isEmpty(model) ? "" : "，").concat(model).concat(" ✓");
                        }else {
                            message = annotation.message();
                        }

                        // annotation.visible() is inverted into the "gone" argument, so a visible
                        // annotation keeps the progress animation showing.
                        showControlResult(message, !annotation.visible(), annotation.color());
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or string error ends the scan and is only logged. No result is shown.
            Logger.info("carapp",e.getMessage());
        }
    }

    public void showControlResult(String result, boolean gone, int color) {
        // startAnimation always runs first. In the result branch, resetLottieAnimation then
        // cancels it straight away and parks it on frame 100.
        startAnimation();
        // gone false shows the looping progress animation in the result frame. gone true shows a
        // success or fail icon instead.
        if (!gone) {
            binding.layoutProgress.setVisibility(View.VISIBLE);
            binding.frameBottom.setVisibility(View.VISIBLE);
            binding.lottieView.setVisibility(View.VISIBLE);
            binding.imgResult.setVisibility(View.GONE);

        } else {
            resetLottieAnimation();
            binding.lottieView.setVisibility(View.GONE);
            binding.imgResult.setVisibility(View.VISIBLE);
            // The success icon appears only when color is exactly getSuccessColor(). onCommandSucceeded
            // passes the same literal, so it gets the success icon. Any other color, including the
            // resource red, gets the fail icon.
            if (color == getSuccessColor()) {
                binding.imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_control_success));
            } else {
                binding.imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_control_fail));

            }
            // The frame is hidden 1000 ms after a final result. Handler() binds to the calling
            // thread's looper.
            new Handler().postDelayed(() -> binding.frameBottom.setVisibility(View.GONE), 1000);
        }
        // The result text and its colour are set in both branches, so they show whether or not the
        // animation is hidden.
        binding.txtCmdResult.setTextColor(color);
        binding.setCarName(result);
    }

    private void onCarListUpdated(List<CarEntity> cars) {
    }


}
