package com.quariria.key.config.vehiclecommand.special;

import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;
import com.quariria.key.tools.ByteTools;

/**
 * 特殊指令 (标定、个性化等), 与车控指令一样来自车控配置文件, 以指令编号查找:
 * 1400 PKI 多模块标定, 1401 PKI 个性化设置, 1403 多模块标定, 1408-1410 单模块标定第 1-3 步.
 */
public final class SpecialCommand {

    private SpecialCommand() {
    }

    /**
     * The configured hex value of the command for the GATT version; "" when it is not configured.
     */
    public static String getValue(int id, int gattVersion) {
        CommandBean bean = QuaririaCommandPool.getInstance().getCommand(id, gattVersion);
        if (bean == null || bean.getValue() == null) {
            return "";
        }
        return bean.getValue();
    }

    /**
     * The command word, i.e. the first byte of the configured value; 0 when it is not configured.
     */
    public static byte getCommandWord(int id, int gattVersion) {
        byte[] value = ByteTools.hexStringToBytes(getValue(id, gattVersion));
        return value.length == 0 ? 0 : value[0];
    }
}
