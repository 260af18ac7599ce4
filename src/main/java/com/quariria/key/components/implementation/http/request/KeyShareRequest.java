package com.quariria.key.components.implementation.http.request;

import com.quariria.key.business.bean.QuaririaSharedSecureKey;

/**
 * Operation "10": shares the vehicle's key with the receiver's mobile number for the given window.
 * The fields carry the names of the key record the server answers with (VirtualkeyBean); the kpre
 * goes as 12 hex digits and is left out when the caller set none.
 */
public class KeyShareRequest extends BaseRequest {

    public KeyShareRequest(QuaririaSharedSecureKey key) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.vin = key.getVin();
        bean.recMobileNo = key.getReceiverMobile();
        bean.startDate = key.getStartTimestamp();
        bean.endDate = key.getEndTimestamp();
        bean.style = key.getStyle();
        bean.kpre = key.getKpre() == 0 ? null : String.format("%012X", key.getKpre() & 0xFFFFFFFFFFFFL);
        bean.parkingLat = key.getLatitude();
        bean.parkingLng = key.getLongitude();
        bean.ext = key.getExt();
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "10";
    }

    static class ParametersBean {
        String vin;
        String recMobileNo;
        long startDate;
        long endDate;
        int style;
        String kpre;
        String parkingLat;
        String parkingLng;
        String ext;
    }
}
