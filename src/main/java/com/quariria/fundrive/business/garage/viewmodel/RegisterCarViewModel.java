/*
 * Backs the add-car and edit-car flow: it sends driving-licence images for recognition, registers
 * a new car, and updates an existing car's VIN, venNo, licenseNo and cmdConfig. Recognition
 * results arrive through licenseResult, while registration and update report through carAdded and
 * infoUpdated plus a message. After a successful update the changed values are also pushed into
 * the app-wide AppLiveDataHolder, and after a registration the car list is told to reload, so
 * other observers see the change. updateCarInfo reads car, so setCar must come first.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.DrivingLicenseEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.key.util.TextUtils;
import com.quariria.library.saver.SaverOps;

public class RegisterCarViewModel extends BaseViewModel {

  /**
   * Static and not final: loadLicenseById always passes this value, and any assignment changes it
   * for every instance.
   */
  public static int defaultLicenseType = 3;
  /**
   * Type passed by loadLicense; being a static int it is 0 until something assigns it, and one
   * value is shared by all instances.
   */
  public static int licenseType;

  private MutableLiveData<Boolean> carAdded = new MutableLiveData<>();

  public MutableLiveData<Boolean> getCarAdded() {
    return carAdded;
  }

  private MutableLiveData<Boolean> infoUpdated = new MutableLiveData<>();

  private MutableLiveData<DrivingLicenseEntity> licenseResult = new MutableLiveData<>();

  public MutableLiveData<DrivingLicenseEntity> getLicenseResult() {
    return licenseResult;
  }

  /**
   * Public as well as settable through setCar; updateCarInfo compares the new values against its
   * VIN and licenseNo.
   */
  public CarEntity car;

  /**
   * On error licenseResult is set to null after the base handling, so an observer sees each
   * attempt end with either an entity or null.
   */
  public void loadLicense(String file) {

    DriveApiClient.getDefaultInstance()
        .recognizeDrivingLicenseAlt(licenseType,
            file)
        .subscribe(new ViewModelObserver<DrivingLicenseEntity>(
            this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(DrivingLicenseEntity info) {
            licenseResult.postValue(info);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            licenseResult.postValue(null);
          }
        });
  }

  public void setCar(CarEntity car) {
    this.car = car;
  }

  public MutableLiveData<Boolean> getInfoUpdated() {
    return infoUpdated;
  }

  /**
   * Requires setCar and a non-null vinNo, which is dereferenced before any request is sent.
   */
  public void updateCarInfo(String vinNo, String licenseNo, String venNo, String cmdConfig) {
    // An unchanged VIN is sent as an empty string: with the car's VIN "ABC", vinNo "ABC" sends ""
    // and vinNo "ABD" sends "ABD".
    String targetVin = vinNo.equals(car.getVinNo()) ? "" : vinNo;

    DriveApiClient.getDefaultInstance()
        .modifyCarConfig(car.getVcId(), targetVin, venNo, licenseNo, cmdConfig)
        .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {

              // Each global holder is updated only when its field carries a value. licenseNo is also
              // compared with the current licence number before it is published.
              if (licenseNo != null && !"".equals(licenseNo) && !licenseNo.equals(car.getLicenseNo())) {
                AppLiveDataHolder.getInstance().getLicenseNo().postValue(licenseNo);
              }
              if (venNo != null && !"".equals(venNo) ) {
                AppLiveDataHolder.getInstance().getVenNo().postValue(venNo);
              }
              if (TextUtils.isNotEmpty(cmdConfig)) {
                AppLiveDataHolder.getInstance().getCmdConfig().postValue(cmdConfig);
              }
              // The message and infoUpdated are posted on every successful response, whether or
              // not any global holder was updated.
              getStringLiveData().postValue("车辆信息修改成功");
              infoUpdated.postValue(true);
              // The new VIN is published after infoUpdated, and only when it differs from the
              // car's VIN, matching the targetVin choice above.
              if (!vinNo.equals(car.getVinNo())) {
                AppLiveDataHolder.getInstance().getVin().postValue(vinNo);
              }
            }
          }
        });

  }

  /**
   * Unlike loadLicense there is no onError override, so a failed recognition posts nothing to
   * licenseResult.
   */
  public void loadLicenseById(String file) {
    DriveApiClient.getDefaultInstance()
        .recognizeDrivingLicense(defaultLicenseType,
            file)
        .subscribe(new ViewModelObserver<DrivingLicenseEntity>(
            this, ViewModelObserver.LOADING_SHOW_STATE) {
          @Override
          public void onNext(DrivingLicenseEntity info) {
            licenseResult.postValue(info);
          }
        });
  }

  /**
   * bleMacAddress and vehicleOwner swap places when passed to registerCar. The flag, the saved
   * last_vin and the loading flag need isSucceed, while the success message is posted for every
   * response.
   */
  public void addCar(String vinNo, String venNo, String licenseNo, String bleMacAddress, String vehicleOwner,
      String vmiNo, String vmiId, String tboxSN, String cmdConfig) {
    DriveApiClient.getDefaultInstance()
        .registerCar(vinNo, venNo, licenseNo, vehicleOwner, bleMacAddress, vmiNo, vmiId, tboxSN,
            cmdConfig)
        .subscribe(new ViewModelObserver<HttpResponse<CarEntity>>(
            this) {
          @Override
          public void onNext(HttpResponse<CarEntity> response) {
            if (response.isSucceed()) {
              carAdded.postValue(true);
              SaverOps.getInstance().applyString("last_vin", vinNo);
              // Tells whatever observes reloadCarList to refresh, only after a successful
              // registration.
              AppLiveDataHolder.getInstance().getReloadCarList().postValue(true);
            }
            getStringLiveData().postValue("添加车辆成功");
          }

          @Override
          public void onError(Throwable e) {
            // Adds nothing to the base observer's error handling.
            super.onError(e);
          }
        });
  }

}
