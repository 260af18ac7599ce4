/*
 * Holds only the log tag that BleVehicleCertSender uses when reporting vehicle-info upload
 * results.
 */
package com.quariria.key.certificate;

public class VehicleInfoUploader {
    static final String TAG = "O0000Oo0";
}
