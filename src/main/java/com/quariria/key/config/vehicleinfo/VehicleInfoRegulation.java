/*
 * Process-wide holder of the current model's vehicle-info parsing rule: one eagerly created
 * instance, reached through get, whose rule any thread may read or replace.
 */
package com.quariria.key.config.vehicleinfo;

import com.quariria.key.config.vehicleinfo.convert.Regulation;

/**
 * 当前车型的车辆信息解析规则 (来自车控配置文件)
 */
public class VehicleInfoRegulation {

    private static final VehicleInfoRegulation instance = new VehicleInfoRegulation();

    /**
     * volatile, so a rule set on one thread is seen by readers on others. setRegulation stores it
     * without calling Regulation.isValid, and passing null clears it.
     */
    private volatile Regulation regulation;

    private VehicleInfoRegulation() {
    }

    public static VehicleInfoRegulation get() {
        return instance;
    }

    /**
     * Null until a configuration with a vehicle-info rule is loaded.
     */
    public Regulation getRegulation() {
        return regulation;
    }

    public void setRegulation(Regulation regulation) {
        this.regulation = regulation;
    }
}
