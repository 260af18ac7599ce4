/*
 * Handles the result of disabling a car's secure key during a deletion. An error becomes a
 * centered toast. On success the fragment's car is updated in the repository; then, only while an
 * activity is attached, the car is dropped from the garage cache and that activity is finished.
 */
package com.quariria.fundrive.business.user.info.ui;

import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

class CheckDriveLicenseCallback implements QuaririaCallback {
  final CheckDriveLicenseFragment fragment;

  CheckDriveLicenseCallback(CheckDriveLicenseFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onError(QuaririaException e) {
    ToastUtil.showCenterToast(e.getErrorMsg());
  }

  @Override public void onSuccess() {
    CarRepository.getInstance().updateCar(fragment.car);
    if (fragment.getActivity() != null) {
      GarageManager.getInstance().removeCar(fragment.car.getVinNo());
      fragment.getActivity().finish();
    }
  }
}
