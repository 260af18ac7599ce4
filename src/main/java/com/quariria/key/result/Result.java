package com.quariria.key.result;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 结果
 * <p>
 * <li>code 状态码
 * <li>data 数据，提供给调用方额外数据
 * <li>message 逻辑提示
 * <li>error 系统异常提示信息
 * <li>success 逻辑失败或成功
 */
public final class Result<T> {
    /**
     * Defaults to 0 until success(), failure() or withCode() sets it.
     */
    private int code;
    private String message;
    private boolean success;
    private T data;

    private String error;

    /**
     * Getter
     *
     * @return error
     */
    public final String getError() {
        return this.error;
    }

    /**
     * Getter
     *
     * @return message
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Success
     *
     * @return this
     */
    public final Result<T> success() {
        // Only success, code and message are reset; an error or data set earlier stays and still
        // appears in toString.
        this.success = true;
        this.code = 200;
        this.message = "successful !";
        return this;
    }

    /**
     * Failure
     *
     * @param error msg
     * @return this
     */
    public final Result<T> failure(String error) {
        // Always code 500 with a fixed message; the caller's text goes only into error.
        this.success = false;
        this.code = 500;
        this.message = "操作异常";
        this.error = error;
        return this;
    }

    /**
     * Getter
     *
     * @return success
     */
    public final boolean isSuccess() {
        return this.success;
    }

    /**
     * Getter
     *
     * @return data
     */
    public final T getData() {
        return this.data;
    }

    /**
     * Override toString
     *
     * @return json
     */
    @NonNull
    @Override
    public final String toString() {
        // Gson serializes every field, including data by its runtime type, and skips null fields
        // by default.
        return new Gson().toJson(this);
    }

    /**
     * With data
     * @param data data
     * @return this
     */
    public final Result<T> withData(T data) {
        this.data = data;
        return this;
    }

    /**
     * With message
     *
     * @param message msg
     * @return this
     */
    public final Result<T> withMessage(String message) {
        // Call after success() or failure(), since both overwrite message.
        this.message = message;
        return this;
    }

    /**
     * Success
     * @param data data
     * @return this
     */
    public final Result<T> success(T data) {
        this.success = true;
        this.code = 200;
        this.message = "successful !";
        this.data = data;
        return this;
    }

    /**
     * With Code
     * @param errCode code
     * @return this
     */
    public final Result<T> withCode(int errCode) {
        // Always marks the result failed, so calling it after success() turns it into a failure
        // with this code.
        this.success = false;
        this.code = errCode;
        return this;
    }

    /**
     * Getter
     *
     * @return Code
     */
    public final int getCode() {
        return code;
    }


}
