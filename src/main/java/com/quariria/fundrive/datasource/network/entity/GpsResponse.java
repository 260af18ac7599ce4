/*
 * Longitude and latitude are kept as strings, so numeric use needs parsing, and no range is
 * checked here.
 */
package com.quariria.fundrive.datasource.network.entity;

public class GpsResponse {
    public String longitude;
    public String latitude;
}
