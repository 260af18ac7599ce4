/*
 * Process-wide holder singleton that hands out ParkingBusiness objects per VIN through Multiton.
 */
package com.quariria.key.park.business;

import com.quariria.key.base.Multiton;

public class ParkingBusinessManager extends Multiton<ParkingBusiness> {

    private String nowVin="";

    private static class Holder {
        private static ParkingBusinessManager holder = new ParkingBusinessManager();
    }

    public static ParkingBusinessManager getInstance() {
        return Holder.holder;
    }


    public ParkingBusiness getParkingBusiness(String vin){
        // nowVin is recorded before get, so generate builds the business with this VIN.
        nowVin=vin;
        return get(vin);
    }


    @Override
    protected ParkingBusiness generate() {
        return new ParkingBusiness(nowVin);
    }

}
