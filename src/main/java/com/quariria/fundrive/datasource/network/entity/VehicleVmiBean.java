/*
 * Public fields for one vehicle model entry: ids, name, icon, manufacturer as both an int and a
 * string, control item info and a read-vin flag.
 */
package com.quariria.fundrive.datasource.network.entity;

public class VehicleVmiBean {
    public String vmiId;
    public String vmiNo;
    public String vmiMarketName;
    public String vmiIcon;
    public int manufacturer;
    public String manufacturerV;
    public String controlItemInfo;
    public int isSupportReadVin;
}
