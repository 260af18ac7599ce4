/*
 * Mutable holder for a vehicle type's market name, icon string and manufacturer, which is kept
 * both as an int and as a separate string. The fields are public, so direct field access and the
 * getters and setters read and change the same state.
 */
package com.quariria.fundrive.datasource.network.entity;

public class CarTypeEntity {
    public String vmiMarketName;
    public String vmiIcon;
    public int manufacturer;
    public String manufacturerV;

    public int getManufacturer() {
        return manufacturer;
    }

    public String getManufacturerV() {
        return manufacturerV;
    }

    public String getVmiIcon() {
        return vmiIcon;
    }

    public String getVmiMarketName() {
        return vmiMarketName;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerV(String manufacturerV) {
        this.manufacturerV = manufacturerV;
    }

    public void setVmiIcon(String vmiIcon) {
        this.vmiIcon = vmiIcon;
    }

    public void setVmiMarketName(String vmiMarketName) {
        this.vmiMarketName = vmiMarketName;
    }
}
