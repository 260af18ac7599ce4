/*
 * Runs the first registration step: the user gets an SMS code for a mobile and verifies it, then
 * CreatePwdFragment is added with the mobile and code. initData reads the mobile passed by
 * LoginBySmsFragment, and onViewCreated puts it in the binding and starts the resend countdown at
 * once. Clicks go through onClick to RegisterAccountViewModel. When a code is sent, the fragment
 * starts its own countdown and reports RESULT_OK to its target fragment, so the login screen
 * counts down too.
 */
package com.quariria.fundrive.business.login.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.ThreeTextBaseBinding;
import com.quariria.fundrive.business.h5.H5Activity;
import com.quariria.fundrive.business.login.viewmodel.RegisterAccountViewModel;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.ui.dialog.CaptchaDialog;
import com.quariria.fundrive.toast.SmsCountdown;
import com.quariria.library.utils.FragmentOps;

/**
 * 注册账户
 */

public class RegisterAccountFragment extends BaseFragment<ThreeTextBaseBinding, RegisterAccountViewModel>
        implements View.OnClickListener {
    public static String TAG = "RegisterAccountFragment";
    /**
     * Argument key under which the caller passes the mobile; the value may be an empty string.
     */
    public static String MOBILE_KEY = "KEY_MOBILE";
    private SmsCountdown countdown;
    /**
     * Starts as "" so onViewCreated has a value when no arguments were given. It becomes null if a
     * bundle is passed without this key.
     */
    private String mobile = "";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_register;
    }

    @Override
    protected void initData() {
        countdown = new SmsCountdown();
        if (null != getArguments()) {
            mobile = getArguments().getString(MOBILE_KEY);
        }
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RegisterAccountViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // The posted value is not checked, so any value starts the countdown and notifies the
        // target with RequestCodes.REGISTER; the view model posts only true.
        viewModel.getSmsSent().observe(this, smsSent -> {
            countdown.saveSendTime();
            countdown.startCountdown(binding.txtSendSms);

            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(RequestCodes.REGISTER, Activity.RESULT_OK, null);
            }
        });

        viewModel.getRegisterSuccess().observe(this, success -> {
            // The view model posts here only when verification succeeded.
            goToCreatePassword();
        });

        viewModel.getShowCaptcha().observe(this, sending -> {
            if (null != sending && sending) {
                // Uses "0", the value RegisterAccountViewModel.sendSms passes for this flow.
                CaptchaDialog.show(getActivity(), binding.getMobile(), "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_register_next) {
            // Next only verifies the code; the password step opens once registerSuccess fires.
            viewModel.verifySmsCode(binding.getMobile(), binding.getSmsCode());
        } else if (v.getId() == R.id.txt_send_sms) {
            viewModel.sendSms(binding.getMobile());
        } else if (v.getId() == R.id.txt_protocal) {
            H5Activity.start(getActivity(), ApiUrls.getProtocolUrl(), "用户协议&隐私政策");
        }
    }

    @Override
    public void onDestroy() {
        if (countdown != null) {
            if (countdown.getDisposable() != null && !countdown.getDisposable().isDisposed()) {
                countdown.getDisposable().dispose();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setMobile(mobile);
        binding.txtRegisterNext.setOnClickListener(this);
        binding.txtSendSms.setOnClickListener(this);
        binding.txtRegisterNext.setOnClickListener(this);
        binding.txtProtocal.setOnClickListener(this);
        // Starts as soon as the view exists, without a send from this screen and without
        // saveSendTime, unlike the smsSent observer.
        countdown.startCountdown(binding.txtSendSms);
    }

    private void goToCreatePassword() {
        if (null != getActivity()) {
            // Passes the typed mobile and the verified code on to CreatePwdFragment, with
            // ENTER_FROM_KEY set to 0.
            Fragment pwdFragment = new CreatePwdFragment();
            Bundle bundle = new Bundle();
            bundle.putString(CreatePwdFragment.MOBILE_KEY, binding.getMobile());
            bundle.putString(CreatePwdFragment.SMS_CODE_KEY, binding.getSmsCode());
            bundle.putInt(CreatePwdFragment.ENTER_FROM_KEY, 0);
            pwdFragment.setArguments(bundle);
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(), pwdFragment, CreatePwdFragment.TAG);
        }
    }
}
