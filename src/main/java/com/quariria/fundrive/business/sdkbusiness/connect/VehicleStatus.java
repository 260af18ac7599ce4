package com.quariria.fundrive.business.sdkbusiness.connect;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.Map;

/**
 * The latest parsed vehicle status, from Bluetooth (ConnectBusiness) or from the server's raw
 * status (BaseViewModel). The SDK hands it as item name → attributes; an item's reading is its
 * "value" attribute, the name the config gives that reading its "text" attribute. Item names used
 * here: mileage, residualOil, powerMode (named "ON"/"OFF"), connected. A missing item reads as "".
 */
public class VehicleStatus {
    public static final String ITEM_MILEAGE = "mileage";
    public static final String ITEM_RESIDUAL_OIL = "residualOil";
    public static final String ITEM_POWER_MODE = "powerMode";
    public static final String ITEM_CONNECTED = "connected";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_TEXT = "text";

    private static volatile Map<String, Map<String, Object>> status = Collections.emptyMap();
    private static final MutableLiveData<String> mileageLiveData = new MutableLiveData<>();

    /**
     * Replaces the stored status and posts the mileage, which tells observers that the status
     * changed. Called from SDK callback threads.
     */
    public static void updateStatus(Map<String, Map<String, Object>> vehicleStatus) {
        status = vehicleStatus == null ? Collections.<String, Map<String, Object>>emptyMap() : vehicleStatus;
        mileageLiveData.postValue(valueOf(ITEM_MILEAGE));
    }

    public static LiveData<String> getMileageLiveData() {
        return mileageLiveData;
    }

    public static String getResidualOil() {
        return valueOf(ITEM_RESIDUAL_OIL);
    }

    public static String getPowerModeName() {
        return attributeOf(ITEM_POWER_MODE, ATTR_TEXT);
    }

    public static String getConnected() {
        return valueOf(ITEM_CONNECTED);
    }

    private static String valueOf(String item) {
        return attributeOf(item, ATTR_VALUE);
    }

    private static String attributeOf(String item, String attribute) {
        Map<String, Object> attributes = status.get(item);
        if (attributes == null || attributes.get(attribute) == null) {
            return "";
        }
        return String.valueOf(attributes.get(attribute));
    }
}
