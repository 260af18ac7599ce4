package com.quariria.key.business.bean;

import android.support.annotation.NonNull;

import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.tools.DKString;

/**
 * 车控指令的结果: 对应的指令, 指令编号, 车辆返回的 result 与 reason
 */
public class QuaririaVehicleCommandResponse {

    private String vin;

    private byte[] value;

    /**
     * 指令在车控配置中的编号, 不在配置中时为 0
     */
    private int commandCode;

    /**
     * 车辆返回的结果: 0 成功, 1 成功有警告, 2 条件不满足, 3 失败, 4 已发送无结果, 5 成功, 6 执行中
     */
    private byte result;

    private byte reason;

    /**
     * Takes vin and value from the command and looks its code up in the command pool. A null
     * command leaves everything empty. Result and reason stay 0 until set.
     */
    public QuaririaVehicleCommandResponse init(QuaririaVehicleCommand command) {
        if (command != null) {
            vin = command.getVin();
            value = command.getValue();
            commandCode = QuaririaCommandPool.getInstance().getCommandCode(value);
        }
        return this;
    }

    public String getVin() {
        return vin;
    }

    public byte[] getValue() {
        return value;
    }

    public int getCommandCode() {
        return commandCode;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public byte getReason() {
        return reason;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaVehicleCommandResponse{vin=" + DKString.captchaString(vin)
                + ", commandCode=" + commandCode + ", result=" + result + ", reason=" + reason + '}';
    }
}
