package com.quariria.fundrive.business.garage.ui;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.VehicleVmiBean;

import java.util.List;

/**
 * Loads the vehicle models the user can pick from when adding a car.
 */
public class SelectCarTypeViewModel extends BaseViewModel {

    private MutableLiveData<List<VehicleVmiBean>> vehicleVmiList = new MutableLiveData<>();

    public MutableLiveData<List<VehicleVmiBean>> getVehicleVmiList() {
        return vehicleVmiList;
    }

    /**
     * Shows the global loading while the list is fetched. Only a successful answer is posted; a
     * failure goes to the string message.
     */
    public void loadVehicleVmiList() {
        DriveApiClient.getDefaultInstance()
                .getVehicleVmiList()
                .subscribe(new ViewModelObserver<List<VehicleVmiBean>>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(List<VehicleVmiBean> beans) {
                        vehicleVmiList.postValue(beans);
                    }
                });
    }
}
