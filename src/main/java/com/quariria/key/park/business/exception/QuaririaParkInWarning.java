/*
 * Wraps one park-in completion warning code as an immutable value.
 */
package com.quariria.key.park.business.exception;

/**
 * 泊入完成时的车辆告警, code 见 {@link QuaririaParkInWarningCode}
 */
public class QuaririaParkInWarning {

    private final int code;

    /**
     * The code is not checked against the range 1 to 7 of QuaririaParkInWarningCode, so any int is
     * kept as given.
     */
    public QuaririaParkInWarning(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "QuaririaParkInWarning{code=" + code + '}';
    }
}
