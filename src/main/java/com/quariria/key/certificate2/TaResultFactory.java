/*
 * Turns failures into OperationResult values. An exception becomes a plain failure carrying its
 * message. A hex status string is mapped by its first eight characters to success, a code from
 * 9801 to 9809, or a generic failure.
 */
package com.quariria.key.certificate2;

import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.keyops.OperationResult;

class TaResultFactory {
    /**
     * ex must not be null, since getMessage is called on it; the same text is logged and then
     * attached to the failure result.
     */
    static OperationResult createErrorResult(Exception ex) {
        OperationResult r = OperationResult.failure();
        String msg = "" + ex.getMessage();
        LogUtils.e(TaResultFactory.class, "" + msg);
        r.withMessage(msg);
        return r;
    }

    /**
     * apiLevel is only logged. A null, empty or shorter-than-8 hexCode gives a generic failure
     * without any lookup.
     */
    static OperationResult resultForCode(String apiLevel, String hexCode) {
        LogUtils.d(TaResultFactory.class, apiLevel + "" + hexCode);
        if (!TextUtils.isEmpty(hexCode) && hexCode.length() >= 8) {
            // Only the first eight characters count, so "000000009000" is a success because its
            // prefix is "00000000".
            String sw = hexCode.substring(0, 8);
            int match = -1;
            // The lookup branches on the prefix's hashCode and then confirms with equals, so two
            // prefixes sharing a hash never give a false match; match stays -1 when nothing is
            // equal.
            switch (sw.hashCode()) {
                case -1173940224:
                    if (sw.equals("00000000")) {
                        match = 0;
                        break;
                    }
                    break;
                case -1173754751:
                    if (sw.equals("")) {
                        match = 1;
                        break;
                    }
                    break;
                case -1173752576:
                    if (sw.equals("")) {
                        match = 2;
                        break;
                    }
                    break;
                case -1173752573:
                    if (sw.equals("")) {
                        match = 3;
                        break;
                    }
                    break;
                case -1173744893:
                    if (sw.equals("")) {
                        match = 4;
                        break;
                    }
                    break;
                case -1173744892:
                    if (sw.equals("")) {
                        match = 5;
                        break;
                    }
                    break;
                case -1173744889:
                    if (sw.equals("")) {
                        match = 6;
                        break;
                    }
                    break;
                case -1173744887:
                    if (sw.equals("")) {
                        match = 7;
                        break;
                    }
                    break;
                case 1508552072:
                    if (sw.equals("")) {
                        match = 8;
                        break;
                    }
                    break;
                case 1508552095:
                    if (sw.equals("")) {
                        match = 9;
                        break;
                    }
                    break;
            }
            // Match 0 is success, matches 1 to 9 become code 9800 + match (for example 3 gives
            // 9803), and -1 falls through to a generic failure.
            switch (match) {
                case 0:
                    return OperationResult.success();
                case 1:
                    return OperationResult.failureWithCode(9801);
                case 2:
                    return OperationResult.failureWithCode(9802);
                case 3:
                    return OperationResult.failureWithCode(9803);
                case 4:
                    return OperationResult.failureWithCode(9804);
                case 5:
                    return OperationResult.failureWithCode(9805);
                case 6:
                    return OperationResult.failureWithCode(9806);
                case 7:
                    return OperationResult.failureWithCode(9807);
                case 8:
                    return OperationResult.failureWithCode(9808);
                case 9:
                    return OperationResult.failureWithCode(9809);
                default:
                    return OperationResult.failure();
            }
        } else {
            return OperationResult.failure();
        }
    }
}
