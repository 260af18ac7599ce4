package com.quariria.key.keyops;

import android.text.TextUtils;

import com.quariria.key.config.constants.QuaririaErrorCode;

/**
 * Result of a key operation: status code, success flag, optional message and
 * optional data payload.
 *
 * <p>When no message is set, {@link #getMessage()} falls back to the
 * description of the code.
 */
public final class OperationResult {

    /**
     * A bare new OperationResult() has code 0 and success false until markSuccess is called. Code
     * 0 alone therefore does not mean success.
     */
    private int code;
    private String message;
    private boolean success;
    private Object data;

    /** Factory: failure envelope with code 9800. */
    public static OperationResult failure() {
        OperationResult result = new OperationResult();
        // This gives the same result as failureWithCode(9800).
        result.code = 9800;
        result.success = false;
        return result;
    }

    /** Factory: success envelope (code = 0, success = true). */
    public static OperationResult success() {
        OperationResult result = new OperationResult();
        result.code = 0;
        result.success = true;
        return result;
    }

    /**
     * Only the flag changes. The code keeps its current value.
     */
    public final void markSuccess() {
        this.success = true;
    }
    public final boolean isSuccess() {
        return success;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        // Null and "" both fall back to the code description, so withMessage("") cannot blank the
        // message.
        if (TextUtils.isEmpty(this.message)) {
            return QuaririaErrorCode.getErrorCodeDes(code);
        }
        return this.message;
    }

    public final Object getData() {
        return this.data;
    }

    /**
     * Changes this object and returns it. Chaining on a shared instance affects every holder.
     */
    public final OperationResult withMessage(String message) {
        this.message = message;
        return this;
    }

    public final OperationResult withData(Object data) {
        this.data = data;
        return this;
    }

    public static OperationResult failureWithCode(int code) {
        OperationResult r = new OperationResult();
        r.code = code;
        r.success = false;
        return r;
    }
}
