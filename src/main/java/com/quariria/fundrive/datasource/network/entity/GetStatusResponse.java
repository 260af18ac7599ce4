/*
 * Read-only event time and raw data strings; with no setters or constructor, only reflection-based
 * code can fill them.
 */
package com.quariria.fundrive.datasource.network.entity;

public class GetStatusResponse {
    private String eventTime;
    private String rawData;

    public String getEventTime() {
        return eventTime;
    }

    public String getRawData() {
        return rawData;
    }
}
