package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;

/**
 * Identity check before a sensitive action: the ID number is verified by the server, then the car
 * is deleted or the account cancellation is filed.
 */
public class CheckDriveLicenseViewModel extends BaseViewModel {

    /**
     * The text CheckDriveLicenseFragment takes as a passed check; any other text is shown.
     */
    public static final String VERIFY_SUCCEED = "成功";

    private CarEntity car;

    /**
     * The ID number that passed the check; deleting the car sends it again as the driver licence.
     */
    private String idNo;

    private MutableLiveData<String> verifyMessage = new MutableLiveData<>();

    private MutableLiveData<Boolean> deleteSuccess = new MutableLiveData<>();

    private MutableLiveData<Boolean> cancelSuccess = new MutableLiveData<>();

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public CarEntity getCar() {
        return car;
    }

    public MutableLiveData<String> getVerifyMessage() {
        return verifyMessage;
    }

    public MutableLiveData<Boolean> getDeleteSuccess() {
        return deleteSuccess;
    }

    public MutableLiveData<Boolean> getCancelSuccess() {
        return cancelSuccess;
    }

    /**
     * Posts VERIFY_SUCCEED when the number matches the account's real-name id; a refusal reaches
     * the user as the string message.
     */
    public void verifyIdCard(String idNo) {
        DriveApiClient.getDefaultInstance().checkDrive(idNo)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            CheckDriveLicenseViewModel.this.idNo = idNo;
                            verifyMessage.postValue(VERIFY_SUCCEED);
                        } else {
                            verifyMessage.postValue(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Requires setCar and a passed verifyIdCard.
     */
    public void deleteCar() {
        DriveApiClient.getDefaultInstance().deleteCar(car.getVcId(), idNo)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            deleteSuccess.postValue(true);
                        }
                    }
                });
    }

    /**
     * Files the account cancellation.
     */
    public void cancelAccount() {
        DriveApiClient.getDefaultInstance().cancelAccount()
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            cancelSuccess.postValue(true);
                        }
                    }
                });
    }
}
