/*
 * Parcelable record of a shared vehicle key: vin, key id, licence number, owner and receiver
 * contact details, a long kpre, start and end dates as longs, an int status and remarks. Besides
 * plain accessors, it derives display strings: start and end times formatted through
 * DateFormatter, and a masked vin that getShownLicenseNo falls back to when the licence number is
 * empty. writeToParcel and the Parcel constructor move the same eleven fields in the same order,
 * and CREATOR hands parcels to that constructor.
 */
package com.quariria.fundrive.datasource.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quariria.fundrive.custom.DateFormatter;

public class SharedKeyEntity implements Parcelable {

    /**
     * kpre : 1233344453364546
     * startDate : 1231231
     * endDate : 1231233
     * status : 1
     * remarks : 描述
     */

    private String vin;
    private String keyId;
    private String licenseNo;
    private String ownerMobileNo;
    private String receiverName;
    private String receiverMobileNo;
    /**
     * A long, so the 16-digit sample value above fits; an int would overflow.
     */
    private long kpre;
    private long startDate;
    private long endDate;
    private int status;
    private String remarks;

    public SharedKeyEntity(){
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Formats endDate with the same pattern as getStartTime: four-digit year, then two-digit month
     * and day, each with its Chinese unit character, then 24-hour hour and minute.
     */
    public String getEndTime(){
        return DateFormatter.formatTime("yyyy年MM月dd日 HH:mm", endDate);
    }
    public String getKeyId() {
        return keyId;
    }

    public long getKpre() {
        return kpre;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public String getReceiverMobileNo() {
        return receiverMobileNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getRemarks() {
        return remarks;
    }


    /**
     * Falls back to the masked vin when licenseNo is null or empty, so a record without a plate
     * still shows a partial identifier.
     */
    public String getShownLicenseNo() {
        return TextUtils.isEmpty(licenseNo) ? getShownVin() : licenseNo;
    }

    /**
     * Keeps the first three and last three characters around four asterisks, so WDB1234567890XYZ9
     * gives WDB****YZ9, and a null or empty vin gives ****. It expects at least three characters;
     * with three to five, the two ends overlap, so ABCD gives ABC****BCD.
     */
    public String getShownVin() {
        return !TextUtils.isEmpty(vin) ? (vin.substring(0, 3) + "****" + vin.substring(vin.length() - 3)) : "****";
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime(){
        return DateFormatter.formatTime("yyyy年MM月dd日 HH:mm", startDate);
    }

    public int getStatus() {
        return status;
    }

    public String getVin() {
        return vin;
    }


    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public void setReceiverMobileNo(String receiverMobileNo) {
        this.receiverMobileNo = receiverMobileNo;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the reads in the Parcel constructor field for field: six
        // strings, three longs, an int, then remarks.
        dest.writeString(this.vin);
        dest.writeString(this.keyId);
        dest.writeString(this.licenseNo);
        dest.writeString(this.ownerMobileNo);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverMobileNo);
        dest.writeLong(this.kpre);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeInt(this.status);
        dest.writeString(this.remarks);
    }

    /**
     * Reads the fields back in write order; swapping any two reads would shift values into the
     * wrong fields or misread the longs.
     */
    protected SharedKeyEntity(Parcel in) {
        this.vin = in.readString();
        this.keyId = in.readString();
        this.licenseNo = in.readString();
        this.ownerMobileNo = in.readString();
        this.receiverName = in.readString();
        this.receiverMobileNo = in.readString();
        this.kpre = in.readLong();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.status = in.readInt();
        this.remarks = in.readString();
    }

    public static final Creator<SharedKeyEntity> CREATOR = new Creator<SharedKeyEntity>() {
        @Override
        public SharedKeyEntity createFromParcel(Parcel source) {
            return new SharedKeyEntity(source);
        }

        @Override
        public SharedKeyEntity[] newArray(int size) {
            return new SharedKeyEntity[size];
        }
    };
}
