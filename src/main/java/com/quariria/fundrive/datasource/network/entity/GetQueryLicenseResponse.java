/*
 * Public user name, identity number and mobile number, plus three float values named for ID card,
 * driver licence and vehicle licence.
 */
package com.quariria.fundrive.datasource.network.entity;

public class GetQueryLicenseResponse {
    public String usrName;
    public String identityNo;
    public String mobileNo;
    public float isIdCard;
    public float isDriverLicense;
    public float isVehicleLicense;
}
