package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;

/**
 * The identity check of {@link CheckDriveLicenseFragment}: the ID number is checked against the
 * account's real-name record, then the chosen flow (delete the car, file the account
 * cancellation) goes on with it. Failures reach the screen as toasts through the string LiveData.
 */
public class CheckDriveLicenseViewModel extends BaseViewModel {

    private CarEntity car;

    /**
     * The number that passed the check; the car deletion sends it again.
     */
    private String idNo;

    private MutableLiveData<String> verifyMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> deleteSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public CarEntity getCar() {
        return car;
    }

    /**
     * "成功" once the server accepts the number.
     */
    public MutableLiveData<String> getVerifyMessage() {
        return verifyMessage;
    }

    public MutableLiveData<Boolean> getDeleteSuccess() {
        return deleteSuccess;
    }

    /**
     * True once the account cancellation is filed.
     */
    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public void verifyIdCard(String idNo) {
        DriveApiClient.getDefaultInstance().checkDrive(idNo)
                .subscribe(new ViewModelObserver<HttpResponse>(this, 18) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            CheckDriveLicenseViewModel.this.idNo = idNo;
                            verifyMessage.postValue("成功");
                        }
                    }
                });
    }

    /**
     * Requires setCar with the car to delete.
     */
    public void deleteCar() {
        DriveApiClient.getDefaultInstance().deleteCar(car.getVcId(), idNo)
                .subscribe(new ViewModelObserver<HttpResponse>(this, 18) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            deleteSuccess.postValue(true);
                        }
                    }
                });
    }

    /**
     * Files the account cancellation request (reviewed by the operator).
     */
    public void queryBindStatus() {
        DriveApiClient.getDefaultInstance().getAuthorizedDevices()
                .subscribe(new ViewModelObserver<HttpResponse>(this, 18) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            bindSuccess.postValue(true);
                        }
                    }
                });
    }
}
