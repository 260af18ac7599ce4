package com.quariria.fundrive.datasource.network.entity;

/**
 * All fields are public strings, and any of them may be null.
 */
public class CarStatusDataResponse {

    public String value;
    public String name;
    public String icon;
}
