/*
 * Runs the digital key activation screen for the car whose vin, BLE MAC address and ven arrive in
 * the fragment arguments. A tap resets the four status icons, checks network, Bluetooth and
 * permissions, then starts a rotating spinner and calls QuaririaSecureKeyManager.enableSecureKey.
 * While the screen is attached, a pair observer on the registry's message handler shows or hides a
 * pair code. On success the fragment pushes a message, connects the vehicle, drops the observer
 * and, after 3 s, finishes the activity with RESULT_OK. On error it stops the spinner and marks
 * the failing status icon.
 */
package com.quariria.fundrive.business.car.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.ConnectStatusBase;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleMsgHandler;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.library.network.util.NetUtil;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.Permissions;

import java.util.Observer;

public class EnableCarFragment extends BaseFragment<ConnectStatusBase, BaseViewModel> implements View.OnClickListener {

    public static String TAG = EnableCarFragment.class.getSimpleName();

    public String vin;
    public String bleMacAddress;
    public String ven;

    //动画
    private ObjectAnimator animator;

    /**
     * TYPE_PAIR_CODE shows the code carried by the message, and TYPE_PAIR_RESULT hides it again.
     * Other message types are ignored.
     */
    private Observer pairObserver = (o, arg) -> {
        if (arg instanceof VehicleMsgHandler) {
            VehicleMsgHandler handler = (VehicleMsgHandler) arg;
            if (handler.getType() == VehicleMsgHandler.TYPE_PAIR_CODE) {
                binding.setShowPairCode(true);
                binding.setPairCode(handler.getPairCode());
            } else if (handler.getType() == VehicleMsgHandler.TYPE_PAIR_RESULT) {
                binding.setShowPairCode(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_active;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(BaseViewModel.class);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            vin = getArguments().getString(IntentKeys.carVinKey);
            bleMacAddress = getArguments().getString(IntentKeys.bleMacAddressKey);
            ven = getArguments().getString(IntentKeys.carVenKey);
        }
    }


    /**
     * 是否正在激活
     *
     * @return {@code true} : 激活动画运行中
     * {@code false} : 未在激活
     */
    public boolean isActiving() {
        // Activation state comes only from the spinner, so it stays true from startAnimation until
        // animator.cancel() runs in onError or onDestroy.
        return animator != null && animator.isRunning();
    }

    @Override
    public void onClick(View v) {
        // The icons are reset before the checks, so the checks and any later failure redraw from
        // the default set.
        if (v.getId() == R.id.rlayout_active) {
            setDefaultData();

            if (checkNetworkAndBleStatus()) {
                startEnableCar();
            } else {
                binding.setActiveText("重试激活");
            }
        }
    }

    @Override
    public void onDestroy() {

        // binding.setActiving(false) is cleared together with the spinner, so isActiving reads
        // false from here on.
        if (animator != null) {
            binding.setActiving(false);
            animator.cancel();
        }
        removeObserver();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setActiving(false);
        binding.setActiveText(getString(R.string.active_start_active));

        binding.rlayoutActive.setOnClickListener(this);
        binding.setShowPairCode(false);
        // This observer is removed again after a successful activation or when the fragment is
        // destroyed.
        addPairObserver();
    }

    private void addPairObserver() {
        ConnectRegistry.getInstance().getMsgHandler().addObserver(pairObserver);
    }

    /**
     * 检查状态：
     * 查看网络/蓝牙/权限状态。
     */
    private boolean checkNetworkAndBleStatus() {
        // Only the permission check can make this return false. The network and Bluetooth checks
        // only show a toast and set an icon, so activation still proceeds when either is off.
        boolean checkStatus = true;
        if (getContext() != null) {
            boolean isNetworkAvailable = NetUtil.isNetworkAvailable();
            if (!isNetworkAvailable) {
                ToastUtil.showCenterToast("无可用网络");
                binding.imgNetwork.setImageResource(R.drawable.bg_active_not_conform);
            } else {
                binding.imgNetwork.setImageResource(R.drawable.bg_active_normal);
            }
        }

        boolean bleEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if (!bleEnable) {
            ToastUtil.showCenterToast("蓝牙未开启");
            binding.imgBle.setImageResource(R.drawable.bg_active_not_conform);
        } else {
            binding.imgBle.setImageResource(R.drawable.bg_active_normal);
        }

        // Permissions are requested with a null result action, so a grant does not restart
        // activation; the user has to tap again.
        if (!PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getBasePermission())) {
            PermissionManager.getInstance().applyPermission(getActivity(), Permissions.getBasePermission(), null);
            checkStatus = false;
        }

        return checkStatus;
    }

    /**
     * 1s后执行激活方法
     */
    private void enableCar() {
        new Handler(Looper.getMainLooper()).postDelayed(this::startEnableCar, 1000);
    }

    /**
     * sdk 开启钥匙数字激活方法
     */
    private void startEnableCar() {
        // This guard ignores a second tap while an activation is already running.
        boolean active = isActiving();
        if (!active) {
            binding.setActiveText(getString(R.string.active_on_active));
            binding.tvActive.setTextColor(Color.parseColor("#000000"));
            startAnimation();

            QuaririaVehicleProperty property = new QuaririaVehicleProperty();
            property.setBleId(bleMacAddress);
            property.setVin(vin);
            property.setVen(ven);
            QuaririaSecureKeyManager.enableSecureKey(property, new QuaririaCallback() {
                @Override
                public void onError(QuaririaException e) {
                    //动画停止
                    animator.cancel();
                    binding.setActiving(false);

                    handleFailure(e);
                }

                @Override
                public void onSuccess() {
                    postEnableCarMsg();
                    // The vehicle connects through the registry entry for this vin only after the
                    // success message has been pushed. The observer is removed so that later pair
                    // messages no longer reach this binding.
                    ConnectRegistry.getInstance().get(vin).connect(vin);
                    removeObserver();
                    // The activity closes 3000 ms later with RESULT_OK, and only if the fragment
                    // is still attached at that time.
                    new Handler().postDelayed(() -> {
                        ToastUtil.showCenterToast("钥匙激活成功");
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                    }, 3000);
                }
            });
        }
    }

    /**
     * 处理激活失败情况
     */
    private void handleFailure(QuaririaException e) {
        // The icons read left to right: network, Bluetooth, phone, power. Each known code marks
        // its own icon as not conforming and sets every icon before it to normal. Any other code
        // leaves the defaults from setDefaultData and only shows the toast and retry text.
        if (e.getErrorCode() == 4000) {
            binding.imgNetwork.setImageResource(R.drawable.bg_active_not_conform);
        } else if (e.getErrorCode() == 4001) {
            binding.imgNetwork.setImageResource(R.drawable.bg_active_normal);
            binding.imgBle.setImageResource(R.drawable.bg_active_not_conform);
        } else if (e.getErrorCode() == 1023) {
            binding.imgNetwork.setImageResource(R.drawable.bg_active_normal);
            binding.imgBle.setImageResource(R.drawable.bg_active_normal);
            binding.imgPhone.setImageResource(R.drawable.bg_active_not_conform);
        } else if (e.getErrorCode() == 1024) {
            binding.imgNetwork.setImageResource(R.drawable.bg_active_normal);
            binding.imgBle.setImageResource(R.drawable.bg_active_normal);
            binding.imgPhone.setImageResource(R.drawable.bg_active_normal);
            binding.imgPower.setImageResource(R.drawable.bg_active_not_conform);
        }
        ToastUtil.showCenterToast(ErrorMessages.getErrorMessage(e));
        binding.setActiveText("重试激活");
    }

    /**
     * 设置激活状态条默认数据
     */
    private void setDefaultData() {
        binding.imgNetwork.setImageResource(R.drawable.bg_active_wifi);
        binding.imgBle.setImageResource(R.drawable.bg_active_ble);
        binding.imgPhone.setImageResource(R.drawable.bg_active_phone);
        binding.imgPower.setImageResource(R.drawable.bg_active_power);
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        binding.setActiving(true);
        // One full turn takes 2000 ms with a linear rate and infinite RESTART repeats, so the
        // spinner runs until cancelled, which isActiving depends on.
        animator = ObjectAnimator.ofFloat(binding.imgLoading, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * 推送车辆激活成功消息
     */
    private void postEnableCarMsg() {
        DriveApiClient.getDefaultInstance()
                .pushNewMessage("车辆激活", "您已成功激活了您的爱车" + getShownVin(vin) + "的数字钥匙。可以体验全新的用车之旅，祝您用车愉快。❤")
                .subscribe(new ViewModelObserver<HttpResponse>(viewModel) {
                    @Override
                    public void onNext(HttpResponse response) {

                    }
                });
    }

    /**
     * Keeps the first and last three characters around four asterisks. "ABC1234567890XYZ" becomes
     * "ABC****XYZ". The vin must be non-null with at least 3 characters; "ABCDE" gives
     * "ABC****CDE", where the two ends overlap.
     */
    public String getShownVin(String vin) {
        return vin.substring(0, 3) + "****" + vin.substring(vin.length() - 3);
    }

    private void removeObserver() {
        ConnectRegistry.getInstance().getMsgHandler().deleteObserver(pairObserver);
    }

}
