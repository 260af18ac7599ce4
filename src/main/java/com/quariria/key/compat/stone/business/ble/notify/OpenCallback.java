/*
 * No-op base callback; subclasses override onResult to receive the success flag and exception.
 */
package com.quariria.key.compat.stone.business.ble.notify;

import com.quariria.key.exception.QuaririaException;

public class OpenCallback {
    public void onResult(boolean isSuccess, QuaririaException exception) {
        /// do nothing
    }
}
