package com.quariria.fundrive.custom;

import android.content.Context;
import android.location.LocationManager;

import com.quariria.fundrive.FawCarApp;

/**
 * Location settings of the device.
 */
public class GpsUtils {

    /**
     * Whether the GPS location provider is switched on.
     */
    public static boolean isGpsEnabled() {
        LocationManager locationManager =
                (LocationManager) FawCarApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
