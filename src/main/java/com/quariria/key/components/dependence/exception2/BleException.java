/*
 * Abstract BLE error record that pairs a numeric code with a description that can be changed
 * later. It implements Serializable, not Throwable, so subclasses are passed around as values
 * rather than thrown. setDescription returns this so it can be chained after construction.
 */
package com.quariria.key.components.dependence.exception2;

import java.io.Serializable;

public abstract class BleException implements Serializable {
    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final BleException setDescription(String description) {
        this.description = description;
        return this;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code +
                ", description='" + description + '\'' +
                '}';
    }
}
