/*
 * Holds a vehicle licence record: the owner's real name and address, card number and type,
 * first-use and start dates, brand type, two identifiers named venNo and vinNo, a user id and an
 * int manufacturer. All values are private and pass through plain getters and setters with no
 * parsing or validation, so dates stay in whatever string form they arrive.
 */
package com.quariria.fundrive.datasource.network.entity;

public class DrivingLicenseEntity {

    /**
     * cardType : 03
     * vehicleBrandType : IODE
     */
    private int manufacturer;
    private String address;
    private String cardNo;
    /**
     * Kept as a String so codes with leading zeros survive; the sample 03 would become 3 if it
     * were stored as an int.
     */
    private String cardType;
    private String firstUseDate;
    private String realName;
    private String startDate;
    private String vehicleBrandType;
    /**
     * venNo and vinNo are separate fields with separate accessors; nothing here copies one into
     * the other.
     */
    private String venNo;
    private String vinNo;
    private String userId;

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFirstUseDate() {
        return firstUseDate;
    }

    /**
     * An int here, while CheckAppVersionEntity and GetVmildDataResponse hold manufacturer as a
     * String, so values need conversion when they move between them.
     */
    public int getManufacturer() {
        return manufacturer;
    }

    public String getRealName() {
        return realName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehicleBrandType() {
        return vehicleBrandType;
    }

    public String getVenNo() {
        return venNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFirstUseDate(String firstUseDate) {
        this.firstUseDate = firstUseDate;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicleBrandType(String vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    public void setVenNo(String venNo) {
        this.venNo = venNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }
}
