/*
 * Catch-all BLE error that uses code 102 unless the caller passes its own code.
 */
package com.quariria.key.components.dependence.exception2;

public final class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }

    public OtherException(int code, String description) {
        super(code,description);
    }
}
