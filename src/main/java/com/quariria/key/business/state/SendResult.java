/*
 * Holds the outcome of one send: whether it finished, a result code, and an optional
 * QuaririaException, each set and read through plain accessors. Until they are set, finished is
 * false, code is 0 and exception is null.
 */
package com.quariria.key.business.state;

import com.quariria.key.exception.QuaririaException;

public final class SendResult {
    private boolean finished;

    private int code;

    private QuaririaException exception;

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getCode() {
        return code;
    }

    public final void setException(QuaririaException exception) {
        this.exception = exception;
    }

    public final QuaririaException getException() {
        return exception;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
