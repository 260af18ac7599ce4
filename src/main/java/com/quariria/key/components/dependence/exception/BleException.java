/*
 * A checked exception that carries a BLE error code, a description looked up from BleErrorMessages
 * at construction, and an optional detail object set later; toString joins all three into one
 * line.
 */
package com.quariria.key.components.dependence.exception;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class BleException extends Exception implements Serializable {

    private int code;
    private String description;
    /**
     * Stays null until setDetail is called.
     */
    private Object detail;

    public BleException(int code) {
        this.code = code;
        // The description is derived once here, and setDescription can later replace it, but
        // nothing can change the code after construction.
        this.description = BleErrorMessages.getErrorMessage(code);
    }

    public final Object getDetail() {
        return detail;
    }

    public final String getDescription() {
        return description;
    }

    public final int getCode() {
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BleException { ");
        sb.append("code = ").append(code);
        sb.append(", description = ").append(description);
        // A null detail is printed as empty text rather than "null".
        sb.append(", detail = ").append(detail == null ? "" : detail.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * 设置返回的详细数据
     */
    public final void setDetail(Object detail) {
        this.detail = detail;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
