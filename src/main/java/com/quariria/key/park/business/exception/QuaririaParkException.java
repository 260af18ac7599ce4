/*
 * Turns park result codes into QuaririaException values using a local Chinese description table.
 * toQuaririaException passes the message explicitly instead of using the code-only
 * QuaririaException constructor, so park codes get the park wording. For example,
 * toQuaririaException(10012) gives code 10012 and message 手机电量不足, which is the code
 * ParkStopHelper.isLowBattery looks for. That helper checks only 10012, not 10065, whose text is
 * 手机电量过低.
 */
package com.quariria.key.park.business.exception;

import com.quariria.key.exception.QuaririaException;

/**
 * 泊车错误码 (0 与 10004-10071) 及其描述
 */
public final class QuaririaParkException {

    private QuaririaParkException() {
    }

    /**
     * A QuaririaException with the park code and its park description; 0 means success.
     */
    public static QuaririaException toQuaririaException(int code) {
        return new QuaririaException(code, getParkErrorDes(code));
    }

    /**
     * Package-private so only this package reads the table directly. Codes 10022 to 10031 share
     * one text. Any code not listed, such as 10032 or 10066, falls to the default.
     */
    static String getParkErrorDes(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 10004:
                return "摄像头故障";
            case 10005:
                return "车辆处于P挡且电子手刹已拉起";
            case 10006:
                return "泊车功能已关闭";
            case 10007:
                return "车门未关闭";
            case 10008:
                return "后备箱未关闭";
            case 10009:
                return "手机与车辆距离需保持3米以上";
            case 10010:
                return "手机距离车辆过近";
            case 10011:
                return "手机距离车辆过远";
            case 10012:
                return "手机电量不足";
            case 10013:
                return "充电枪未拔出";
            case 10021:
                return "泊出指令执行失败";
            case 10022:
            case 10023:
            case 10024:
            case 10025:
            case 10026:
            case 10027:
            case 10028:
            case 10029:
            case 10030:
            case 10031:
                return "泊出条件不满足";
            case 10034:
                return "用户未持续按压";
            case 10035:
                return "泊车轨迹中有障碍物";
            case 10036:
                return "手机超出有效范围";
            case 10039:
                return "外部控制器故障";
            case 10040:
                return "泊车系统故障";
            case 10041:
                return "车速过高";
            case 10042:
                return "泊车超时";
            case 10043:
                return "揉库次数超限";
            case 10044:
                return "恢复次数超限";
            case 10045:
                return "驾驶员踩油门干预";
            case 10046:
                return "驾驶员换挡干预";
            case 10047:
                return "外部控制器激活";
            case 10048:
                return "其他原因请求退出";
            case 10049:
                return "轨迹偏差过大";
            case 10050:
                return "ACC或AEB激活";
            case 10051:
                return "车位空间受限";
            case 10052:
                return "车门被打开";
            case 10053:
                return "电子手刹被拉起";
            case 10054:
                return "车辆被阻挡";
            case 10055:
                return "挡位被干预";
            case 10056:
                return "后备箱被打开";
            case 10057:
                return "方向盘被干预";
            case 10058:
                return "全景影像请求退出";
            case 10059:
                return "App取消泊车";
            case 10060:
                return "车门已上锁";
            case 10061:
                return "安全带状态异常";
            case 10062:
                return "手机异常";
            case 10063:
                return "存在不安全行为";
            case 10064:
                return "TJA或HWA激活";
            case 10065:
                return "手机电量过低";
            case 10070:
                return "泊车通信中断";
            case 10071:
                return "上一次泊车尚未结束";
            default:
                return "泊车未知错误";
        }
    }
}
