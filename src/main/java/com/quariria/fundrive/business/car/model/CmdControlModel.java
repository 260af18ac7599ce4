package com.quariria.fundrive.business.car.model;

/**
 * Command-source codes of the car panel's result prompt. Each field holds its code and carries
 * the prompt that CarMainFragment.showCmdResultMessage shows for it.
 */
public class CmdControlModel {

    /**
     * The Bluetooth connection to the car failed; the SDK's reason is put before the mark.
     */
    @ControlAnnotation(message = "蓝牙连接失败 ✕", visible = false, color = 0xFFFF3B30)
    public static Integer BLE_CONNECT_FAILED = 2;
}
