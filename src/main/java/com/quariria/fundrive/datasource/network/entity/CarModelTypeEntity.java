/*
 * Wraps a VehicleVmiBean as a selectable list item. The constructor copies eight named fields from
 * the given bean, and isSelected tracks whether the item is currently chosen.
 */
package com.quariria.fundrive.datasource.network.entity;

public class CarModelTypeEntity extends VehicleVmiBean {
    public boolean isSelected;

    /**
     * The source bean must be non-null. Only the eight fields assigned here are taken from it.
     */
    public CarModelTypeEntity(VehicleVmiBean vehicleVmiBean) {
        this.vmiId = vehicleVmiBean.vmiId;
        this.vmiIcon = vehicleVmiBean.vmiIcon;
        this.vmiNo = vehicleVmiBean.vmiNo;
        this.vmiMarketName = vehicleVmiBean.vmiMarketName;
        this.manufacturer = vehicleVmiBean.manufacturer;
        this.manufacturerV = vehicleVmiBean.manufacturerV;
        this.controlItemInfo = vehicleVmiBean.controlItemInfo;
        this.isSupportReadVin = vehicleVmiBean.isSupportReadVin;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
