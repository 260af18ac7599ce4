/*
 * Request body holding a single vin string, which is null until setVin runs.
 */
package com.quariria.fundrive.datasource.network.request;

public class GpsRequest {

    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
