/*
 * Gson holder pairing a vin with its vehicle model; both fields stay null when the answer omits
 * them.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class VehicleModelBean {
    private String vin;
    private String vehicleModel;

    public String getVin() {
        return vin;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }
}
