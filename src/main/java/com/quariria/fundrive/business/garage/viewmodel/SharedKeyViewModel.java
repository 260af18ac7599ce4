/*
 * Gathers the inputs for sharing a car's digital key with another phone number (the car, receiver
 * phone, validity window, remark and address) and submits them through the key SDK. buildKey turns
 * the stored fields into a QuaririaSharedSecureKey, so setCar and setPhone must come before
 * shareKey; the start and end times come from setStartTime and setEndTime, which currentTimeText
 * and defaultExpireTime also call. On success the backend is told about the share, a message and
 * shareDone are posted, and the garage's car-update LiveData fires. Some SDK error codes map to
 * fixed messages or to verifyRequired. getCars and getCarNames list the cars offered for sharing,
 * chosen by sourceType.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.business.garage.ui.ShareKeyActivity;
import com.quariria.fundrive.custom.HexUtils;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.holders.TextHolder;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SharedKeyViewModel extends BaseViewModel {

  private CarEntity car;

  private String phone;

  /**
   * Sets endTime to now plus three days as a side effect and returns that instant as display text:
   * with now at 10:00 on the 1st, the text shows 10:00 on the 4th. Each call moves endTime again.
   */
  public String defaultExpireTime() {
    long expireTime = System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS;
    DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    setEndTime(expireTime);
    return format.format(new Date(expireTime));
  }

  /**
   * Likewise sets startTime to the current instant as a side effect before returning it as text.
   */
  public String currentTimeText() {
    long startTime = System.currentTimeMillis();
    DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    setStartTime(startTime);
    return format.format(new Date(startTime));
  }

  public void shareKey() {
    getLoadingFlag().postValue(true);
    QuaririaSecureKeyManager.shareSecureKey(buildKey(), new QuaririaCallback() {
      @Override
      public void onError(QuaririaException error) {
        getLoadingFlag().postValue(false);
        // Codes 3000 and 2016 get fixed messages, while 2020 and 2000 post verifyRequired with no
        // message; any other code is turned into text by ErrorMessages.
        if (error.getErrorCode() == 3000) {
          getStringLiveData().postValue("手机号输入错误");
        } else if (error.getErrorCode() == 2016) {
          getStringLiveData().postValue("钥匙已冻结，暂不能分享");
        } else if (error.getErrorCode() == 2020 || error.getErrorCode() == 2000) {
          verifyRequired.postValue(true);
        } else {
          getStringLiveData().postValue(ErrorMessages.getErrorMessage(error));
        }
      }

      @Override
      public void onSuccess() {
        // The notice's result is only logged and has no effect on shareDone or the message.
        notifyShared();
        getLoadingFlag().postValue(false);
        getStringLiveData().postValue("钥匙分享成功");
        shareDone.postValue(true);
        GarageManager.getInstance().getCarUpdateLive().postValue(0);
      }
    });
  }

  /**
   * Passed to the key as kpre; it is set only through setKeyTimestamp, so it stays 0 until that is
   * called.
   */
  private long keyTimestamp;

  private void notifyShared() {
    DriveApiClient.getDefaultInstance()
        .shareDigitalKey(phone, car.getVinNo(), SessionHelper.getMobile())
        .subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
      @Override
      public void onNext(HttpResponse response) {
        Logger.info("faw_d058", "推送分享钥匙成功");
      }
    });
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  /**
   * Epoch milliseconds, the same scale System.currentTimeMillis gives in the text helpers.
   */
  private long startTime;

  private long endTime;

  private MutableLiveData<Boolean> shareDone = new MutableLiveData<>();

  public MutableLiveData<Boolean> getShareDone() {
    return shareDone;
  }

  private String remark;

  private String address;

  /**
   * Reads car, phone, startTime, endTime, keyTimestamp, remark and address as they stand when
   * shareKey runs.
   */
  private QuaririaSharedSecureKey buildKey() {

    QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
    key.setVin(car.getVinNo());
    key.setStartTimestamp(startTime);
    key.setEndTimestamp(endTime);
    key.setReceiverMobile(phone);

    key.setKpre(getKeyTimestamp());

    long source = getKeyTimestamp();
    // The first two bytes take bits 40 to 47 and 32 to 39 of keyTimestamp, so 0x123456789ABC gives
    // 0x12 and 0x34; the other four stay zero, and the array is only written to the log.
    byte[] nfc = new byte [6];
    nfc[0] = (byte) (source >> 40);
    nfc[1] = (byte) (source << 8 >> 40);
    Logger.info(FawCarApp.APP_NAME, HexUtils.bytesToHex(nfc));

    // Backslashes are removed and the cleaned remark is written back to the field, so getRemark
    // returns it afterwards.
    if(this.remark!=null&&this.remark.contains("\\")){
      this.remark=this.remark.replace("\\","");
    }
    // ext carries the remark and address as the Gson JSON of a TextHolder, with null values
    // replaced by empty strings.
    TextHolder holder = new TextHolder();
    holder.setText(this.remark == null ? "" : this.remark);
    holder.onTextChanged(this.address != null ? this.address : "");
    key.setExt(new Gson().toJson(holder));
    // Coordinates are sent as the string "0".
    key.setLatitude("0");
    key.setLongitude("0");

    return key;
  }

  private int sourceType;

  public List<CarEntity> getCars() {
    List<CarEntity> result = new ArrayList<>(2);
    // From the enterFromValue source the list holds at most the selected car; from any other
    // source it holds every owner car from GarageManager.
    if (sourceType == ShareKeyActivity.enterFromValue) {
      if(SelectedCarManager.getInstance().getSelectedCar()!=null)
      result.add(SelectedCarManager.getInstance().getSelectedCar());
    } else {
      result.addAll(GarageManager.getInstance().getOwnerCars());
    }
    return result;
  }

  public void setSourceType(int sourceType) {
    this.sourceType = sourceType;
  }

  public List<String> getCarNames() {
    List<String> carNames = new ArrayList<>(2);
    for (CarEntity car : getCars()) {
      // Names follow the order of getCars: the licence number, or the shown VIN when the licence
      // number is null or empty.
      carNames.add(TextUtils.isEmpty(car.getLicenseNo()) ? car.getShownVin() : car.getLicenseNo());
    }
    return carNames;
  }

  public void setPhone(String phone) {
    // Strips dashes, spaces and then any "+86", so "+86 123-4567" becomes "1234567". A null phone
    // throws here.
    phone = phone.replace("-", "");
    phone = phone.replace(" ", "");
    phone = phone.replace("+86", "");
    this.phone = phone;
  }

  public void setKeyTimestamp(long keyTimestamp) {
    this.keyTimestamp = keyTimestamp;
  }

  public long getKeyTimestamp() {
    return keyTimestamp;
  }

  public String getPhone() {
    return phone;
  }

  public String getRemark() {
    return remark;
  }

  public void setCar(CarEntity car) {
    this.car = car;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public MutableLiveData<Boolean> getVerifyRequired() {
    return verifyRequired;
  }

  /**
   * Public as well as exposed through getVerifyRequired; shareKey posts true to it for codes 2020
   * and 2000.
   */
  public MutableLiveData<Boolean> verifyRequired = new MutableLiveData<>();
}
