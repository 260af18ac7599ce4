package com.quariria.fundrive.business.login.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.PasswordPageBinding;
import com.quariria.fundrive.business.login.viewmodel.CreatePwdViewModel;
import com.quariria.fundrive.business.splash.SplashActivity;
import com.quariria.library.saver.SaverOps;

/**
 * 设置密码：注册（ENTER_FROM_KEY 0）或重置密码
 * The mobile and the SMS code that the previous screen checked come in MOBILE_KEY and
 * SMS_CODE_KEY. The password is typed twice.
 */
public class CreatePwdFragment extends BaseFragment<PasswordPageBinding, CreatePwdViewModel>
        implements View.OnClickListener {
    public static String TAG = "CreatePwdFragment";
    public static String MOBILE_KEY = "KEY_MOBILE";
    public static String SMS_CODE_KEY = "KEY_SMS_CODE";
    public static String ENTER_FROM_KEY = "KEY_ENTER_FROM";

    /**
     * The ENTER_FROM_KEY value of registration (RegisterAccountFragment); any other value resets
     * the password.
     */
    private static final int FROM_REGISTER = 0;

    /** The page in reset mode for the mobile and the SMS code the previous screen checked. */
    public static CreatePwdFragment forReset(String mobile, String smsCode) {
        CreatePwdFragment fragment = new CreatePwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(SMS_CODE_KEY, smsCode);
        bundle.putInt(ENTER_FROM_KEY, 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_create_pwd;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CreatePwdViewModel.class);
    }

    @Override
    protected void initData() {
        if (null != getArguments()) {
            viewModel.setMobile(getArguments().getString(MOBILE_KEY));
            viewModel.setCode(getArguments().getString(SMS_CODE_KEY));
            viewModel.setType(getArguments().getInt(ENTER_FROM_KEY, FROM_REGISTER));
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getLoginSuccess().observe(this, success -> {
            // Registration signs the new account in; the license query then picks the next
            // screen, as after a login.
            if (null != success && success && getActivity() != null) {
                SaverOps.getInstance().applyBoolean(SplashActivity.KEY_LOGOUT_FLAG, false);
                viewModel.queryLicense();
            }
        });
        viewModel.getLicenseLiveData().observe(this,
                response -> LoginActivity.openAfterLogin(getActivity(), response));
        viewModel.getResetSuccess().observe(this, success -> {
            // Back to the login screen, where the new password is used.
            if (null != success && success && getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration shows the hint and labels the button "register"; a reset labels it "sure".
        binding.setBusy(viewModel.getType() == FROM_REGISTER);
        binding.tipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The layout's variable "hint" holds the password, "text" the confirmation.
        if (viewModel.getType() == FROM_REGISTER) {
            viewModel.registerAccount(binding.getHint(), binding.getText());
        } else {
            viewModel.resetPassword(binding.getHint(), binding.getText());
        }
    }
}
