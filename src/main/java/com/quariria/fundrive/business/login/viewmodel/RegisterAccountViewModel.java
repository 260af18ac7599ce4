/*
 * Backs the first registration step: sendSms requests a code with type value "0", and
 * verifySmsCode checks it with the same value. RegisterAccountFragment reads the results as
 * LiveData: smsSent, registerSuccess, showCaptcha on IMAGE_CAPTCHA_REQUIRED, and server messages
 * through the shared string LiveData. Only verification passes LOADING_SHOW_STATE; sendSms uses
 * the observer's default.
 */
package com.quariria.fundrive.business.login.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.data.api.ErrorCodes;
import com.quariria.library.network.exception.ApiException;

/**
 * 注册
 */
public class RegisterAccountViewModel extends BaseViewModel {
    /**
     * RegisterAccountFragment reads this through getSmsSent; only true is ever posted.
     */
    public MutableLiveData<Boolean> smsSent = new MutableLiveData<>();
    private MutableLiveData<Boolean> registerSuccess = new MutableLiveData<>();
    /**
     * Raised when the server wants the image captcha passed before it sends another SMS code.
     */
    private MutableLiveData<Boolean> showCaptcha = new MutableLiveData<>();

    public MutableLiveData<Boolean> getShowCaptcha() {
        return showCaptcha;
    }

    public void verifySmsCode(String mobile, String smsCd) {
        DriveApiClient.getDefaultInstance().verifySmsCode(mobile, smsCd, "0").subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(HttpResponse response) {
                // The server message is posted whether or not verification succeeded; success also
                // raises registerSuccess.
                if (response != null) {
                    if (response.isSucceed()) {
                        registerSuccess.postValue(true);
                    }
                    getStringLiveData().postValue(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public MutableLiveData<Boolean> getRegisterSuccess() {
        return registerSuccess;
    }

    public MutableLiveData<Boolean> getSmsSent() {
        return smsSent;
    }

    public void sendSms(String mobile) {
        DriveApiClient.getDefaultInstance().getSmsCode(mobile, "0").subscribe(new ViewModelObserver<HttpResponse>(this) {
            @Override
            public void onNext(HttpResponse response) {
                // Only a successful reply posts the flag and the server message; a null or failed
                // reply is silent.
                if (response != null && response.isSucceed()) {
                    smsSent.postValue(true);
                    getStringLiveData().postValue(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Default error handling runs first; only the captcha error code also asks the
                // screen for the image captcha.
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == ErrorCodes.IMAGE_CAPTCHA_REQUIRED) {
                    showCaptcha.postValue(true);
                }
            }
        });
    }
}
