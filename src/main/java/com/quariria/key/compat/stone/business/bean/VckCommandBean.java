/*
 * Mutable holder for a command request: the vehicle identifier, a command code, a parameter, and
 * result and reason bytes. Nothing here validates or links these values; callers set them and read
 * them back.
 */
package com.quariria.key.compat.stone.business.bean;

import android.support.annotation.NonNull;

import com.quariria.key.tools.DKString;

/**
 * Command 传递进来的参数类封装
 */
public class VckCommandBean {

    /**
     * vin
     */
    private String vin;

    /**
     * 命令
     */
    private int command;

    /**
     * 参数
     */
    private int parameter = -1;

    /**
     * 结果
     */
    private byte result = 0;

    /**
     * 原因
     */
    private byte reason = 0;

    public int getCommand() {
        return command;
    }

    /**
     * Returns -1 until setParameter is called, so -1 marks that no parameter was supplied.
     */
    public int getParameter() {
        return parameter;
    }

    public byte getReason() {
        return reason;
    }

    /**
     * Result and reason both start at 0 and change only through their setters.
     */
    public byte getResult() {
        return result;
    }

    public String getVin() {
        return vin;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @NonNull
    @Override
    public String toString() {
        // The vin goes through DKString.captchaString rather than being printed raw, so log output
        // shows that processed form; the other fields appear as plain numbers.
        return "VckCommandBean{" +
                "vin=" + DKString.captchaString(vin) +
                ", command=" + command +
                ", parameter=" + parameter +
                ", reason=" + reason +
                ", result=" + result +
                '}';
    }
}
