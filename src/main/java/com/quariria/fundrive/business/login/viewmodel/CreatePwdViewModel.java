/*
 * Holds the mobile and SMS code set by the screen, then either resets the password or registers a
 * new account with the chosen password. Both requests run only after the two password entries
 * match; a mismatch posts an error text to the shared string LiveData and sends nothing. A reset
 * reply raises resetSuccess, and a registration reply stores the session and pattern lock and
 * raises loginSuccess. setMobile and setCode must run first, otherwise the fields are still null
 * when the request is built. type is only stored and returned for the screen.
 */
package com.quariria.fundrive.business.login.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.DriveApiClient;

public class CreatePwdViewModel extends BaseViewModel {
    private String mobile;
    private String code;
    private int type;
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> resetSuccess = new MutableLiveData<>();

    private boolean checkPasswordsMatch(String pwd, String cfrmPwd) {
        // Exact, case-sensitive match. A null pwd throws on equals, while a null cfrmPwd counts as
        // a mismatch.
        if (!pwd.equals(cfrmPwd)) {
            getStringLiveData().postValue("" + "两次密码输入不一致");
            return false;
        }

        return true;
    }

    public int getType() {
        return type;
    }

    public MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public MutableLiveData<Boolean> getResetSuccess() {
        return resetSuccess;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void resetPassword(String pwd, String cfrmPwd) {
        if (!checkPasswordsMatch(pwd, cfrmPwd)) {
            return;
        }
        //设置密码
        DriveApiClient.getDefaultInstance().resetPassword(mobile, code, pwd)
                .subscribe(new ViewModelObserver<HttpResponse>(this) {
                    @Override
                    public void onNext(HttpResponse response) {
                        resetSuccess.postValue(true);
                    }
                });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void registerAccount(String pwd, String cfrmPwd) {
        if (!checkPasswordsMatch(pwd, cfrmPwd)) {
            return;
        }
        // Runs with the loading state shown. A null entity posts nothing and saves no session.
        DriveApiClient.getDefaultInstance().registerAccount(mobile, code, pwd)
                .subscribe(new ViewModelObserver<LoginEntity>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(LoginEntity entity) {
                        if (entity != null) {
                            loginSuccess.postValue(true);
                            SessionHelper.saveSession(entity.getUsrid(), entity.getToken(), mobile);
                            SessionHelper.savePattenLock(entity.getPatternLock());

                        }
                    }
                });
    }
}
