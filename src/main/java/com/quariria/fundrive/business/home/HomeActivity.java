/*
 * Runs the home screen: a drawer layout whose main container holds a CarMainFragment and whose
 * side menu sends taps to other screens. onCreate builds the binding, drops any vehicle
 * connections and pending push messages, then subscribes to view-model LiveData, push messages,
 * garage sync status, vehicle connection messages and connectivity broadcasts before asking the
 * view model for token, version, user and privacy-policy data. Most push handlers reload cars
 * behind a global loading dialog when this activity is on top and force a refresh otherwise; the
 * dismiss-loading LiveData closes that dialog. The connection observer and network receiver are
 * registered in onCreate and removed in onDestroy.
 */
package com.quariria.fundrive.business.home;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.base.widget.UpdateDialog;
import com.quariria.fundrive.binding.MainDrawerBinding;
import com.quariria.fundrive.business.car.ui.CarMainFragment;
import com.quariria.fundrive.business.car.ui.EnableCarActivity;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment2;
import com.quariria.fundrive.business.h5.H5Activity;
import com.quariria.fundrive.business.home.viewmodel.HomeActivityViewModel;
import com.quariria.fundrive.business.mine.ui.AboutUsActivity;
import com.quariria.fundrive.business.mine.ui.AgreementAndTermsActivity;
import com.quariria.fundrive.business.mine.ui.FeedBackActivity;
import com.quariria.fundrive.business.mine.ui.SettingActivity;
import com.quariria.fundrive.business.push.NewMsgModel;
import com.quariria.fundrive.business.push.PushManager;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleMsgHandler;
import com.quariria.fundrive.business.user.info.ui.UserInfoActivity;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.securekey.SecureKeyDownloader;
import com.quariria.fundrive.clickhandlers.ShareKeyClickHandler;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.AppVersionEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.library.dialog.ConcealUpdateCallBack;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.network.util.NetUtil;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.FragmentOps;
import com.quariria.share.LogSharer;

import java.util.List;
import java.util.Observer;

/**
 * Implements OnClickListener for the side-menu items registered in bindViews, and ValueCallback
 * for the ignore button handled in onValue.
 */
public class HomeActivity extends BaseActivity<HomeActivityViewModel> implements View.OnClickListener, ValueCallback {
    /**
     * Assigned in initBinding; every view access below assumes onCreate has already run
     * initBinding.
     */
    public MainDrawerBinding binding;
    /**
     * Created once and kept so that onDestroy can pass the same instance to deleteObserver; a
     * fresh lambda would not match the registered one.
     */
    private Observer                     vehicleObserver;
    /**
     * Non-null only while registered; onDestroy unregisters it and clears the field, so
     * registerNetworkReceiver's null guard would register again.
     */
    NetworkChangeReceiver networkReceiver;
    /**
     * Created lazily by the receive item, but the share item always replaces it with a new
     * instance.
     */
    ShareKeyClickHandler  shareKeyHandler;
    /**
     * Set by the update menu item so the version observers show the already-latest toast; nothing
     * in this class sets it back to false, so it stays true for the rest of this activity's life.
     */
    boolean               manualUpdateCheck = false;

    /**
     * Handles the result of queryLicense, which onClick requests when no ID card is cached. If
     * either isIdCard or isDriverLicense equals 1 (compared as floats), the identity data is
     * cached and add-car registration opens; otherwise the real-name setup screen opens. Example:
     * isIdCard 0 and isDriverLicense 1 goes to registration.
     */
    private void observeIdentityVerify() {
        viewModel.getQueryLicenseLiveData().observe(this, response -> {
            if (response != null) {
                if (1f == response.isIdCard || 1f == response.isDriverLicense) {
                    String idCard = response.identityNo;
                    // A null identityNo is not saved, so any previously cached ID card stays; the
                    // user name is saved either way.
                    if (idCard != null) {
                        SessionHelper.saveIdCard(idCard);
                    }
                    SessionHelper.saveUserName(response.usrName);
                    RegisterCarActivity.start(this, RegisterCarFragment2.ACTION_ADD);
                } else {
                    RealNameSetActivity.start(this, RegisterCarFragment.registerCarFrom);
                }
            }
        });
    }

    /**
     * 监听刷新用户名指令
     */
    private void observeRefreshSignal() {
        // Goes through refresh, which ignores null and false values.
        viewModel.getRefreshUserNameLiveData().observe(this, this::refresh);
    }

    private void refresh(Boolean aBoolean) {
        // The null check comes before unboxing, so a null Boolean cannot throw here.
        if (aBoolean != null && aBoolean) {
            refreshUserName();
        }
    }

    /**
     * When this activity is the top activity, shows the global loading dialog and reloads cars
     * after a delay; otherwise it calls forceRefreshCars. The dialog is closed by the
     * dismiss-loading observer in observeLoading.
     */
    private void handleReceiveCar() {
        //车消息
        if (FawCarApp.getInstance().getTopActivity() instanceof HomeActivity) {
            LoadingDialog.showGlobal(getSupportFragmentManager());
            // Posted to the main looper, so loadCars runs on the UI thread 1000 ms after the push
            // arrives.
            new Handler(Looper.getMainLooper()).postDelayed(() -> viewModel.loadCars(), 1000);

        } else {
            viewModel.forceRefreshCars();
        }
    }

    /**
     * Same branch as handleReceiveCar, but loadCars runs at once instead of after a delay.
     */
    private void handleUnfreeze() {
        if (FawCarApp.getInstance().getTopActivity() instanceof HomeActivity) {
            LoadingDialog.showGlobal(getSupportFragmentManager());
            viewModel.loadCars();
        } else {
            viewModel.forceRefreshCars();
        }
    }

    private void bindViews() {
        // All ten menu items share onClick, which dispatches on the view id.
        binding.sideMenu.editLayout.setOnClickListener(this);
        binding.sideMenu.menuAboutUs.setOnClickListener(this);
        binding.sideMenu.menuFeedback.setOnClickListener(this);
        binding.sideMenu.menuProtocol.setOnClickListener(this);
        binding.sideMenu.menuReceive.setOnClickListener(this);
        binding.sideMenu.menuShare.setOnClickListener(this);
        binding.sideMenu.menuUpdate.setOnClickListener(this);
        binding.sideMenu.menuSetting.setOnClickListener(this);
        binding.sideMenu.menuAddCar.setOnClickListener(this);
        binding.sideMenu.menuShareLog.setOnClickListener(this);

        // 设置版本号
        String version = "V".concat("1.1.1");
        // Shows "V1.1.1"; observeVersionCheck compares the server version against the same "1.1.1"
        // literal without the prefix.
        binding.sideMenu.txtVersion.setText(version);
        // Hidden until the app-version observer finds a newer server version.
        binding.sideMenu.imgNewVersion.setVisibility(View.GONE);

        // 设置用户名
        String userNameMask = TextUtils.isEmpty(SessionHelper.getMaskedUserName()) ? SessionHelper.getMaskedMobile() : SessionHelper.getMaskedUserName();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the masked
        // mobile number; refreshUserName repeats this rule.
        binding.sideMenu.txtUserName.setText(userNameMask);
        // 消费长按事件
        binding.sideMenu.imgHead.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no other long-click handling runs for the
            // avatar.
            return true;
        });
    }

    private void handleKeyFrozen(NewMsgModel msg) {
        //钥匙被冻结
        if (msg != null) {
            // The connection for the message's VIN is looked up and disconnected before the car
            // list is reloaded below.
            ConnectRegistry.getInstance().get(msg.getVin()).disconnect(msg.getVin());
            Logger.info(FawCarApp.APP_NAME, "收到了冻结钥匙，断开车辆连接");
        }
        if (FawCarApp.getInstance().getTopActivity() instanceof HomeActivity) {
            LoadingDialog.showGlobal(getSupportFragmentManager());
            viewModel.loadCars();
        } else {
            viewModel.forceRefreshCars();
        }
    }

    /**
     * Logs out every connection, not just one VIN, and does not reload the car list.
     */
    private void handleSingleLogin(NewMsgModel msg) {
        if (msg != null) {
            ConnectRegistry.getInstance().logoutAll();
            Logger.info(FawCarApp.APP_NAME, "收到了单点登录，断开车辆连接");
        }
    }

    /**
     * Logs out every connection, the same as handleSingleLogin, with a different log line.
     */
    private void handleAccountCancel(NewMsgModel msg) {
        if (msg != null) {
            ConnectRegistry.getInstance().logoutAll();
            Logger.info(FawCarApp.APP_NAME, "收到了账号注销");
        }
    }

    /**
     * 消息通知
     */
    private void observePush() {
        // A null message is ignored. The flags are tested in a fixed order and only the first true
        // one is handled, so a message flagged as both freeze and expired only reaches
        // handleKeyFrozen.
        PushManager.getInstance().getMessages().observe(this, msg -> {
            if (null == msg) return;
            if (msg.isReceiveCar()) {
                Logger.info(FawCarApp.APP_NAME, "收到了车辆");
                handleReceiveCar();
            } else if (msg.isSingleLogin()) {
                Logger.info(FawCarApp.APP_NAME, "帐号在其他地方登录");
                handleSingleLogin(msg);
            } else if (msg.isUnRegister()) {
                Logger.info(FawCarApp.APP_NAME, "账号已被注销");
                handleAccountCancel(msg);
            } else if (msg.isRevoked()) {
                //车辆被撤销
                Logger.info(FawCarApp.APP_NAME, "车辆被撤销");
                handleRevokedKey(msg);
            } else if (msg.isFreeze()) {
                // No log line here; handleKeyFrozen logs after it disconnects the vehicle.
                handleKeyFrozen(msg);
            } else if (msg.isUnFreeze()) {
                // 解冻
                handleUnfreeze();
            } else if (msg.isExpired()) {
                //钥匙过期
                handleKeyExpired(msg);
            }
        });
    }

    private void initViewState() {
        // The menu starts disabled and is enabled only when the vehicle observer receives
        // TYPE_PAIR_CODE.
        binding.setClickHandler(this);
        // 设置侧边栏未选中
        binding.setMenuEnabled(false);
        // The results of these calls come back through the LiveData observers that onCreate
        // registered earlier.
        viewModel.loadUserToken();
        // 检测App版本更新
        viewModel.checkAppVersion();
        viewModel.loadUserInfo();
        viewModel.loadConcealInfo();
    }

    /**
     * onCreate calls this before observePush. LiveData replays its latest value to a new observer,
     * so resetting the messages first keeps a stale push from being handled when the observer
     * attaches.
     */
    private void releasePushAndConnection() {
        // 断开车辆连接
        ConnectRegistry.getInstance().logoutAll();
        PushManager.getInstance().resetMessages();
    }

    private void initBinding() {
        // Inflates the layout and returns its binding; this must run before bindViews,
        // registerNetworkReceiver and anything else that touches binding. CarMainFragment is then
        // placed in main_container, which isMainFragmentShown and onPermissionResult check.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // 添加MainFragment
        FragmentOps.initFragment(
                getSupportFragmentManager(),
                new CarMainFragment(),
                R.id.main_container,
                "CarMainFragment"
        );
        bindViews();
    }

    /**
     * 侧边栏头部用户名
     */
    private void refreshUserName() {
        // Same fallback as bindViews: a masked user name that is null or empty is replaced by the
        // masked mobile number.
        String userNameMask = TextUtils.isEmpty(SessionHelper.getMaskedUserName()) ? SessionHelper.getMaskedMobile() : SessionHelper.getMaskedUserName();
        binding.sideMenu.txtUserName.setText(userNameMask);
    }

    /**
     * 钥匙变化，蓝牙断开连接等消息
     */
    private void observeVehicleMessages() {
        // The observer is built only once. Each call still passes it to addObserver, and onDestroy
        // removes it by the same reference.
        if (vehicleObserver == null) {
            vehicleObserver = (observable, o) -> {
                // Only VehicleMsgHandler arguments are handled. TYPE_PAIR_CODE shows the pair code
                // as the user name, enables the menu and brings frameContainer to the front so the
                // main content takes touches. TYPE_PAIR_RESULT disables the menu again. Other
                // types are ignored.
                if (o instanceof VehicleMsgHandler) {
                    VehicleMsgHandler msg = (VehicleMsgHandler) o;
                    switch (msg.getType()) {
                        //连接车辆成功
                        case VehicleMsgHandler.TYPE_PAIR_CODE:
                            binding.setUserName(msg.getPairCode());
                            binding.setMenuEnabled(true);
                            // 保证主界面为可点击
                            binding.frameContainer.bringToFront();
                            break;
                        //车辆断开
                        case VehicleMsgHandler.TYPE_PAIR_RESULT:
                            // 重置车辆连接状态
                            binding.setMenuEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        ConnectRegistry.getInstance().getMsgHandler().addObserver(vehicleObserver);
    }

    private void observeVersion() {
        // Any non-null conceal info opens the privacy-policy dialog with that info's version.
        viewModel.getConcealInfoLiveData().observe(this, concealInfo -> {
            if (concealInfo != null) {
                showPrivacyDialog(concealInfo.getVersion());
            }
        });
    }

    private void observeLoading() {
        viewModel.getDismissLoadingLiveData().observe(this, aBoolean -> {
            // Any non-null value, true or false, dismisses the loading dialog by tag.
            if (aBoolean != null) {
                LoadingDialog.dismissByTag(getSupportFragmentManager());
            }
        });
    }

    /**
     * 同步车辆和同步车辆状态的时候下载中，下载完成，错误等类型
     */
    private void observeSyncStatus() {
        // Status 2 calls handleCarSyncEnd; any other non-null status calls loadCars. Only status 1
        // also shows the loading dialog. Example: 1 gives dialog plus loadCars, 3 gives loadCars
        // alone, null does nothing.
        GarageManager.getInstance().getCarUpdateLive().observe(this, status -> {
            if (status != null) {
                if (status == 1) {
                    LoadingDialog.showGlobal(getSupportFragmentManager());
                }
                if (status == 2) {
                    viewModel.handleCarSyncEnd();
                } else {
                    viewModel.loadCars();
                }
            }
        });
    }

    public boolean isMainFragmentShown() {
        // onBackPressed and onPermissionResult both depend on whatever fragment currently sits in
        // main_container.
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        return mainFragment instanceof CarMainFragment;
    }

    public HomeActivityViewModel getViewModel() {
        // Returns the instance that onCreate obtains from ViewModelProviders.
        return viewModel;
    }

    public void registerNetworkReceiver() {
        // The null guard keeps repeated calls from registering a second receiver; it needs binding
        // from initBinding, so onCreate calls it after initBinding.
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver(binding);
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the EnableCarActivity request reloads cars; other results are left
        // to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EnableCarActivity.requestCode) {
                // 启用钥匙成功后刷新列表
                viewModel.loadCars();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. On the main fragment it moves the task to the
        // background instead of finishing; with false this only happens when the activity is the
        // task root. Otherwise the default back behavior runs.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            binding.drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
            return;
        }

        if (isMainFragmentShown()) {
            moveTaskToBack(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_about_us) { // 关于我们
            AboutUsActivity.start(this);
        } else if (v.getId() == R.id.menu_feedback) { // 意见反馈
            FeedBackActivity.start(this);
        } else if (v.getId() == R.id.edit_layout) { // 用户信息
            UserInfoActivity.start(this);
        } else if (v.getId() == R.id.menu_protocol) { // 协议与条款
            AgreementAndTermsActivity.start(this);
        } else if (v.getId() == R.id.menu_receive) { // 接收钥匙
            // Receive reuses the existing handler if there is one, while share below always
            // creates a new one and stores it.
            if (shareKeyHandler == null) {
                shareKeyHandler = new ShareKeyClickHandler(this);
            }
            shareKeyHandler.openShareList(SelectedCarManager.getInstance().getSelectedCar(), false);
        } else if (v.getId() == R.id.menu_share) { // 共享钥匙
            shareKeyHandler = new ShareKeyClickHandler(this);
            shareKeyHandler.openShareList(SelectedCarManager.getInstance().getSelectedCar(), true);
        } else if (v.getId() == R.id.menu_update) { // 检查更新
            // Returns before closeDrawers, so the drawer stays open while the version check runs.
            viewModel.checkAppVersion();
            manualUpdateCheck = true;
            return;
        } else if (v.getId() == R.id.menu_setting) {
            SettingActivity.start(this);
        } else if (v.getId() == R.id.menu_add_car) { // 添加车辆
            // A null or empty cached ID card triggers queryLicense, whose answer
            // observeIdentityVerify routes. A cached ID card opens registration directly.
            if (SessionHelper.getIdCard() == null || "".equals(SessionHelper.getIdCard())) {
                viewModel.queryLicense();
            } else {
                RegisterCarActivity.start(this, RegisterCarFragment2.ACTION_ADD);
            }
        } else if (v.getId() == R.id.menu_share_log) {
            // 分享日志
            LogSharer.shareLog(HomeActivity.this);
        }
        // Every branch except update, and any unmatched id, closes the drawer.
        binding.drawerLayout.closeDrawers();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FawCarApp.getInstance().setRunning(false);
        // Assigned before super.onCreate. observeLoading is reached only through the
        // observeLiveData override, which nothing in this class calls, so the view model must
        // already exist for whatever the base class runs.
        viewModel = ViewModelProviders.of(this).get(HomeActivityViewModel.class);
        super.onCreate(savedInstanceState);
        // Order matters: the binding comes first because most later steps touch it, and pending
        // push messages are reset before observePush subscribes.
        initBinding();
        releasePushAndConnection();
        observeSyncStatus();
        observePush();
        observeVehicleMessages();
        registerNetworkReceiver();
        observeVersionCheck();
        observeRefreshSignal();
        observeVersion();
        initViewState();
        observeIdentityVerify();
    }

    @Override
    protected void onDestroy() {
        if (vehicleObserver != null) {
            // Removes the exact instance added in observeVehicleMessages.
            ConnectRegistry.getInstance().getMsgHandler().deleteObserver(vehicleObserver);
        }
        if (networkReceiver != null) {
            // Unregistered before super.onDestroy, and the field is cleared so a later
            // registerNetworkReceiver call would register again.
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    @Override 
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handler() binds to the calling thread's looper, here the main thread, so loadBalance
        // runs 350 ms after every resume.
        new Handler().postDelayed(() -> viewModel.loadBalance(), 350);
    }

    public void observeVersionCheck(){
        // The latest-version LiveData shows its toast only when it emits true after a manual
        // check.
        viewModel.getLatestVersionLiveData().observe(this, refresh -> {
            if (refresh != null) {
                if (refresh && manualUpdateCheck) {
                    ToastUtil.showCenterToast("当前已是最新版本");
                }
            }
        });
        viewModel.getAppVersionLiveData().observe(this, appVersionResponse -> {
            // Compares the server version with "1.1.1". A result of -1 or 0 hides the new-version
            // dot, plus a toast on a manual check. A result of 1 shows the dot and an update
            // dialog. Example: server "1.2.0" against "1.1.1" gives 1.
            if (appVersionResponse != null) {
                int cmpResult;
                String versionName = "";
                try {
                    versionName = "1.1.1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cmpResult = compareVersion(appVersionResponse.getAppVersion(), versionName);
                // compareVersion only returns -1, 0 or 1, so these cases cover every result.
                switch (cmpResult) {
                    case -1:
                    case 0:
                        binding.sideMenu.imgNewVersion.setVisibility(View.GONE);
                        if(manualUpdateCheck) {
                            ToastUtil.showCenterToast("当前已是最新版本");
                        }
                        break;
                    case 1:
                        binding.sideMenu.imgNewVersion.setVisibility(View.VISIBLE);
                        // Only the string "0" counts as optional; any other isForce value,
                        // including null, takes the forced-update path.
                        if ("0".equals(appVersionResponse.isForce())) {
                            //不需要强制升级
                            new UpdateDialog(this, appVersionResponse.getAppVersion(), appVersionResponse.getContent(),
                                    action -> {
                                        // Only okAction opens the download; any other action just
                                        // lets the dialog go.
                                        if (action.equals(UpdateDialog.okAction)) {
                                            // An empty or null download URL shows a toast and
                                            // returns without starting an activity.
                                            if (TextUtils.isEmpty(appVersionResponse.getDownloadUrl())) {
                                                ToastUtil.showCenterToast("下载地址为空");
                                                return;
                                            }
                                            Uri uri = Uri.parse(appVersionResponse.getDownloadUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            //需要强制升级
                            showUpdateDialog(appVersionResponse);
                        }
                        break;
                }
            }
        });
    }

    public void openDrawer() {
        // Uses the same gravity that onBackPressed checks and closes.
        binding.drawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
    }

    public void downloadKey(String vin) {
        // The dialog is shown before the download starts. onError dismisses it first; onSuccess
        // does not call dismissGlobal.
        LoadingDialog.showGlobal(getSupportFragmentManager());
        SecureKeyDownloader.getInstance().downloadSharedSecureKey(HomeActivity.this, vin, new QuaririaCallback() {
            @Override
            public void onError(QuaririaException e) {
                LoadingDialog.dismissGlobal();
                // Error codes 2019 and 2017 get their own messages, and only 2017 also forces a
                // car refresh. Any other code is mapped through ErrorMessages.
                if (e.getErrorCode() == 2019) {
                    //钥匙冻结
                    ToastUtil.showCenterToast("钥匙已冻结，暂不能下载");
                } else if (e.getErrorCode() == 2017) {
                    //钥匙过期
                    ToastUtil.showCenterToast("数字钥匙已过期，请联系车主重新授权");
                    viewModel.forceRefreshCars();
                } else {
                    ToastUtil.showCenterToast(ErrorMessages.getErrorMessage(e));
                }
            }

            @Override
            public void onSuccess() {
                ToastUtil.showCenterToast("钥匙下载成功");
                viewModel.forceRefreshCars();
            }
        });
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // observeLoading is registered only through this override.
        observeLoading();
    }

    /**
     * 处理被撤销信息
     *
     * @param msg NewMsgModel
     */
    private void handleRevokedKey(NewMsgModel msg) {
        if (msg != null) {
            ConnectRegistry.getInstance().get(msg.getVin()).disconnect(msg.getVin());
            Logger.info(FawCarApp.APP_NAME, "收到了撤销钥匙，断开车辆连接");
        }
        // Unlike handleKeyFrozen, the loading dialog is shown in both branches, not only when this
        // activity is on top.
        LoadingDialog.showGlobal(getSupportFragmentManager());
        if (FawCarApp.getInstance().getTopActivity() instanceof HomeActivity) {
            viewModel.loadCars();
        } else {
            viewModel.forceRefreshCars();
        }
    }

    /**
     * 隐私政策更新提示
     *
     * @param concealVersion 隐私政策版本
     */
    private void showPrivacyDialog(String concealVersion) {
        // Back and outside-touch dismissal are turned off. The link opens the protocol URL in
        // H5Activity, and the button stores the shown version under CONCEAL_VERSION_KEY with
        // applyString.
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.CONCEAL, "dialog")
                .setTitleText("隐私政策更新")
                .setSingleText("确定")
                .setBackAble(false)
                .setSpaceAble(false)
                .setDialogContext("haha")
                .setConcealUpdateCallBack(new ConcealUpdateCallBack() {
                    @Override
                    public void onConcealLinkClick() {
                        H5Activity.start(HomeActivity.this, ApiUrls.getProtocolUrl(), getString(R.string.privacy_policy));
                    }

                    @Override
                    public void onUpdateBtnClick(String content) {
                        SaverOps.getInstance().applyString(BaseViewModel.CONCEAL_VERSION_KEY, concealVersion);
                    }
                })
                .create();

        DialogOps.showDialogFragment(getSupportFragmentManager(), dialogInfo);
    }

    /**
     * 钥匙过期通知
     *
     * @param msg NewMsgModel
     */
    private void handleKeyExpired(NewMsgModel msg) {
        if (msg != null) {
            ConnectRegistry.getInstance().get(msg.getVin()).disconnect(msg.getVin());
            Logger.info(FawCarApp.APP_NAME, "收到了钥匙已过期，断开车辆连接");
        }
        // Same as handleRevokedKey: the loading dialog appears whether or not this activity is on
        // top.
        LoadingDialog.showGlobal(getSupportFragmentManager());
        if (FawCarApp.getInstance().getTopActivity() instanceof HomeActivity) {
            viewModel.loadCars();
        } else {
            viewModel.forceRefreshCars();
        }
    }

    @Override
    public void onValue(int id) {
        if (id == R.id.txt_ignore) {
            // Saves false under "show_net_status", which NetworkChangeReceiver reads with a
            // default of true, so later broadcasts keep the state hidden.
            SaverOps.getInstance().applyBoolean("show_net_status", false);
            binding.setLoginState(false);
        }
    }

    public static int compareVersion(String version1, String version2) {
        // A null or empty version on either side, or two equal strings, counts as equal.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2) || version1.equals(version2)) {
            return 0;
        }

        // Segments are compared as integers, so "1.10" beats "1.9". A non-numeric segment makes
        // Integer.parseInt throw NumberFormatException.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");

        int index = 0;
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff;
        // Stops at the first differing segment or after the shorter array runs out.
        while (index < minLen && (diff = Integer.parseInt(versionArr1[index]) - Integer.parseInt(versionArr2[index])) == 0) {
            index++;
        }
        if (index < minLen) {
            // The sign of the first difference gives ±1; for "1.2" against "1.10", 2 - 10 < 0
            // returns -1.
            return Integer.parseInt(versionArr1[index]) - Integer.parseInt(versionArr2[index]) > 0 ? 1 : -1;
        } else {
            // Here every shared segment was equal, and only the longer array has extra segments.
            // Any non-zero extra makes that side newer, while trailing zeros are ignored: "1.0.1"
            // against "1.0" gives 1, "1.0.0" against "1.0" gives 0.
            for (int i = index; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
    }

    private void showUpdateDialog(AppVersionEntity versionResponse) {

        String content = versionResponse.getContent();
        // The forced dialog cannot be dismissed by back or outside touch. Refusing finishes the
        // activity, and upgrading opens the download URL or shows a toast when the URL is empty.
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.EXECUTE, "dialog")
                .setTitleText("发现新版本")
                .setNegativeText("拒绝并退出")
                .setPositiveText("升级")
                .setDialogContext(content)
                .setBackAble(false)
                .setSpaceAble(false)
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
                    @Override
                    public void onNegativeBtnClick(String content) {
                        finish();
                    }

                    @Override
                    public void onPositiveBtnClick(String content) {
                        if (versionResponse != null && !TextUtils.isEmpty(versionResponse.getDownloadUrl())) {
                            Uri uri = Uri.parse(versionResponse.getDownloadUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            ToastUtil.showCenterToast("下载路径为空");
                        }
                    }
                })
                .create();
        DialogOps.showDialogFragment(getSupportFragmentManager(), dialogInfo);
    }

    /**
     * 权限更新获取结果
     *
     * @param granted     boolean
     * @param permissions List
     */
    @Override
    public void onPermissionResult(boolean granted, List<String> permissions) {
        super.onPermissionResult(granted, permissions);
        // Permission results are forwarded only when CarMainFragment is the fragment in
        // main_container; any other fragment gets nothing.
        if (null == getSupportFragmentManager()) return;
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        if (mainFragment instanceof CarMainFragment) {
            CarMainFragment fragment = (CarMainFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (null == fragment) return;
            fragment.onPermissionChanged(granted, permissions);
        }
    }

    /**
     * 网络监听
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * An inner class, so onReceive uses the activity's viewModel. It also holds its own
         * reference to the binding it was built with.
         */
        MainDrawerBinding binding;

        public NetworkChangeReceiver(MainDrawerBinding binding) {
            this.binding = binding;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is shown only when the preference is still on and the network is down.
            // Example: preference true and no network gives setLoginState(true) and
            // postValue(false); postValue delivers to observers on the main thread.
            binding.setLoginState(SaverOps.getInstance().getBoolean("show_net_status", true) && !NetUtil.isNetworkAvailable());
            viewModel.getNetworkAvailableLiveData().postValue(NetUtil.isNetworkAvailable());
        }
    }
}
