/*
 * Holds one push message: the fields Gson fills from the push data JSON, plus the type and
 * description set by the receiver. The is* predicates parse type as an integer and compare it with
 * the PushManager TYPE_ constants, which is how PushDispatcher picks a dialog. Extending
 * java.util.Observable lets observers be notified through setNotify.
 */
package com.quariria.fundrive.business.push;

import android.text.TextUtils;

import java.util.Observable;

/**
 * 推送的消息对象
 * Observable 提供了 之后消息的监听
 *
 */
public class NewMsgModel extends Observable {

    private String vin;

    private String type;

    // 描述信息
    private String description;

    private String recMobileNo;

    private String vcLicenseNo;

    //车主手机号
    private String ownerMobileNo;


    /**
     * Masks the middle five digits of an 11-character number: 12345678901 becomes 123*****901; any
     * other length yields an empty string. ownerMobileNo must be non-null here.
     */
    public String getOwnerShownMobileNo() {
        if (ownerMobileNo.length() == 11) {
            return ownerMobileNo.substring(0, 3).concat("*****").concat(ownerMobileNo.substring(8, 11));
        }
        return "";
    }

    //钥匙id
    private String keyId;


    /**
     * Compared with the local device id by PushDispatcher for single-login pushes.
     */
    private String deviceId;

    public boolean isReceiveCar() {
        // A null or empty type returns false; a non-numeric type makes Integer.parseInt throw
        // NumberFormatException. Example: type "5" parses to 5, which equals TYPE_FREEZE, so only
        // isFreeze returns true. The other predicates follow the same pattern.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_RECEIVE_CAR;
    }

    public boolean isUnRegister() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_UNREGISTER;
    }

    public boolean isWillInvalid() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_WILL_INVALID;
    }

    public boolean isSingleLogin() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_SINGLE_LOGIN;
    }


    public boolean isRevoked() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_REVOKED;
    }


    public boolean isFreeze() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_FREEZE;
    }


    public boolean isUnFreeze() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_UNFREEZE;
    }

    public boolean isExpired() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return Integer.parseInt(type) == PushManager.TYPE_EXPIRED;
    }


    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag afterwards; the model itself is passed as the
     * update argument.
     */
    public void setNotify() {
        setChanged();
        notifyObservers(this);
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecMobileNo(String recMobileNo) {
        this.recMobileNo = recMobileNo;
    }

    public void setVcLicenseNo(String vcLicenseNo) {
        this.vcLicenseNo = vcLicenseNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }


    public String getVin() {
        return vin;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getRecMobileNo() {
        return recMobileNo;
    }

    public String getVcLicenseNo() {
        return vcLicenseNo;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
