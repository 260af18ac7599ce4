/*
 * Sends a tbox replacement request for a VIN and posts tboxReplaced true only when the response
 * reports success. The car from setCar is only held for getCar, since replaceTbox takes its VIN
 * and serial from its arguments, and failures fall to the observer's default error handling.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;

public class TboxChangeViewModel extends BaseViewModel {
  private CarEntity car;

  private MutableLiveData<Boolean> tboxReplaced = new MutableLiveData<>();

  public void setCar(CarEntity car) {
    this.car = car;
  }

  public void replaceTbox(String vin, String tboxSn) {
    DriveApiClient.getDefaultInstance()
        .replaceTbox(vin, tboxSn)
        .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {
              tboxReplaced.postValue(true);
            }
          }
        });
  }

  public CarEntity getCar() {
    return car;
  }

  public MutableLiveData<Boolean> getTboxReplaced() {
    return tboxReplaced;
  }
}
