/*
 * Builds a set of Bluetooth and environment requirements through chained setters, then checks them
 * against a Context in one pass. Each require method and setVin only switches a flag on, so an
 * unconfigured instance checks nothing but the Context. check returns the first failing condition
 * as a QuaririaException, or null when every condition passes, so callers test the result for null
 * instead of catching.
 */
package com.quariria.key.compat.stone.business.ble.check;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;

public final class BlePrecheck {

    private boolean networkRequired;
    private boolean bleEnabledRequired;
    private boolean bleHardwareRequired;
    private boolean vinRequired;
    private String vin;
	private boolean authRequired;

    public BlePrecheck requireNetwork() {
        this.networkRequired = true;
        return this;
    }

    public BlePrecheck requireBleEnabled() {
        this.bleEnabledRequired = true;
        return this;
    }

    public BlePrecheck requireBleHardware() {
        this.bleHardwareRequired = true;
        return this;
    }

    /**
     * Sets vinRequired even for a null or empty vin, so check then fails with code 3000 and the
     * message that the VIN may not be empty.
     */
    public BlePrecheck setVin(String vin) {
        this.vin = vin;
        this.vinRequired = true;
        return this;
    }

	public BlePrecheck requireAuth() {
		this.authRequired = true;
		return this;
	}

	/**
	 * Checks run in a fixed order (context, VIN, initialization, hardware, adapter enabled,
	 * network) and only the first failure is returned. A null Context fails even when no
	 * requirement was set.
	 */
	public QuaririaException check(Context context) {
        if (context == null) {
            return new QuaririaException(1010);
        }

        if (vinRequired && StringUtils.isEmpty(vin)) {
            return new QuaririaException(3000, "Vin不能为空");
        }

	    if (authRequired && !InitBusiness.isInitialized()) {
		    return new QuaririaException(1010);
	    }

        // Hardware checks go from SDK level to BLE feature to default adapter, and each has its
        // own code.
        if (bleHardwareRequired) {
            if (!BleTool.isBleSDKSupport()){
                LogUtils.d(this, "SDK版本不支持");
                return new QuaririaException(6001);
            }
            if (!BleTool.isBleSupport(context)) {
                LogUtils.d(this, "不支持低功耗蓝牙");
                return new QuaririaException(6000,"不支持低功耗蓝牙");
            }
            if (BluetoothAdapter.getDefaultAdapter() == null){
                LogUtils.d(this, "无蓝牙驱动");
                return new QuaririaException(6002);
            }
        }

        if (bleEnabledRequired && BleTool.isBleNotEnable(context)) {
            LogUtils.d(this, "蓝牙未打开");
            return new QuaririaException(4001);
        }

        if (networkRequired && !NetTool.isNetOK(context)) {
            return new QuaririaException(4000);
        }

        return null;
    }

}
