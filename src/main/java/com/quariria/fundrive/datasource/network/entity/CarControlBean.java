/*
 * Bare pair of key and name strings kept in public fields.
 */
package com.quariria.fundrive.datasource.network.entity;

public class CarControlBean {
    public String key;
    public String name;
}
