/*
 * Gathers vehicle registration data in eleven String fields: identifiers (vmiId, vmiNo, vinNo,
 * venNo), hardware values (tboxSn, bleMacAddress), and owner and licence details. Only the
 * implicit empty constructor exists, so every field starts null and is filled one setter at a
 * time.
 */
package com.quariria.fundrive.datasource.network.request;

public class RegisterCarRequest {
    /**
     * Same field name that CarStatusResolveRequest uses for its vehicle key.
     */
    private String vmiId;
    /**
     * Same name as the tboxSn in ChangeHardwareRequest, which pairs it with bleMacAddress and
     * vinNo.
     */
    private String tboxSn;//TBOX 序列号
    private String vinNo;
    private String venNo;
    /**
     * vinNo, venNo, cmdConfig, licenseNo and purchaseDate share their names and String type with
     * the fields of ModifyCarRequest.
     */
    private String cmdConfig;
    private String licenseNo;//车牌号码
    private String vmiNo;//配车订单号
    private String bleMacAddress;//汽车蓝牙 Mac 地址
    /**
     * Kept as a String, so its date format is whatever the caller supplies; nothing in this class
     * parses it.
     */
    private String purchaseDate;//购车日期
    private String drivingLicence;//行驶证
    private String vehicleOwner;//车主

    public String getBleMacAddress() {
        return bleMacAddress;
    }

    public String getVmiId() {
        return vmiId;
    }

    public String getVmiNo() {
        return vmiNo;
    }

    public String getCmdConfig() {
        return cmdConfig;
    }

    public String getDrivingLicence() {
        return drivingLicence;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getTboxSn() {
        return tboxSn;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public String getVenNo() {
        return venNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setBleMacAddress(String bleMacAddress) {
        this.bleMacAddress = bleMacAddress;
    }

    public void setCmdConfig(String cmdConfig) {
        this.cmdConfig = cmdConfig;
    }

    public void setDrivingLicence(String drivingLicence) {
        this.drivingLicence = drivingLicence;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setTboxSn(String tboxSn) {
        this.tboxSn = tboxSn;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public void setVenNo(String venNo) {
        this.venNo = venNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public void setVmiId(String vmiId) {
        this.vmiId = vmiId;
    }

    public void setVmiNo(String vmiNo) {
        this.vmiNo = vmiNo;
    }
}
