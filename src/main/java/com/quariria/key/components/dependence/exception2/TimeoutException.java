/*
 * Timeout BLE error with the fixed code 100 and a fixed description.
 */
package com.quariria.key.components.dependence.exception2;

public final class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
