package com.quariria.key.ble.bean;

import java.util.ArrayList;

/**
 * 车控应答的结果与原因码
 * <p>
 * result：0 成功，1 成功但有提醒，2 条件不足，3 失败，4 已下发无结果，5 执行成功，6 执行中。
 * result 为 2 / 3 时 reason 为原因序号，错误码为 ConditionNotEnough.BASE / Fail.BASE 加原因序号；
 * result 为 1 时 reason 的每一位对应一个提醒项 (bit0 为 1 号)。
 */
public final class ResultCode {

    private ResultCode() {
    }

    /**
     * 条件不足：错误码 5100 + reason (0 - 14)
     */
    public static final class ConditionNotEnough {
        public static final int BASE = 5100;
        public static final int MAX_REASON = 14;
    }

    /**
     * 执行失败：错误码 5200 + reason (0 - 8)
     */
    public static final class Fail {
        public static final int BASE = 5200;
        public static final int MAX_REASON = 8;
    }

    /**
     * 原因码转错误码，表外的原因为 9999
     *
     * @param reason 车端原因码
     * @param table  ConditionNotEnough 或 Fail
     */
    public static int getErrcode(byte reason, Class<?> table) {
        int base;
        int max;
        if (table == ConditionNotEnough.class) {
            base = ConditionNotEnough.BASE;
            max = ConditionNotEnough.MAX_REASON;
        } else if (table == Fail.class) {
            base = Fail.BASE;
            max = Fail.MAX_REASON;
        } else {
            return 9999;
        }
        int index = reason & 0xFF;
        return index <= max ? base + index : 9999;
    }

    /**
     * 成功但有提醒
     */
    public static final class SuccessWithNotice {

        /**
         * @return reason 中置位的提醒项，bit0 为 1 号，bit7 为 8 号
         */
        public static ArrayList<Integer> getNotice(byte reason) {
            ArrayList<Integer> notice = new ArrayList<>();
            for (int bit = 0; bit < 8; bit++) {
                if ((reason & (1 << bit)) != 0) {
                    notice.add(bit + 1);
                }
            }
            return notice;
        }
    }

    /**
     * 车控结果的文字说明，仅用于日志
     */
    public static final class VehicleCommandResult {

        public static String getStatusStr(byte result) {
            switch (result) {
                case 0:
                    return "车控成功";
                case 1:
                    return "车控成功，有提醒";
                case 2:
                    return "车控条件不足";
                case 3:
                    return "车控失败";
                case 4:
                    return "已下发，无执行结果";
                case 5:
                    return "执行成功";
                case 6:
                    return "执行中";
                default:
                    return "未知结果(" + (result & 0xFF) + ")";
            }
        }
    }
}
