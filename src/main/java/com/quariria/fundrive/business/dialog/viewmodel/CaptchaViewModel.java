package com.quariria.fundrive.business.dialog.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.response.HttpResponse;

/**
 * 图形验证码：取图片、校验
 */
public class CaptchaViewModel extends BaseViewModel {
    /**
     * The image as the server sends it, a "data:image/png;base64,..." (or jpg) string.
     */
    private MutableLiveData<String> captchaLiveData = new MutableLiveData<>();
    /**
     * true when the typed code was accepted, false when it was refused.
     */
    private MutableLiveData<Boolean> verifyResultLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getCaptchaLiveData() {
        return captchaLiveData;
    }

    public MutableLiveData<Boolean> getVerifyResultLiveData() {
        return verifyResultLiveData;
    }

    /**
     * Loads a new image for mobile and the SMS type it guards.
     */
    public void loadCaptcha(String mobile, String type) {
        DriveApiClient.getDefaultInstance().getImageCaptcha(mobile, type)
                .subscribe(new ViewModelObserver<String>(this, -1) {
                    @Override
                    public void onNext(String image) {
                        captchaLiveData.postValue(image);
                    }
                });
    }

    /**
     * The server allows one answer per image, so a refused code also needs a new image.
     */
    public void verifyCaptcha(String mobile, String code, String type) {
        DriveApiClient.getDefaultInstance().checkImageCaptcha(mobile, code, type)
                .subscribe(new ViewModelObserver<HttpResponse>(this, -1) {
                    @Override
                    public void onNext(HttpResponse response) {
                        verifyResultLiveData.postValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        verifyResultLiveData.postValue(false);
                        loadCaptcha(mobile, type);
                    }
                });
    }
}
