/*
 * Parking interface for one vehicle. The constructor fetches the ParkingBusiness that
 * ParkingBusinessManager returns for the vehicle's VIN, and each public method passes its call
 * straight to that object.
 */
package com.quariria.key.park;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.park.business.ParkingBusiness;
import com.quariria.key.park.business.ParkingBusinessManager;
import com.quariria.key.park.listener.QuaririaParkListener;

/**
 * @Description:(泊车接口)
 */
public class QuaririaParkManager {
    private ParkingBusiness parkingBusiness;


    public QuaririaParkManager(@NonNull QuaririaVehicleProperty vehicleProperty) {
        // The business object is chosen once, here, and every later call forwards to it.
        this.parkingBusiness = ParkingBusinessManager.getInstance().getParkingBusiness(vehicleProperty.getVin());


    }


    public void cancelPark(){
        parkingBusiness.externalCancelPark();
    }
    public void parkOut(){
        parkingBusiness.parkingOut();
    }

    public void enableParkIn(){
        parkingBusiness.enableParkingIn();
    }


    public void setEffectivelyTouching(boolean effectivelyTouching) {
        parkingBusiness.setEffectivelyTouching(effectivelyTouching);
    }

    /**
     * The direction is accepted only once per session, until the business object's release resets
     * the park state.
     */
    public void setParkOutDirection(int parkOutDirection) {
        parkingBusiness.setParkOutDirection(parkOutDirection);
    }


    public void setParkListener(@NonNull QuaririaParkListener parkListener) {
        parkingBusiness.setParkListener(parkListener);
    }

}
