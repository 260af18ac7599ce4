/*
 * Mutable holder for one on/off setting of a given type for a vehicle, printed as JSON.
 */
package com.quariria.key.compat.stone.business.bean;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 设置信息
 *
 */

public class VckSetupBean {

    /**
     * vin
     */
    private String vin;

    /**
     * 类型
     */
    private int type;

    /**
     * 是否打开
     */
    private boolean isOpen;

    public VckSetupBean(String vin, int type, boolean isOpen) {
        this.vin = vin;
        this.type = type;
        this.isOpen = isOpen;
    }

    public int getType() {
        return type;
    }

    public String getVin() {
        return vin;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson builds its JSON from the field names, so the output keys are vin, type and isOpen,
        // not the getter names. A new Gson object is created on every call.
        return new Gson().toJson(this);
    }
}
