/*
 * Holds the latest calibration data, the data last written and a Bluetooth version for one vehicle
 * at a time. They are persisted through SPHelper under keys ending in that vin.
 * needUploadCalibrateData compares the latest data with the last-written data to decide whether an
 * upload is due. init reloads only when SPHelper's current vin differs from the vin held. Every
 * setter also replaces the held vin, so onSave writes under whichever vin was set last.
 */
package com.quariria.key.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.SPHelper;

/**
 * Description:存储校准数据的cache
 */
public class BleCalibrateCache extends PersistentCache {
    private String calibrateData;
    private String lastWriteData;
    private String vin;
    private String bleVersion;

    private static BleCalibrateCache instance = new BleCalibrateCache();

    private BleCalibrateCache() {
    }

    /**
     * 单例获取
     */
    public static BleCalibrateCache getInstance() {
        return instance;
    }

    /**
     * 蓝牙版本信息
     */
    public String getBleVersion() {
        return bleVersion;
    }

    /**
     * 蓝牙校准数据
     */
    public String getCalibrateData() {
        return calibrateData;
    }

    /**
     * 是否需要上传校验数据
     */
    public boolean needUploadCalibrateData() {
        // With location type 2, an upload is due only when calibration data exists and differs
        // from what was last written.
        if (SDKConfigManager.getBleLocationType() == 2) {
            return !TextUtils.isEmpty(calibrateData)
                    && !calibrateData.equals(lastWriteData);
        }

        // For other types, never having written anything also counts as due. Examples: last write
        // empty gives true; data "A" with last "A" gives false; data "A" with last "B" gives true;
        // data empty with last "B" gives false.
        return TextUtils.isEmpty(lastWriteData)
                || (!TextUtils.isEmpty(calibrateData)
                    && !calibrateData.equals(lastWriteData));
    }

    /**
     * 保存校准数据缓存
     * @param context 上下文
     */
    @Override
    public void onSave(@NonNull Context context) {
        // Each key is a fixed name, an underscore and the vin; a null vin turns the suffix into
        // the text "null".
        SPHelper.getIns(context).setValue("BleCalibrate" + '_' + vin, calibrateData);
        SPHelper.getIns(context).setValue("BleVersion" + '_' + vin, bleVersion);
        SPHelper.getIns(context).setValue("BleLastWrite" + '_' + vin, lastWriteData);
    }

    /**
     * 设置蓝牙版本号
     * @param vin 车架号
     * @param version 版本号
     */
    public BleCalibrateCache setBleVersion(String vin, String version) {
        // Each setter also sets the vin, so setters called with different vins make onSave store
        // all three fields under the last vin.
        this.vin = vin;
        this.bleVersion = version;
        return this;
    }

    /**
     * 保存校准数据
     * @param vin 车架号
     * @param data 校准数据
     */
    public BleCalibrateCache setCalibrateData(String vin, String data) {
        this.calibrateData = data;
        this.vin = vin;
        return this;
    }

    /**
     * 保存上次写入数据
     * @param vin 车架号
     * @param data 校准数据
     */
    public BleCalibrateCache setLastWriteData(String vin, String data) {
        this.vin = vin;
        this.lastWriteData = data;
        return this;
    }

    /**
     * 初始化校准对象
     * @param context 上下文
     */
    @Override
    public BleCalibrateCache init(@NonNull Context context) {
        // SPHelper's vin must not be null, or equals throws. If a setter moved the held vin away
        // from the stored one, this call reloads and discards the unsaved values.
        if (SPHelper.getIns(context).getVinNO().equals(this.vin)) {
            return this;
        }
        return reload(context);
    }

    /**
     * 重新加载到内存
     * @param context 上下文
     */
    @Override
    protected BleCalibrateCache reload(@NonNull Context context) {
        // Takes the vin from storage, not from memory, then reads all three fields under that
        // vin's keys.
        this.vin = SPHelper.getIns(context).getVinNO();
        this.calibrateData = SPHelper.getIns(context).getValue("BleCalibrate" + '_' + this.vin);
        this.bleVersion = SPHelper.getIns(context).getValue("BleVersion" + '_' + this.vin);
        this.lastWriteData = SPHelper.getIns(context).getValue("BleLastWrite" + '_' + this.vin);
        return this;
    }
}
