package com.quariria.fundrive.datasource.network.entity;

import java.util.ArrayList;

/**
 * "controlContentJson": [
 * {
 * "commands": [
 * {
 * "description": "一键唤醒",
 * "excuteTimeInterval": 300,
 * "executingPrompt": "唤醒中",
 * "failedPrompt": "唤醒失败",
 * "param": "",
 * "successPrompt": "唤醒成功",
 * "tag": "CMD1",
 * "timeout": 98
 * }
 * ],
 * "displaySwitchKey": "wakeup",
 * "icon": "sw_icon",
 * "isMain": 1,
 * "name": "一键寻车"
 * }
 * ],
 */
public class ControlBean {
    public int isMain;
    public String name;
    public String icon;
    public String displaySwitchKey;
    /**
     * commands keeps the list order from the payload. It is null when the key is absent.
     */
    public ArrayList<CmdBean> commands;

}
