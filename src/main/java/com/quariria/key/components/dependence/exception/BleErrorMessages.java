/*
 * Turns a numeric BLE error code into a fixed Chinese description; BleException calls it to fill
 * in its description when it is constructed.
 */
package com.quariria.key.components.dependence.exception;

public final class BleErrorMessages {

    /**
     * Maps a BLE error code to its description.
     */
    public static String getErrorMessage(int code) {
        String msg;
        // The recognized codes fall in three bands: 100–102, 201–205 and 301–303. Gaps such as 103
        // or 200 are not matched and take the default branch.
        switch (code) {
            case 100:
                msg = "蓝牙层超时";
                break;
            case 101:
                msg = "GATT异常";
                break;
            case 102:
                msg = "其他错误";
                break;
            case 201:
                msg = "有报文正在发送";
                break;
            case 202:
                msg = "发送报文处理异常";
                break;
            case 203:
                msg = "有报文正在重发";
                break;
            case 204:
                msg = "发送超时";
                break;
            case 205:
                msg = "重发异常";
                break;
            case 301:
                msg = "收到报文异常";
                break;
            case 302:
                msg = "报文处理异常";
                break;
            case 303:
                msg = "返回结果错误";
                break;
            // Any unlisted code, including 0 or a negative number, gets the generic unknown-error
            // text, so the method never returns null.
            default:
                msg = "未知蓝牙错误";
                break;
        }
        return msg;
    }
}
