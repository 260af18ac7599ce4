/*
 * Drives an SMS-code exchange for a phone number: sendCode asks the server to send a code, and
 * verifySmsCode checks the code the user typed. Each one posts true on its own LiveData only when
 * the response reports success. The mode set beforehand picks the type string sent with both
 * requests: "2" for ReSetPasswordActivity.MODE_VERIFY and "4" for anything else. For that reason
 * setMode should be called before either request.
 */
package com.quariria.fundrive.business.user.info.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.business.user.info.ui.patternlock.ReSetPasswordActivity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.library.network.exception.ApiException;

public class CheckLoginMobileViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> sendCodeResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();
    /**
     * Stays 0 until setMode is called, so an unset mode sends type "4" unless MODE_VERIFY itself
     * is 0.
     */
    private int mode;


    public MutableLiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    public MutableLiveData<Boolean> getSendCodeResult() {
        return sendCodeResult;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void verifySmsCode(String telephone, String code) {
        String type;
        if (mode == ReSetPasswordActivity.MODE_VERIFY) {
            type = "2";
        } else {
            type = "4";
        }
        DriveApiClient.getDefaultInstance().verifySmsCode(telephone, code, type)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        // A response that is not successful posts nothing, so verifyResult keeps
                        // its previous value.
                        if (response.isSucceed()) {
                            verifyResult.postValue(true);
                        }
                    }
                });
    }

    public void sendCode(String telephone) {
        String type;
        if (mode == ReSetPasswordActivity.MODE_VERIFY) {
            type = "2";
        } else {
            type = "4";
        }
        DriveApiClient.getDefaultInstance().getSmsCode(telephone, type)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            sendCodeResult.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Error code 3000 is handled here. The loading flag is cleared and a
                        // phone-format message is posted, and the method returns before
                        // super.onError, so the base handling is skipped for that code only.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            if (apiException.getErrorCode() == 3000) {
                                getLoadingFlag().postValue(false);
                                getStringLiveData().postValue("手机号格式错误");
                                return;
                            }
                        }
                        super.onError(throwable);
                    }
                });
    }
}
