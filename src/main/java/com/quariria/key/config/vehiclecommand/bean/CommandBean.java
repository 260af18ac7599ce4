package com.quariria.key.config.vehiclecommand.bean;

/**
 * 车控配置中的一条指令:
 * {"code":1001,"name":"解锁","value":"0A01","eventId":"002001001","gattVersion":0}
 * code 为指令编号 (1400 起为标定、个性化等特殊指令), value 为指令内容的十六进制 (指令 tag + 参数),
 * eventId 为该指令的埋点事件, gattVersion 为指令适用的 GATT 版本.
 */
public class CommandBean {

    private int code;

    private String name;

    private String value;

    private String eventId;

    private int gattVersion;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getEventId() {
        return eventId;
    }

    public int getGattVersion() {
        return gattVersion;
    }
}
