package com.quariria.key.components.implementation.http.response.bean;

/**
 * The RTC frame (hex) the SDK writes to the vehicle as it is.
 */
public class RtcTimeBean {
    private String rtcTime;

    public String getRtcTime() {
        return rtcTime;
    }
}
