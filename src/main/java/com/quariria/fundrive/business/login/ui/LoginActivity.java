package com.quariria.fundrive.business.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.datasource.network.entity.GetQueryLicenseResponse;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.EnvSwitchDialog;
import com.quariria.library.utils.FragmentOps;

/**
 * 登录页：短信登录，可进入密码登录和注册
 * Opened by the launcher when nobody is logged in, and by the action
 * com.quariria.fundrive.intent.LOGIN after a logout or a login elsewhere.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        // The SMS login screen is the first page; password login and registration are added on
        // top of it. A recreated activity gets its fragments back from the fragment manager.
        if (getSupportFragmentManager().findFragmentByTag(LoginBySmsFragment.TAG) == null) {
            FragmentOps.initFragment(getSupportFragmentManager(), new LoginBySmsFragment(),
                    LoginBySmsFragment.TAG);
        }
    }

    /**
     * Non-release builds only (a long press on the SMS login screen): the switch between the
     * release, debug and UAT servers.
     */
    public void showTermsDialog() {
        EnvSwitchDialog.show(getSupportFragmentManager(), this);
    }

    /**
     * After a login, as the SMS login decides it: a verified ID card or driver license opens home,
     * otherwise the real-name screen opens. Both finish the login screen.
     */
    static void openAfterLogin(Activity activity, GetQueryLicenseResponse response) {
        if (response == null || activity == null) {
            return;
        }
        if (1.0F == response.isIdCard || 1.0F == response.isDriverLicense) {
            if (null != response.identityNo) {
                SessionHelper.saveIdCard(response.identityNo);
            }
            SessionHelper.saveUserName(response.usrName);
            activity.startActivity(new Intent(activity, HomeActivity.class));
        } else {
            RealNameSetActivity.start(activity, RegisterCarFragment.loginFrom);
        }
        activity.finish();
    }
}
