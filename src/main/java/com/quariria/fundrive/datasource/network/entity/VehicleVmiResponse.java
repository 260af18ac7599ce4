/*
 * Wraps a list of VehicleVmiBean entries in a data field that stays null until assigned.
 */
package com.quariria.fundrive.datasource.network.entity;

import java.util.ArrayList;

public class VehicleVmiResponse {
    public ArrayList<VehicleVmiBean> data;
}
