/*
 * Holds vehicle details for a car change: vcId, venNo and licenseNo are assigned by both
 * constructors, purchaseDate only by the four-argument one, while cmdConfig and vinNo reach the
 * object only through their setters.
 */
package com.quariria.fundrive.datasource.network.request;

public class ModifyCarRequest {

    private String cmdConfig;
    private String vcId;
    private String vinNo;
    /**
     * venNo and vinNo differ by one letter but are separate fields; the constructors fill venNo,
     * never vinNo.
     */
    private String venNo;
    private String licenseNo;
    private String purchaseDate;

    /**
     * Leaves purchaseDate, cmdConfig and vinNo null.
     */
    public ModifyCarRequest(String vcId, String venNo, String licenseNo) {
        this.vcId = vcId;
        this.venNo = venNo;
        this.licenseNo = licenseNo;
    }

    public String getCmdConfig() {
        return cmdConfig;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getVcId() {
        return vcId;
    }

    public String getVenNo() {
        return venNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setCmdConfig(String cmdConfig) {
        this.cmdConfig = cmdConfig;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setVenNo(String venNo) {
        this.venNo = venNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    /**
     * Same as the three-argument form plus purchaseDate; cmdConfig and vinNo still start null.
     */
    public ModifyCarRequest(String vcId, String venNo, String licenseNo, String purchaseDate) {

        this.vcId = vcId;
        this.venNo = venNo;
        this.licenseNo = licenseNo;
        this.purchaseDate = purchaseDate;
    }
}
