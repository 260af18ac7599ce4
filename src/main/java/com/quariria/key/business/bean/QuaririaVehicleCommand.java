package com.quariria.key.business.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

/**
 * 车控指令: vin, 指令内容 (指令 tag + 参数) 与超时时间 (秒). 通过 {@link Builder} 创建.
 */
public class QuaririaVehicleCommand {

    private String vin;

    /**
     * 指令内容, 第一个字节为指令 tag, 其后为参数
     */
    private byte[] value;

    /**
     * 超时时间 (秒), 0 或负数表示不设超时
     */
    private int timeout;

    private QuaririaVehicleCommand() {
    }

    public String getVin() {
        return vin;
    }

    /**
     * Returns the command bytes as built: the tag first, then the parameters.
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * The first byte of the value; 0 when there is no value.
     */
    public byte getCommandTag() {
        return value == null || value.length == 0 ? 0 : value[0];
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * A command needs a vin and at least the tag byte.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(vin) && value != null && value.length > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaVehicleCommand{vin=" + DKString.captchaString(vin)
                + ", value=" + ByteTools.hexBytes2String(value) + ", timeout=" + timeout + '}';
    }

    /**
     * Either initWithData (the whole command, tag first) or initWithTag plus setData (the
     * parameters) gives the command bytes.
     */
    public static class Builder {
        private String vin;
        private byte tag;
        private boolean hasTag;
        private byte[] data = new byte[0];
        private int timeout;

        public Builder setVin(String vin) {
            this.vin = vin;
            return this;
        }

        /**
         * @param data 完整指令, 第一个字节为指令 tag, 其后为参数
         */
        public Builder initWithData(byte[] data) {
            if (data == null || data.length == 0) {
                hasTag = false;
                this.data = new byte[0];
                return this;
            }
            this.tag = data[0];
            this.hasTag = true;
            this.data = new byte[data.length - 1];
            System.arraycopy(data, 1, this.data, 0, this.data.length);
            return this;
        }

        /**
         * @param tag 指令 tag
         */
        public Builder initWithTag(byte tag) {
            this.tag = tag;
            this.hasTag = true;
            return this;
        }

        /**
         * @param data 指令参数 (不含 tag)
         */
        public Builder setData(byte[] data) {
            this.data = data == null ? new byte[0] : data;
            return this;
        }

        /**
         * @param timeout 超时时间 (秒)
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Without a tag the value is empty and the command is not valid.
         */
        public QuaririaVehicleCommand create() {
            QuaririaVehicleCommand command = new QuaririaVehicleCommand();
            command.vin = vin;
            command.timeout = timeout;
            if (hasTag) {
                command.value = new byte[data.length + 1];
                command.value[0] = tag;
                System.arraycopy(data, 0, command.value, 1, data.length);
            } else {
                command.value = new byte[0];
            }
            return command;
        }
    }
}
