/*
 * Finishes a car deletion once the secure key is disabled. On success it updates the car row, and
 * if the fragment is still attached it also removes the car from the GarageManager cache and goes
 * back; on error it shows the message.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

class DisableKeyCallback implements QuaririaCallback {
    final CarDetailFragment fragment;

    DisableKeyCallback(CarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(QuaririaException e) {
        ToastUtil.showCenterToast(e.getErrorMsg());
    }

    @Override
    public void onSuccess() {
        CarRepository.getInstance().updateCar(fragment.getCar());
        if (fragment.getActivity()!=null){
            GarageManager.getInstance().removeCar(fragment.getCar().getVinNo());
            fragment.getActivity().onBackPressed();
        }
    }
}
