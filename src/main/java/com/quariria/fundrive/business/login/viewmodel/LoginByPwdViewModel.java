/*
 * Logs in with mobile and password through DriveApiClient while the loading state is shown. A
 * non-null reply saves the user id, token and mobile as the session, plus the pattern lock, and
 * only then raises loginSuccess. A null reply does nothing, and errors end in the default
 * ViewModelObserver handling.
 */
package com.quariria.fundrive.business.login.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.library.network.exception.ApiException;

/**
 * 密码登录
 */
public class LoginByPwdViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();

    public void login(String mobile, String pwd) {
        DriveApiClient.getDefaultInstance().loginByPassword(mobile, pwd)
                .subscribe(new ViewModelObserver<LoginEntity>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(LoginEntity entity) {
                        if (entity != null) {
                            // The session and pattern lock are stored before the flag is posted.
                            SessionHelper.saveSession(entity.getUsrid(), entity.getToken(), mobile);
                            SessionHelper.savePattenLock(entity.getPatternLock());
                            loginSuccess.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            ((ApiException) e).getErrorCode();
                        }
                        super.onError(e);
                    }
                });
    }

    public MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }
}
