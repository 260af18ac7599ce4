/*
 * Password login. The mobile handed over from the SMS screen is put into the mobile input, and
 * layout taps reach onValue. A login tap sends the typed mobile and password to the view model.
 * When a success comes back, the license query runs, and its answer goes to
 * LoginActivity.openAfterLogin, which chooses the next screen. The forget link adds
 * ForgetPwdFragment on top and passes it the mobile as it is typed at that moment.
 */
package com.quariria.fundrive.business.login.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.PasswordBinding2;
import com.quariria.fundrive.business.login.viewmodel.LoginByPwdViewModel;
import com.quariria.fundrive.business.splash.SplashActivity;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.FragmentOps;

/**
 * 密码登录
 * Added over the SMS login screen, with the mobile typed there (MOBILE_KEY) filled in.
 */
public class LoginByPwdFragment extends BaseFragment<PasswordBinding2, LoginByPwdViewModel> implements ValueCallback {
    public static String TAG = "LoginByPwdFragment";
    public static String MOBILE_KEY = "KEY_MOBILE";

    /**
     * Stays "" when no arguments or no MOBILE_KEY are given, so the mobile input starts empty.
     */
    private String mobile = "";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_by_pwd;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LoginByPwdViewModel.class);
    }

    @Override
    protected void initData() {
        if (null != getArguments()) {
            mobile = getArguments().getString(MOBILE_KEY, "");
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getLoginSuccess().observe(this, success -> {
            // A null or false post does nothing. So does a success that arrives after the fragment
            // has left its activity.
            if (null != success && success && getActivity() != null) {
                // As after the SMS login: the logout flag goes, and the license query picks the
                // next screen.
                SaverOps.getInstance().applyBoolean(SplashActivity.KEY_LOGOUT_FLAG, false);
                viewModel.queryLicense();
            }
        });
        // openAfterLogin returns at once on a null activity or a null response, so a late answer
        // after detachment opens nothing.
        viewModel.getLicenseLiveData().observe(this,
                response -> LoginActivity.openAfterLogin(getActivity(), response));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's variable "viewModel" takes this fragment as its click callback, so layout
        // taps arrive in onValue.
        binding.setViewModel(this);
        // The layout's variable "password" is the mobile input and "hint" the password input.
        binding.setPassword(mobile);
    }

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.txt_login) {
            viewModel.login(binding.getPassword(), binding.getHint());
        } else if (viewId == R.id.txt_forget_pwd && getActivity() != null) {
            Fragment forgetFragment = new ForgetPwdFragment();
            Bundle bundle = new Bundle();
            // The value passed is the mobile as currently typed, which may differ from the one
            // this page received.
            bundle.putString(ForgetPwdFragment.MOBILE_KEY, binding.getPassword());
            forgetFragment.setArguments(bundle);
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(), forgetFragment, ForgetPwdFragment.TAG);
        }
    }
}
