/*
 * Holds the car shown on a detail screen and runs its edit requests: deleting it, changing its
 * plate number and replacing its Bluetooth module. Each request goes through DriveApiClient and
 * reports through a ViewModelObserver bound to this view model, so the outcome reaches the screen
 * only as LiveData posts: a true flag and, for some calls, a message. deleteCar, changePlate and
 * changePlateNo read the car's vcId, so setCar must come before them, while replaceBluetooth takes
 * its VIN and MAC address as arguments. Failures go to the observer's default onError, and no flag
 * here is ever posted false.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.session.SessionHelper;

public class CarDetailViewModel extends BaseViewModel {

  private CarEntity car;

  private int position;

  private String vinNo;

  /**
   * deleted and plateChanged only ever receive true from this class, each after a successful
   * response.
   */
  private MutableLiveData<Boolean> deleted = new MutableLiveData<>();

  private MutableLiveData<Boolean> plateChanged = new MutableLiveData<>();

  private MutableLiveData<Integer> keyCount = new MutableLiveData<>();

  private String purchaseDate;

  /**
   * Requires setCar first. The car is deleted by its vcId together with the session's ID card
   * value; deleted and the message are posted only when isSucceed, so an unsuccessful response
   * changes nothing observable here.
   */
  public void deleteCar() {
    DriveApiClient.getDefaultInstance()
        .deleteCar(car.getVcId(), SessionHelper.getIdCard())
        .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {
              deleted.postValue(true);
              getStringLiveData().postValue("删除车辆成功");
            }
          }

          @Override
          public void onError(Throwable e) {
            // Adds nothing to the base observer's error handling.
            super.onError(e);
          }
        });

  }

  public MutableLiveData<Boolean> getDeleted() {
    return deleted;
  }

  public CarEntity getCar() {
    return car;
  }

  public String getVinNo() {
    return vinNo;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  public void setVinNo(String vinNo) {
    this.vinNo = vinNo;
  }

  public void setCar(CarEntity car) {
    this.car = car;
  }

  public MutableLiveData<Boolean> getPlateChanged() {
    return plateChanged;
  }

  /**
   * Requires setCar first. Only the plate number is sent, with the other fields passed as null.
   * plateChanged is posted only when the response reports success.
   */
  public void changePlate(String plateNo) {
    DriveApiClient.getDefaultInstance()
        .modifyCar(car.getVcId(), null, plateNo, null)
        .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {
              plateChanged.postValue(true);
            }
          }
        });
  }

  private MutableLiveData<Boolean> bluetoothReplaced = new MutableLiveData<>();

  private MutableLiveData<Boolean> bluetoothChanged = new MutableLiveData<>();

  public MutableLiveData<Boolean> getBluetoothReplaced() {
    return bluetoothReplaced;
  }

  public MutableLiveData<Boolean> getBluetoothChanged() {
    return bluetoothChanged;
  }

  /**
   * Unlike the other requests this one does not read car, so it can run before setCar;
   * bluetoothReplaced and the message are posted only on success.
   */
  public void replaceBluetooth(String vin, String bleMacAddress) {
    DriveApiClient.getDefaultInstance()
        .replaceHardware(vin, bleMacAddress)
        .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {
              bluetoothReplaced.postValue(true);
              getStringLiveData().postValue("更换蓝牙模块成功");
            }
          }
        });
  }

  public String getPurchaseDate() {
    return purchaseDate;
  }

  /**
   * Requires setCar first. The message and plateChanged are posted only when the response reports
   * success.
   */
  public void changePlateNo(String licenseNo, String venNo) {
    // The VIN slot gets an empty string, the same value updateCarInfo in RegisterCarViewModel
    // sends when the VIN is unchanged, and the last argument is null.
    DriveApiClient.getDefaultInstance().modifyCarConfig(car.getVcId(),"",venNo,licenseNo,null).subscribe(new ViewModelObserver<HttpResponse>(this,ViewModelObserver.LOADING_SHOW_STATE) {
      @Override
      public void onNext(HttpResponse response) {
        if (response.isSucceed()) {
          getStringLiveData().postValue("车牌号修改成功");
          plateChanged.postValue(true);
        }
      }
    });
  }

  public MutableLiveData<Integer> getKeyCount() {
    return keyCount;
  }

  private MutableLiveData<Boolean> personalListLoaded = new MutableLiveData<>();

  /**
   * Posted true each time the detail screen has (re)built its personal-settings list.
   */
  public MutableLiveData<Boolean> getPersonalListLoaded() {
    return personalListLoaded;
  }

}
