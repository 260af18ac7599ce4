/*
 * Tracks the offline use count for one VIN and the current account's user. The count is read
 * lazily from the database and written back on each decrement or explicit save. Instances come
 * from of(vin), which captures the user id and loads the count at once. The public no-arg
 * constructor leaves the VIN and user unset.
 */
package com.quariria.key.business.helper;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.components.implementation.db.DbManager;
import com.quariria.key.components.implementation.db.bean.OfflineUsage;
import com.quariria.key.tools.DKString;

public final class OfflineUsageCounter {
    private String vin;
    private int useCount;
    private String userId;

    public OfflineUsageCounter() {
    }

    private OfflineUsageCounter(String vin) {
        this.vin = vin;
        userId = AccountCache.getInstance().getUserId();
        getUseCount();
    }

    /**
     * True only when the property is non-null and its secure key policy value equals 2.
     */
    public static boolean isSecureKeyPolicy(QuaririaVehicleProperty quaririaVehicleProperty) {
        return quaririaVehicleProperty != null
                && quaririaVehicleProperty.getVehicleSecureKeyPolicy() == 2;
    }

    public static OfflineUsageCounter of(String vin) {
        return new OfflineUsageCounter(vin);
    }

    public final int getUseCount() {
        // A zero count is treated as not yet loaded, so a stored zero causes a database read on
        // every call. A missing record yields 0.
        if (useCount == 0) {
            OfflineUsage usage = DbManager.getInstance().getOfflineUsage(userId, vin);
            this.useCount = usage == null ? 0 : DKString.toInt(usage.getOfflineUseNum());
        }
        return useCount;
    }

    public final OfflineUsageCounter setUseCount(int count) {
        this.useCount = count;
        return this;
    }

    public final void decrementUseCount() {
        // The count never goes below zero, and the save still runs, rewriting the current value.
        if (useCount > 0) {
            useCount--;
        }
        save();
    }

    public final void save() {

        OfflineUsage usage = new OfflineUsage();
        usage.setOfflineUseNum(String.valueOf(useCount));
        usage.setUserId(userId);
        usage.setVin(vin);

        DbManager.getInstance().saveOfflineUsage(usage);
    }
}
