/*
 * Turns an SDK result code into a short Chinese description, with one switch branch per known code
 * and a generic text for any other. The codes are grouped by range: 0 and 1 are plain success and
 * failure, the 100s are the Bluetooth layer, and the 1000s are device security, permissions and
 * pairing. The 2000s cover key state, the 3000s call parameters and timing, the 4000s network and
 * connection, and the 5000s vehicle authentication. The 6000s cover phone support and information
 * exchange, the 7000s calibration, 8000 debug commands, and the 9000s the security module.
 */
package com.quariria.key.config.constants;

/**
 * SDK 错误码与错误描述
 */
public final class QuaririaErrorCode {

    private QuaririaErrorCode() {
    }

    /**
     * Maps an SDK error code to its description. Unlisted codes get the generic text, so this never
     * returns null.
     */
    public static String getErrorCodeDes(int code) {
        String msg;
        switch (code) {
            case 0:
                msg = "成功";
                break;
            case 1:
                msg = "失败";
                break;
            case 100:
                msg = "蓝牙层超时";
                break;
            case 101:
                msg = "GATT异常";
                break;
            case 102:
                msg = "蓝牙其他错误";
                break;
            case 1000:
                msg = "当前设备存在不安全因素";
                break;
            // 1001 covers both a failed SDK authorization and an expired offline one.
            case 1001:
                msg = "SDK授权失败或离线授权已过期";
                break;
            case 1006:
                msg = "安全环境发生变化，需要重新安装";
                break;
            case 1010:
                msg = "SDK尚未初始化";
                break;
            case 1011:
                msg = "缺少定位权限";
                break;
            case 1012:
                msg = "缺少读取手机状态权限";
                break;
            case 1013:
                msg = "缺少蓝牙权限";
                break;
            case 1014:
                msg = "缺少蓝牙管理权限";
                break;
            case 1026:
                msg = "操作被拒绝";
                break;
            case 1032:
                msg = "蓝牙配对失败";
                break;
            case 2001:
                msg = "钥匙未生效";
                break;
            case 2002:
                msg = "数字钥匙已过期";
                break;
            case 2011:
                msg = "钥匙不存在";
                break;
            case 2012:
                msg = "钥匙已被锁定";
                break;
            // 2015 reports a normal key, so not every code in this switch is a failure.
            case 2015:
                msg = "钥匙状态正常";
                break;
            case 2016:
                msg = "钥匙已冻结";
                break;
            case 2017:
                msg = "钥匙状态未知";
                break;
            case 3000:
                msg = "参数错误";
                break;
            case 3001:
                msg = "操作正在进行中，请勿重复调用";
                break;
            case 3002:
                msg = "操作超时";
                break;
            case 3003:
                msg = "数据解析错误";
                break;
            case 4000:
                msg = "网络错误";
                break;
            case 4001:
                msg = "蓝牙未开启";
                break;
            case 4006:
                msg = "车辆未连接或指令发送失败";
                break;
            case 4009:
                msg = "车辆连接失败";
                break;
            case 4010:
                msg = "未搜索到车辆";
                break;
            case 4011:
                msg = "自动连接失败";
                break;
            case 5002:
                msg = "车辆认证失败";
                break;
            case 5007:
                msg = "车辆连接异常";
                break;
            // 5110 shares the text of 5007, so the description alone cannot tell the two codes
            // apart.
            case 5110:
                msg = "车辆连接异常";
                break;
            case 6000:
                msg = "不支持低功耗蓝牙";
                break;
            case 6001:
                msg = "系统版本不支持";
                break;
            case 6002:
                msg = "蓝牙功能异常";
                break;
            // 6301 to 6303 fall through to one text; a caller must keep the code itself to tell
            // them apart.
            case 6301:
            case 6302:
            case 6303:
                msg = "信息交换失败";
                break;
            case 6304:
                // 6304 to 6307 describe the QuaririaSdkConfig values that stay 0 until set: RTC
                // calibration, advertising type, location type and personalization type.
                msg = "RTC校准方式未设置";
                break;
            case 6305:
                msg = "蓝牙广播类型未设置";
                break;
            case 6306:
                msg = "定位方式未设置";
                break;
            case 6307:
                msg = "个性化设置类型未设置";
                break;
            case 6308:
                msg = "信息交换超时";
                break;
            case 7001:
                msg = "标定超时";
                break;
            case 7002:
                msg = "标定失败";
                break;
            case 8000:
                msg = "调试指令执行失败";
                break;
            case 9800:
                msg = "安全模块操作失败";
                break;
            case 9899:
                msg = "安全模块不可用";
                break;
            case 9999:
                msg = "其他异常";
                break;
            // Any other int, negatives included, gets the unknown-error text; for example, 1002 is
            // not listed and lands here.
            default:
                msg = "未知错误";
                break;
        }
        return msg;
    }
}
