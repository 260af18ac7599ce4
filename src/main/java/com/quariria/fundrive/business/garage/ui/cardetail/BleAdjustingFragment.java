/*
 * Runs a Bluetooth calibration for the device whose MAC address arrives in the fragment arguments
 * under "ble_mac_address", and shows its progress. A click on the view with id loading_layout
 * starts the calibration, spins the back icon and runs a 30-second countdown in the right-hand
 * title text. Whether the rotation animator is running is the shared flag that means
 * "calibrating": it stops repeated starts, blocks the back button, and decides whether a countdown
 * is started. On error, after 1 s, the UI returns to a retry state and the countdown is disposed.
 * On success, after 3 s, the host activity finishes with RESULT_OK, and onDestroy releases the
 * animator and the countdown.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.TitleBarBinding2;
import com.quariria.fundrive.business.garage.viewmodel.BleAdjustingViewModel;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.library.impl.BaseObserver;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.Permissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BleAdjustingFragment extends BaseFragment<TitleBarBinding2, BleAdjustingViewModel> implements
        View.OnClickListener {
    /**
     * Created anew on each start. While it runs, isAnimating() reports true, so it is the only
     * record that a calibration is in progress.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Subscription of the current countdown, captured in onSubscribe so that error, success or
     * destroy can stop it early.
     */
    private Disposable disposable;

    /**
     * Turns on the loading state, then rotates backIcon from 0 to 360 degrees every 2000 ms at
     * constant speed, restarting without end. The spin stops only when the animator is cancelled.
     */
    private void startAnimation() {
        binding.setLoading(true);
        rotateAnimator = ObjectAnimator.ofFloat(binding.backIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);//设置动画时间
        rotateAnimator.setRepeatCount(Animation.INFINITE); //设置动画重复次数
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART); //动画重复模式
        rotateAnimator.start();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(BleAdjustingViewModel.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_layout) {
            // Captured before startCalibration so the countdown starts only when calibration goes
            // from idle to running. A tap during calibration, or a start refused by the permission
            // check, leaves the state unchanged and adds no second countdown.
            boolean wasRunning = isAnimating();
            startCalibration();
            if (!wasRunning && isAnimating()) {
                startCountdown(binding.rightText);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The animator exists only once a calibration has been started.
        if (rotateAnimator != null) {
            binding.setLoading(false);
            rotateAnimator.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setLoading(false);
        binding.setStatusText(getString(R.string.ble_adjusting));
        binding.titleBarLayout.setOnClickListener(this);
        binding.titleBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does nothing but warn while the icon is spinning, so the screen
                // cannot be left mid-calibration.
                if (isAnimating()) {
                    ToastUtil.showShortToast("正在校准中，请勿退出");
                } else {
                    if ((getContext() != null) && (getContext() instanceof Activity)) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            }
        });
    }

    private void startCalibration() {
        if (getArguments() != null) {
            String mac = getArguments().getString("ble_mac_address");
            // Checked again here so a second calibration never begins while one runs. The
            // permission check may open a permission request and refuse for now.
            if (!isAnimating() && checkBluetoothAndPermissions()) {
                binding.setStatusText("正在校准");

                startAnimation();
                // Both results are handed on through delayed posts: 1000 ms on error and 3000 ms
                // on success.
                QuaririaSecureKeyManager.calibrateWithMultipleBle(mac, new QuaririaCallback() {
                    @Override
                    public void onError(QuaririaException e) {
                        new Handler().postDelayed(() -> {
                            rotateAnimator.cancel();
                            binding.setLoading(false);
                            binding.setStatusText("点击重试");
                            ToastUtil.showShortToast("校准失败，请重试");
                            handleFailure(e);
                            // Disposing stops the countdown before it completes, so its onComplete
                            // never runs and the title bar is re-enabled on the next line instead.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            binding.titleBarLayout.setEnabled(true);
                        }, 1000);

                    }

                    @Override
                    public void onSuccess() {
                        new Handler().postDelayed(() -> {
                            ToastUtil.showShortToast("蓝牙校准成功");

                            // The result is set and the activity finished only while the fragment
                            // is still attached. RESULT_OK is set before finish so the caller
                            // receives it.
                            if (getActivity() != null) {
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }, 3 * 1000);

                    }
                });
            }

        } else {
            ToastUtil.showShortToast("蓝牙MAC地址为空");
        }
    }

    /**
     * A disabled adapter only shows a toast. The returned value depends on the base permissions
     * alone, and when they are missing a request is made with no callback.
     */
    private boolean checkBluetoothAndPermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtil.showShortToast("蓝牙未开启");
        }

        if (!PermissionManager.getInstance().hasPermission(
                getActivity(), Permissions.getBasePermission())) {
            PermissionManager.getInstance()
                    .applyPermission(
                            getActivity(),
                            Permissions.getBasePermission(),
                            null);
            return false;
        }
        return true;
    }

    private boolean isAnimating() {
        return rotateAnimator != null && rotateAnimator.isRunning();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_ble_adjusting;
    }

    /**
     * 开启倒计时
     *
     * @param txt 显示的TextView
     */
    public void startCountdown(TextView txt) {
        //总运行次数30
        int countTime = 30;
        // Emits ticks 0, 1, 2, … one second apart, the first one at once. take(30) ends the
        // sequence after tick 29, about 29 s in. The work is subscribed on the io scheduler and
        // delivered on the main thread, so the views can be updated.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {

                               @Override
                               public void onComplete() {
                                   super.onComplete();
                                   // Runs only when all 30 ticks arrive undisposed. It unlocks the
                                   // title bar and offers recalibration.
                                   binding.titleBarLayout.setEnabled(true);
                                   txt.setText("重新校准");
                               }

                               @Override
                               public void onSubscribe(Disposable d) {
                                   super.onSubscribe(d);
                                   disposable = d;
                               }

                               @Override
                               public void onNext(Long aLong) {
                                   super.onNext(aLong);
                                   // Remaining seconds: tick 0 shows 30S and tick 29 shows 1S.
                                   // Every tick also keeps the title bar disabled.
                                   long leftTime = countTime - aLong;
                                   binding.titleBarLayout.setEnabled(false);
                                   txt.setText("校准中(" + String.valueOf(leftTime).concat("S)"));
                               }
                           }
                );
    }

    private void handleFailure(QuaririaException exception) {

    }


}
