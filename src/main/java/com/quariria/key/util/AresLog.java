package com.quariria.key.util;

import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.exception.QuaririaException;

/**
 * 埋点日志
 */
public final class AresLog {

    /**
     * 车辆连接失败的埋点事件
     */
    public static final String EVENT_CONNECT_FAIL = "001011001";

    private AresLog() {
    }

    /**
     * Posts a connect failure as state "0" with the exception's code and message.
     */
    public static void logConnectFail(String vin, QuaririaException exception) {
        AnalyticsTracker.getInstance().postStateEvent(EVENT_CONNECT_FAIL, vin, "0",
                exception == null ? "" : String.valueOf(exception.getErrorCode()),
                exception == null ? "" : exception.getErrorMsg());
    }
}
