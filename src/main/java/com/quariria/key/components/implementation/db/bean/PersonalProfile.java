package com.quariria.key.components.implementation.db.bean;

/**
 * 个人化配置 (one row per user and vehicle; objId = MD5(userId + vin)). Rows are stored with
 * userId, vin and the profile bits sealed by the SDK cipher; objId stays clear, it is the lookup key.
 */
public final class PersonalProfile {
    private String objId;
    private String userId;
    private String vin;
    private String profile;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * A sealed copy; null when a field cannot be sealed.
     */
    public PersonalProfile toEncrypt() {
        PersonalProfile sealed = new PersonalProfile();
        sealed.objId = objId;
        sealed.userId = Sealer.seal(userId);
        sealed.vin = Sealer.seal(vin);
        sealed.profile = Sealer.seal(profile);
        if (sealed.userId == null || sealed.vin == null || sealed.profile == null) {
            return null;
        }
        return sealed;
    }

    /**
     * The clear copy of a stored row.
     */
    public PersonalProfile toDecrypt() {
        PersonalProfile clear = new PersonalProfile();
        clear.objId = objId;
        clear.userId = Sealer.open(userId);
        clear.vin = Sealer.open(vin);
        clear.profile = Sealer.open(profile);
        return clear;
    }
}
