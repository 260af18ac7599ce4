/*
 * Backs the forgot-password flow: sendSms asks for a code with type value "2", and verifySmsCode
 * checks it with the same value; both show the loading state. A sent code raises smsSent, while a
 * server refusal posts its message to the string LiveData. An IMAGE_CAPTCHA_REQUIRED error raises
 * showCaptcha after the default error handling. A verified code raises resetSuccess, which the
 * screen reads through getResetSuccess.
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
 * 忘记密码
 */
public class ForgetPwdViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> getResetSuccess() {
        return resetSuccess;
    }

    private MutableLiveData<Boolean> smsSent = new MutableLiveData<>();
    private MutableLiveData<Boolean> resetSuccess = new MutableLiveData<>();
    /**
     * Raised when the server wants the image captcha passed before it sends another SMS code.
     */
    private MutableLiveData<Boolean> showCaptcha = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSmsSent() {
        return smsSent;
    }

    public MutableLiveData<Boolean> getShowCaptcha() {
        return showCaptcha;
    }

    public void sendSms(String mobile) {
        DriveApiClient.getDefaultInstance().getSmsCode(mobile, "2").subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(HttpResponse response) {
                // Unlike the SMS-login flow, a failed reply here shows the server message to the
                // user.
                if (response.isSucceed()) {
                    smsSent.postValue(true);
                } else {
                    getStringLiveData().postValue(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the usual error handling still happens; only the
                // captcha error code adds the extra signal.
                super.onError(e);
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == ErrorCodes.IMAGE_CAPTCHA_REQUIRED) {
                    showCaptcha.postValue(true);
                }
            }
        });
    }

    public void verifySmsCode(String mobile, String smsCd) {
        // A null or unsuccessful reply posts nothing, and errors get only the default handling, so
        // resetSuccess means the code was accepted.
        DriveApiClient.getDefaultInstance().verifySmsCode(mobile, smsCd, "2")
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response != null && response.isSucceed()) {
                            resetSuccess.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
