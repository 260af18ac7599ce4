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
   * licenseType is static, so a value set through one instance is seen by every instance.
   * loadLicenseById uses defaultLicenseType instead.
   */
  public static int defaultLicenseType = 3;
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

  public CarEntity car;

  /**
   * On error a null result is posted, so observers of licenseResult also learn of a failure and
   * must handle null.
   */
  public void loadLicense(String file) {

    DriveApiClient.getDefaultInstance()
        .recognizeDrivingLicenseAlt(licenseType,
            file)
        .subscribe(new ViewModelObserver<DrivingLicenseEntity>(
            this, 18) {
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
   * Requires setCar first and a non-null vinNo. An unchanged VIN is sent as an empty string: if
   * vinNo equals car.getVinNo(), "" is passed.
   */
  public void updateCarInfo(String vinNo, String modelNo, String symbol, String series) {
    String targetVin = vinNo.equals(car.getVinNo()) ? "" : vinNo;

    DriveApiClient.getDefaultInstance()
        .modifyCarConfig(car.getVcId(), targetVin, symbol, modelNo, series)
        .subscribe(new ViewModelObserver<HttpResponse>(this, 18) {
          @Override
          public void onNext(HttpResponse response) {
            if (response.isSucceed()) {

              // Each global holder is updated only when its field carries a value. modelNo is also
              // compared with the current licence number before it is published.
              if (modelNo != null && !"".equals(modelNo) && !modelNo.equals(car.getLicenseNo())) {
                AppLiveDataHolder.getInstance().getAccount().postValue(modelNo);
              }
              if (symbol != null && !"".equals(symbol) ) {
                AppLiveDataHolder.getInstance().getCarId().postValue(symbol);
              }
              if (TextUtils.isNotEmpty(series)) {
                AppLiveDataHolder.getInstance().getContent().postValue(series);
              }
              getStringLiveData().postValue("车辆信息修改成功");
              infoUpdated.postValue(true);
              // The new VIN is published only when it differs from the car's current one.
              if (!vinNo.equals(car.getVinNo())) {
                AppLiveDataHolder.getInstance().getVin().postValue(vinNo);
              }
            }
          }
        });

  }

  /**
   * Unlike loadLicense, this posts nothing to licenseResult on error.
   */
  public void loadLicenseById(String file) {
    DriveApiClient.getDefaultInstance()
        .recognizeDrivingLicense(defaultLicenseType,
            file)
        .subscribe(new ViewModelObserver<DrivingLicenseEntity>(
            this, 18) {
          @Override
          public void onNext(DrivingLicenseEntity info) {
            licenseResult.postValue(info);
          }
        });
  }

  /**
   * keyId and modelYear swap places when passed to registerCar. The flag, the saved last_vin and
   * the loading flag need isSucceed, while the success message is posted for every response.
   */
  public void addCar(String vinNo, String modelNo, String licenseNo, String keyId, String modelYear,
      String modelBrand, String modelName, String isRealVin, String networkMode) {
    DriveApiClient.getDefaultInstance()
        .registerCar(vinNo, modelNo, licenseNo, modelYear, keyId, modelBrand, modelName, isRealVin,
            networkMode)
        .subscribe(new ViewModelObserver<HttpResponse<CarEntity>>(
            this) {
          @Override
          public void onNext(HttpResponse<CarEntity> response) {
            if (response.isSucceed()) {
              carAdded.postValue(true);
              SaverOps.getInstance().applyString("last_vin", vinNo);
              AppLiveDataHolder.getInstance().getLoading().postValue(true);
            }
            getStringLiveData().postValue("添加车辆成功");
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }

}
