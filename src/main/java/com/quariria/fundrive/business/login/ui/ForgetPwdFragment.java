/*
 * Lets a user who forgot the password get an SMS code for a mobile and have it checked by the
 * server. Taps from the layout reach onValue, which calls the view model's sendSms or
 * verifySmsCode. The view model answers through three LiveData values observed here. A sent code
 * starts the countdown, a captcha request opens the captcha dialog, and a checked code swaps this
 * page for the reset page. The countdown's subscription lives as long as the page and is disposed
 * in onDestroy.
 */
package com.quariria.fundrive.business.login.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.ForgetPwdBinding;
import com.quariria.fundrive.business.login.viewmodel.ForgetPwdViewModel;
import com.quariria.fundrive.toast.SmsCountdown;
import com.quariria.fundrive.ui.dialog.CaptchaDialog;
import com.quariria.library.BR;
import com.quariria.library.utils.FragmentOps;

/**
 * 忘记密码
 * Opened from the password login with the mobile typed there (MOBILE_KEY). A code of type "2"
 * that the server accepts leads on to CreatePwdFragment in reset mode, in place of this page, so
 * that after the reset the password login shows again.
 */
public class ForgetPwdFragment extends BaseFragment<ForgetPwdBinding, ForgetPwdViewModel> implements ValueCallback {
    public static String TAG = "ForgetPwdFragment";
    public static String MOBILE_KEY = "KEY_MOBILE";

    /**
     * Created in initData and started each time the view model reports a sent code.
     */
    private SmsCountdown countdown;
    /**
     * Stays "" when the page gets no arguments or no MOBILE_KEY, so the mobile input starts empty.
     */
    private String mobile = "";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forget_pwd;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ForgetPwdViewModel.class);
    }

    @Override
    protected void initData() {
        countdown = new SmsCountdown();
        if (null != getArguments()) {
            mobile = getArguments().getString(MOBILE_KEY, "");
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getSmsSent().observe(this, sent -> {
            // A null or false post is ignored, so the countdown only starts for a code that
            // actually went out.
            if (sent != null && sent) {
                countdown.saveSendTime();
                countdown.startCountdown(binding.firstView);
            }
        });
        viewModel.getShowCaptcha().observe(this, sending -> {
            // "2" is the type sendSms asks the code with.
            if (null != sending && sending && null != getActivity()) {
                CaptchaDialog.show(getActivity(), binding.getFirstText(), "2");
            }
        });
        viewModel.getResetSuccess().observe(this, success -> {
            if (null != success && success && getActivity() != null) {
                // popBackStack is asynchronous, so the binding still holds the typed mobile and
                // code when the next line reads them for the reset page.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.popBackStack();
                FragmentOps.addFragment(manager,
                        CreatePwdFragment.forReset(binding.getFirstText(), binding.getSecondText()), CreatePwdFragment.TAG);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's variables: "clickHandler" the click callback, "mobile" the mobile input.
        binding.setVariable(BR.clickHandler, this);
        binding.setVariable(BR.mobile, mobile);
    }

    @Override
    public void onValue(int viewId) {
        // viewId is the id of the tapped view, and any other id is ignored. Both calls read the
        // mobile from firstText, and verification also reads the code from secondText.
        if (viewId == R.id.txt_send_sms) {
            viewModel.sendSms(binding.getFirstText());
        } else if (viewId == R.id.txt_next) {
            viewModel.verifySmsCode(binding.getFirstText(), binding.getSecondText());
        }
    }

    @Override
    public void onDestroy() {
        // The countdown's subscription is disposed before the page goes away, so no countdown
        // outlives it. A countdown or disposable that is still null is skipped.
        if (countdown != null && countdown.getDisposable() != null) {
            countdown.getDisposable().dispose();
        }
        super.onDestroy();
    }
}
