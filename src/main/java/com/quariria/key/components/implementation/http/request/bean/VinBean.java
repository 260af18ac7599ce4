/*
 * Holds one VIN string, fixed at construction and only readable afterwards.
 */
package com.quariria.key.components.implementation.http.request.bean;

public class VinBean {
    private String vin;

    public VinBean(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
