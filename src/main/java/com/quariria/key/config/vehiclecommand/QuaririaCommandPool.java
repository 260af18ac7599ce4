package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.vehiclecommand.bean.CommandBean;
import com.quariria.key.tools.ByteTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 当前车型的车控指令 (来自车控配置文件)
 */
public class QuaririaCommandPool {

    private static final QuaririaCommandPool instance = new QuaririaCommandPool();

    private volatile List<CommandBean> commands = new ArrayList<>();

    private QuaririaCommandPool() {
    }

    public static QuaririaCommandPool getInstance() {
        return instance;
    }

    /**
     * Replaces every command held so far; null entries are dropped.
     */
    public void initCommand(List<CommandBean> list) {
        List<CommandBean> copy = new ArrayList<>();
        if (list != null) {
            for (CommandBean bean : list) {
                if (bean != null) {
                    copy.add(bean);
                }
            }
        }
        commands = copy;
    }

    /**
     * The command with this code for the GATT version; with no entry for that version, the first
     * entry with the code. Null when the code is not configured.
     */
    public CommandBean getCommand(int code, int gattVersion) {
        CommandBean first = null;
        for (CommandBean bean : commands) {
            if (bean.getCode() != code) {
                continue;
            }
            if (bean.getGattVersion() == gattVersion) {
                return bean;
            }
            if (first == null) {
                first = bean;
            }
        }
        return first;
    }

    /**
     * The code of the first command whose value equals these bytes; 0 when none does.
     */
    public int getCommandCode(byte[] value) {
        if (value == null || value.length == 0) {
            return 0;
        }
        for (CommandBean bean : commands) {
            if (Arrays.equals(value, ByteTools.hexStringToBytes(bean.getValue()))) {
                return bean.getCode();
            }
        }
        return 0;
    }
}
