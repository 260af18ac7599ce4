/*
 * Backs SMS-code login: sendSms requests a code with type value "1", and login sends the mobile
 * and code; each shows the loading state. Results reach LoginBySmsFragment only through LiveData:
 * smsSent, loginSuccess, showCaptcha on IMAGE_CAPTCHA_REQUIRED, and freezeMessage on
 * ACCOUNT_FROZEN. A successful login saves the session and pattern lock before posting true. The
 * fragment calls resetLoginState once it has acted on that value.
 */
package com.quariria.fundrive.business.login.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.data.api.ErrorCodes;
import com.quariria.library.network.exception.ApiException;

/**
 * 短信登录
 */
public class LoginBySmsViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> smsSent = new MutableLiveData<>();
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    /**
     * Raised when the server wants the image captcha passed before it sends another SMS code.
     */
    private MutableLiveData<Boolean> showCaptcha = new MutableLiveData<>();
    /**
     * The server's account-locked text when a login is refused because the account is frozen.
     */
    private MutableLiveData<String> freezeMessage = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public MutableLiveData<Boolean> getSmsSent() {
        return smsSent;
    }

    public MutableLiveData<Boolean> getShowCaptcha() {
        return showCaptcha;
    }

    public MutableLiveData<String> getFreezeMessage() {
        return freezeMessage;
    }

    /**
     * Handled once: a later observer (the screen coming back) does not act on the old login again.
     */
    public void resetLoginState() {
        loginSuccess.postValue(false);
    }

    public void sendSms(String mobile) {
        DriveApiClient.getDefaultInstance().getSmsCode(mobile, "1").subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(HttpResponse response) {
                // A failed reply posts nothing here, unlike the forgot-password flow, which shows
                // the server message.
                if (response.isSucceed()) {
                    smsSent.postValue(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Checked after super.onError, so the default handling runs first and the captcha
                // error adds the dialog signal.
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == ErrorCodes.IMAGE_CAPTCHA_REQUIRED) {
                    showCaptcha.postValue(true);
                }
            }
        });
    }

    public void login(String mobile, String code) {
        DriveApiClient.getDefaultInstance().loginBySms(mobile, code)
                .subscribe(new ViewModelObserver<LoginEntity>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(LoginEntity entity) {
                        // A null entity leaves the session untouched and posts nothing.
                        if (entity != null) {
                            SessionHelper.saveSession(entity.getUsrid(), entity.getToken(), mobile);
                            SessionHelper.savePattenLock(entity.getPatternLock());
                            loginSuccess.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The exception message becomes the dialog body; other error codes get
                        // only the default handling.
                        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == ErrorCodes.ACCOUNT_FROZEN) {
                            freezeMessage.postValue(e.getMessage());
                        }
                    }
                });
    }
}
