/*
 * Models one car record that is stored as a row of car_entity and passed between Android
 * components as a Parcelable. Most fields are raw strings, and helper methods derive display text
 * and flags from them: a masked VIN and phone number, key state, ownership and fuel type. Writing
 * to and reading from a Parcel follow one fixed field order that differs from the declaration
 * order, so both sides must change together.
 */
package com.quariria.fundrive.datasource.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class CarEntity implements Parcelable {


    /**
     * Primary key of the stored row and the only field marked non-null. getShownVin,
     * getShownLicenseNo and isVaild all depend on it.
     */
    @NonNull
    String vinNo;


    String vcId;

    String venNo;

    String licenseNo;

    String bleMacAddress;

    String vmiNo;


    String purchaseDate;

    String ownerMobileNo;

    /**
     * Stored as a NOT NULL integer column and parcelled as one byte. It drives getCarOwner and
     * hasActive.
     */
    boolean owner;

    /**
     * Holds a count as numeric text; getShareKeyCount parses it.
     */
    String shareKeys;

    String status;

    String startDate;

    String endDate;

    String vehConfig;

    String keyStatus;

    String keyId;


    String vmiId;

    String vmiMarketName;

    String controlContent;


    String personalizedSetInfo;

    String bleSettingInfo;

    String tboxSN;

    String kpre;

    String cmdConfig;


    String controlItemInfo;

    String commandExcuteResult;


    String vimMarketName;


    String electricCar;

    /**
     * Parcelled as a single byte, last of all the fields.
     */
    boolean isSupportReadVin;


    public String getElectricCar() {
        return electricCar;
    }

    public void setElectricCar(String electricCar) {
        this.electricCar = electricCar;
    }


    public String getVinNo() {
        return vinNo;
    }

    /**
     * Null gives 0. Otherwise the text is parsed, so "3" gives 3, and non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getShareKeyCount() {
        if (shareKeys != null) {
            return Integer.parseInt(shareKeys);
        }
        return 0;
    }


    public String getControlContent() {
        return controlContent;
    }

    public void setControlContent(String controlContent) {
        this.controlContent = controlContent;
    }

    /**
     * android.text.TextUtils.isEmpty is true for both null and "", so either value means there is
     * no control content.
     */
    public boolean hasControlContent() {
        if (TextUtils.isEmpty(controlContent)) {
            return false;
        }
        return true;
    }

    public boolean hasVmiId() {
        return !TextUtils.isEmpty(vmiId);
    }

    public String getPersonalizedSetInfo() {
        return personalizedSetInfo;
    }

    public void setPersonalizedSetInfo(String personalizedSetInfo) {
        this.personalizedSetInfo = personalizedSetInfo;
    }

    public String getBleSettingInfo() {
        return bleSettingInfo;
    }

    public void setBleSettingInfo(String bleSettingInfo) {
        this.bleSettingInfo = bleSettingInfo;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getVenNo() {
        return venNo;
    }

    public void setVenNo(String venNo) {
        this.venNo = venNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getBleMacAddress() {
        return bleMacAddress;
    }

    public void setBleMacAddress(String bleMacAddress) {
        this.bleMacAddress = bleMacAddress;
    }

    public String getVmiNo() {
        return vmiNo;
    }

    public void setVmiNo(String vmiNo) {
        this.vmiNo = vmiNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getShareKeys() {
        return shareKeys;
    }

    public void setShareKeys(String shareKeys) {
        this.shareKeys = shareKeys;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * A null status reads as "0". hasActive reads the raw field instead, where null just fails the
     * "1" check.
     */
    public String getStatus() {
        return status == null ? "0" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTboxSN() {
        return tboxSN;
    }

    public void setTboxSN(String tboxSN) {
        this.tboxSN = tboxSN;
    }

    public String getVehConfig() {
        return vehConfig;
    }

    public void setVehConfig(String vehConfig) {
        this.vehConfig = vehConfig;
    }

    public String getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getCmdConfig() {
        return cmdConfig;
    }

    public void setCmdConfig(String cmdConfig) {
        this.cmdConfig = cmdConfig;
    }

    public String getControlItemInfo() {
        return controlItemInfo;
    }

    public void setControlItemInfo(String controlItemInfo) {
        this.controlItemInfo = controlItemInfo;
    }

    public String getKpre() {
        return kpre;
    }

    public void setKpre(String kpre) {
        this.kpre = kpre;
    }

    public String getCommandExcuteResult() {
        return commandExcuteResult;
    }

    public void setCommandExcuteResult(String commandExcuteResult) {
        this.commandExcuteResult = commandExcuteResult;
    }

    public String getVimMarketName() {
        return vimMarketName;
    }

    public void setVimMarketName(String vimMarketName) {
        this.vimMarketName = vimMarketName;
    }

    /**
     * A key counts as in use as soon as startDate holds any non-empty text. The date is not
     * compared with anything.
     */
    public boolean currentKeyIsUseing() {
        if (TextUtils.isEmpty(startDate)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null, empty or "0" means a fuel car. Any other value, such as "1", gives false.
     */
    public boolean isOilCar() {
        if (TextUtils.isEmpty(electricCar)) {
            return true;
        } else {
            if (electricCar.equals("0")) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Needs both conditions: the car is owned and status is exactly "1". A shared car, or a status
     * of "0" or null, gives false.
     */
    public boolean hasActive() {
        return isOwner() && "1".equals(status);
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<CarEntity> CREATOR = new Creator<CarEntity>() {
        @Override
        public CarEntity createFromParcel(Parcel in) {
            return new CarEntity(in);
        }


        @Override
        public CarEntity[] newArray(int size) {
            return new CarEntity[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the read order in CarEntity(Parcel): vcId comes before vinNo, and the
     * two booleans travel as single bytes of 1 or 0. Adding or moving a field means changing both
     * places the same way, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vcId);
        dest.writeString(vinNo);
        dest.writeString(venNo);
        dest.writeString(licenseNo);
        dest.writeString(bleMacAddress);
        dest.writeString(vmiNo);
        dest.writeString(purchaseDate);
        dest.writeString(ownerMobileNo);
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeString(shareKeys);
        dest.writeString(status);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(vehConfig);
        dest.writeString(keyStatus);
        dest.writeString(keyId);

        dest.writeString(vmiId);
        dest.writeString(vmiMarketName);
        dest.writeString(controlContent);

        dest.writeString(personalizedSetInfo);
        dest.writeString(bleSettingInfo);
        dest.writeString(tboxSN);
        dest.writeString(kpre);
        dest.writeString(cmdConfig);

        dest.writeString(controlItemInfo);
        dest.writeString(commandExcuteResult);
        dest.writeString(vimMarketName);
        dest.writeString(electricCar);
        dest.writeByte((byte) (isSupportReadVin ? 1 : 0));
    }

    public CarEntity() {
    }

    protected CarEntity(Parcel in) {
        if (in != null) {
            vcId = in.readString();
            vinNo = in.readString();
            venNo = in.readString();
            licenseNo = in.readString();
            bleMacAddress = in.readString();
            vmiNo = in.readString();
            purchaseDate = in.readString();
            ownerMobileNo = in.readString();
            owner = in.readByte() != 0;
            shareKeys = in.readString();
            status = in.readString();
            startDate = in.readString();
            endDate = in.readString();
            vehConfig = in.readString();
            keyStatus = in.readString();
            keyId = in.readString();

            vmiId = in.readString();
            vmiMarketName = in.readString();
            controlContent = in.readString();

            personalizedSetInfo = in.readString();
            bleSettingInfo = in.readString();
            tboxSN = in.readString();
            kpre = in.readString();
            cmdConfig = in.readString();

            controlItemInfo = in.readString();
            commandExcuteResult = in.readString();
            vimMarketName = in.readString();
            electricCar = in.readString();

            isSupportReadVin = in.readByte() != 0;
        }
    }


    public String getVmiId() {
        return vmiId;
    }

    public void setVmiId(String vmiId) {
        this.vmiId = vmiId;
    }

    public String getVmiMarketName() {
        return vmiMarketName;
    }

    public void setVmiMarketName(String vmiMarketName) {
        this.vmiMarketName = vmiMarketName;
    }

    /**
     * Returns a fixed Chinese label that tells the user's own car apart from someone else's car,
     * chosen by owner.
     */
    public String getCarOwner() {
        if (owner) {
            return "自己的车";
        } else {
            return "别人的车";
        }
    }

    /**
     * Null gives -1. Otherwise the text is parsed, so "2" gives 2, and non-numeric text throws
     * NumberFormatException.
     */
    public int getKeyState() {
        return keyStatus == null ? -1 : Integer.parseInt(keyStatus);
    }


    /**
     * 获取用于展示的 手机号码
     */
    public String getShownOwnerMobileNo() {

        // Only an 11-character number is masked. For example, "12345678901" keeps characters 0 to
        // 2 and 8 to 10 and becomes "123*****901". Any other length returns "****". ownerMobileNo
        // must be non-null.
        return ownerMobileNo.length() == 11 ? ownerMobileNo.substring(0, 3).concat("*****").concat(ownerMobileNo.substring(8, 11)) : "****";
    }


    /**
     * 获取用于展示的 VIN号
     */
    public String getShownVin() {

        // Keeps the first three and last three characters around four asterisks, so
        // "ABCDEFGHJKLMNPRST" becomes "ABC****RST". vinNo needs at least three characters, and a
        // short one such as "ABCDE" repeats characters as "ABC****CDE".
        return vinNo.substring(0, 3) + "****" + vinNo.substring(vinNo.length() - 3);
    }

    public String getShownLicenseNo() {

        // Falls back to the masked VIN when there is no license number, so a car without a plate
        // still shows an identifier.
        return TextUtils.isEmpty(licenseNo) ? getShownVin() : licenseNo;
    }

    /**
     * 是否有效车辆
     */
    public boolean isVaild() {

        // A null or empty vinNo means invalid. Any non-empty text passes, with no format check.
        return !TextUtils.isEmpty(vinNo);
    }

    public boolean isSupportReadVin() {
        return isSupportReadVin;
    }

    public void setSupportReadVin(boolean isSupportReadVin) {
        this.isSupportReadVin = isSupportReadVin;
    }
}
