package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;

/**
 * 车控指令工具
 */
public final class CommandTool {

    private CommandTool() {
    }

    /**
     * The analytics event id configured for the command code; "" when the code or its event id is
     * not configured.
     */
    public static String getEventId(int code) {
        CommandBean bean = QuaririaCommandPool.getInstance().getCommand(code, QuaririaSdkConfig.getGattVersion());
        if (bean == null || bean.getEventId() == null) {
            return "";
        }
        return bean.getEventId();
    }
}
