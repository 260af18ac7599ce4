/*
 * Public fields for one vehicle model record, holding ids, names, manufacturer strings, status,
 * timestamps and configuration blobs.
 */
package com.quariria.fundrive.datasource.network.entity;

import java.util.ArrayList;

public class GetVmildDataResponse {
    public ArrayList<ControlBean> controlContentJson;
    /**
     * The BLE settings, control content and personalized info each appear twice, as parsed objects
     * here and as strings below; nothing in this class keeps each pair in step.
     */
    public BleSettingBean bleSettingInfoJson;
    public ArrayList<PersonalizedBean> personalizedSetInfoJson;
    public Long createTime;
    public Integer id;
    public String bleSettingInfo;
    public String controlContent;
    public String commandExcuteResult;
    public String controlItemInfo;
    public String manufacturer;
    public String manufacturerV;
    public int isSupportReadVin;
    public String personalizedSetInfo;
    public Integer status;
    public Long updateTime;
    public String vmiId;
    public String vmiMarketName;
    public String vmiNo;
}
