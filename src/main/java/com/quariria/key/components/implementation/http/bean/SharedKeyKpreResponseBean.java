package com.quariria.key.components.implementation.http.bean;

/**
 * Answer of the shared-key kpre download (op 14): the kpre of the shared key and its vehicle.
 */
public class SharedKeyKpreResponseBean {
    private String kpre;
    private String vin;

    public String getKpre() {
        return kpre;
    }

    public String getVin() {
        return vin;
    }
}
