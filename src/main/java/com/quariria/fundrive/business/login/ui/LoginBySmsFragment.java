/*
 * Runs the SMS-code login screen. Clicks arrive through onValue, which sends send-code and login
 * requests to LoginBySmsViewModel or opens the password-login, register and agreement screens. The
 * fragment reacts to the view model's LiveData: a sent code starts the resend countdown on
 * txtSendSms, and a login success clears the logout flag and asks for license data. The license
 * reply decides between HomeActivity and the real-name screen, while captcha and freeze signals
 * open dialogs. The countdown is created in initData, so it exists before any observer or
 * onActivityResult uses it, and onDestroy disposes its subscription.
 */
package com.quariria.fundrive.business.login.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.LoginBySmsBinding;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment;
import com.quariria.fundrive.business.h5.H5Activity;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.login.viewmodel.LoginBySmsViewModel;
import com.quariria.fundrive.business.splash.SplashActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.ui.dialog.CaptchaDialog;
import com.quariria.fundrive.toast.SmsCountdown;
import com.quariria.library.config.AppConfig;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.FragmentOps;

/**
 * 验证码登录
 */
public class LoginBySmsFragment extends BaseFragment<LoginBySmsBinding, LoginBySmsViewModel> implements ValueCallback {
    public static String TAG = "LoginBySmsFragment";

    /**
     * Resend countdown used for both the code sent from this screen and the one
     * RegisterAccountFragment reports through onActivityResult; created in initData.
     */
    private SmsCountdown countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_by_sms;
    }

    @Override
    protected void initData() {
        countdown = new SmsCountdown();
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LoginBySmsViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Only a non-null true value acts. The send time is recorded first, then the timer is
        // bound to the send button.
        viewModel.getSmsSent().observe(this, sent -> {
            if (sent != null && sent) {
                countdown.saveSendTime();
                countdown.startCountdown(binding.txtSendSms);
            }
        });

        viewModel.getLoginSuccess().observe(this, success -> {
            // Acts only while attached. The flag is reset before anything else so the stored true
            // is not acted on again, and the logout flag is written as false before the license
            // query starts the navigation step.
            if (null != success && success && getActivity() != null) {
                viewModel.resetLoginState();

                SaverOps.getInstance().applyBoolean(SplashActivity.KEY_LOGOUT_FLAG, false);

                viewModel.queryLicense();
            }

        });
        viewModel.getShowCaptcha().observe(this, sending -> {
            if (null != sending && sending && null != getActivity()) {
                // The captcha dialog gets the typed mobile and "1", the same value this screen's
                // sendSms passes to getSmsCode.
                CaptchaDialog.show(getActivity(), binding.getMobile(), "1");
            }
        });

        viewModel.getFreezeMessage().observe(this, message -> {
            // Null or empty text is ignored, so only a posted freeze message opens the dialog
            // built by showFreezeDialog.
            if (!TextUtils.isEmpty(message) && null != getActivity()) {
                showFreezeDialog(message);
            }
        });
        viewModel.getLicenseLiveData().observe(this, response -> {
            if (response != null) {
                //实名认证之后才能进入首页
                if (1.0F == response.isIdCard || 1.0F == response.isDriverLicense) {
                    //跳转到home页面
                    if (null != response.identityNo) {
                        // identityNo is saved only when present; usrName is saved even when null.
                        SessionHelper.saveIdCard(response.identityNo);
                    }

                    SessionHelper.saveUserName(response.usrName);
                    getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();

                } else {
                    //跳转到实名认证页面
                    RealNameSetActivity.start(getContext(), RegisterCarFragment.loginFrom);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with RequestCodes.REGISTER acts. RegisterAccountFragment calls this
        // directly as its target fragment after it sends a code, so this screen counts down for
        // that same SMS without calling saveSendTime.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.REGISTER) {
                countdown.startCountdown(binding.txtSendSms);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (countdown != null) {
            // Disposing the countdown subscription stops timer ticks from touching
            // binding.txtSendSms after the fragment is gone. The checks skip a countdown that was
            // never started or is already disposed.
            if (countdown.getDisposable() != null && !countdown.getDisposable().isDisposed()) {
                countdown.getDisposable().dispose();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(this, "login by sms onViewCrated");
        // Binding clicks go to onValue. The long-press hook on debugEntry, which opens the terms
        // dialog, is installed only in non-release builds.
        binding.setClickCallback(this);
        if (!AppConfig.isRelease()) {
            binding.debugEntry.setOnLongClickListener(v -> {
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).showTermsDialog();
                }
                return true;
            });
        }

        removeCoverProgress();

        binding.setShowContent(true);

        // A logout forced elsewhere (ChangeDeviceManager) opens login with the mobile that was
        // signed in. It is typed in after the bindings' first pass, which would clear it.
        String loginMobile = getActivity() == null ? null
                : getActivity().getIntent().getStringExtra(IntentKeys.loginMobileKey);
        // A missing or empty extra leaves the phone field as the bindings set it.
        if (!TextUtils.isEmpty(loginMobile)) {
            new Handler(Looper.getMainLooper()).post(() -> binding.phoneEdit.getCenterEdit().setText(loginMobile));
        }
    }

    @Override
    public void onValue(int resId) {
        // Routes each clickable id. The password and register screens get the typed mobile only
        // when it has exactly 11 characters, otherwise an empty string: "1380013" (7 characters)
        // is passed as "".
        String keyStr = "";
        if (resId == R.id.txt_login_by_pwd) {
            if (null != getActivity()) {
                Fragment pwdFragment = new LoginByPwdFragment();
                Bundle bundle = new Bundle();
                bundle.putString(LoginByPwdFragment.MOBILE_KEY,
                        binding.getMobile() != null && binding.getMobile().length() == 11 ? binding.getMobile() : keyStr);
                pwdFragment.setArguments(bundle);
                FragmentOps.addFragment(getActivity().getSupportFragmentManager(), pwdFragment, LoginByPwdFragment.TAG);
            }
        } else if (resId == R.id.txt_register) {
            if (null != getActivity()) {
                Fragment registerFragment = new RegisterAccountFragment();
                Bundle bundle = new Bundle();
                bundle.putString(RegisterAccountFragment.MOBILE_KEY,
                        binding.getMobile() != null && binding.getMobile().length() == 11 ? binding.getMobile() : keyStr);
                registerFragment.setArguments(bundle);
                // Making this fragment the target lets RegisterAccountFragment call
                // onActivityResult with REGISTER when it sends a code.
                registerFragment.setTargetFragment(this, RequestCodes.REGISTER);
                FragmentOps.addFragment(getActivity().getSupportFragmentManager(), registerFragment,
                        RegisterAccountFragment.TAG);
            }
        } else if (resId == R.id.txt_login) {
            // No input checks run here; the raw binding values go straight to the view model.
            viewModel.login(binding.getMobile(), binding.getSmsCode());
        } else if (resId == R.id.txt_send_sms) {
            viewModel.sendSms(binding.getMobile());
        } else if (resId == R.id.txt_protocal) {
            H5Activity.start(getContext(), ApiUrls.getProtocolUrl(), getString(R.string.user_agreement_info));
        } else if (resId == R.id.txt_privacy) {
            H5Activity.start(getContext(), ApiUrls.getPrivateProtocolUrl(), getString(R.string.privacy_policy));
        }
    }

    private void showFreezeDialog(String freezeTime) {
        // Single-button dialog tagged "freeze" whose body is the server text. Nothing is shown
        // once the fragment has detached.
        DialogInfo info = new DialogInfo.Builder(DialogType.SINGLE, "freeze").
                setTitleText("帐号锁定")
                .setDialogContext(freezeTime).
                        setSingleText("已了解").
                        setBackAble(false).
                        setSpaceAble(false).create();

        if (null != getActivity()) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), info);
        }

    }
}
