package com.quariria.fundrive.business.login.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.DriveApiClient;

/**
 * 短信登录
 */
public class LoginBySmsViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> smsSent = new MutableLiveData<>();
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public MutableLiveData<Boolean> getSmsSent() {
        return smsSent;
    }

    public void sendSms(String mobile) {
        // Type "1" is the SMS login code. The fragment shows the captcha with the same type.
        DriveApiClient.getDefaultInstance().getSmsCode(mobile, "1").subscribe(new ViewModelObserver<HttpResponse>(this, 18) {
            @Override
            public void onNext(HttpResponse loginEntityApiResponse) {
                // The response must be non-null. A failed send posts nothing, unlike the
                // forgotten-password flow.
                if (loginEntityApiResponse.isSucceed()) {
                    smsSent.postValue(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void pushVehicleStatus(String mobile, String code) {
        // After success the fragment queries the license to choose the next screen.
        DriveApiClient.getDefaultInstance().loginBySms(mobile, code)
                .subscribe(new ViewModelObserver<LoginEntity>(this, 18) {
                    @Override
                    public void onNext(LoginEntity loginEntityApiResponse) {
                        if (loginEntityApiResponse != null) {
                            // Saved before loginSuccess is posted so the fragment's follow-up sees
                            // the session.
                            SessionHelper.saveSession(loginEntityApiResponse.getUsrid(), loginEntityApiResponse.getToken(), mobile);
                            SessionHelper.savePattenLock(loginEntityApiResponse.getPatternLock());
                            loginSuccess.postValue(true);
                        }
                    }
                });
    }
}
