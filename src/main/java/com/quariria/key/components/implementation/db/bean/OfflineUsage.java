package com.quariria.key.components.implementation.db.bean;

/**
 * 离线使用次数 (one row per user and vehicle; objId = MD5(userId + vin)). Rows are stored with
 * userId, vin and the count sealed by the SDK cipher; objId stays clear, it is the lookup key.
 */
public final class OfflineUsage {
    private String objId;
    private String userId;
    private String vin;
    private String offlineUseNum;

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

    public String getOfflineUseNum() {
        return offlineUseNum;
    }

    public void setOfflineUseNum(String offlineUseNum) {
        this.offlineUseNum = offlineUseNum;
    }

    /**
     * A sealed copy; null when a field cannot be sealed.
     */
    public OfflineUsage toEncrypt() {
        OfflineUsage sealed = new OfflineUsage();
        sealed.objId = objId;
        sealed.userId = Sealer.seal(userId);
        sealed.vin = Sealer.seal(vin);
        sealed.offlineUseNum = Sealer.seal(offlineUseNum);
        if (sealed.userId == null || sealed.vin == null || sealed.offlineUseNum == null) {
            return null;
        }
        return sealed;
    }

    /**
     * The clear copy of a stored row.
     */
    public OfflineUsage toDecrypt() {
        OfflineUsage clear = new OfflineUsage();
        clear.objId = objId;
        clear.userId = Sealer.open(userId);
        clear.vin = Sealer.open(vin);
        clear.offlineUseNum = Sealer.open(offlineUseNum);
        return clear;
    }
}
