/*
 * Reads bit fields of a vehicle park-info payload and compares them with fixed codes, through a
 * single stateless instance. Each predicate indexes the array directly, so callers must pass at
 * least 10 bytes. Many predicates compare the low four bits of byte 6 with different values, so at
 * most one of those holds for a given frame, and isParkInState and isParkOutState combine several
 * of them. Bytes 0, 3, 7 and 9 carry the key, gear, readiness, authorisation, APA status and
 * prompt fields.
 */
package com.quariria.key.park.business.receiver.parser;

import com.quariria.key.park.business.constants.ApaStatus;

public class ParkStatusHelper {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final ParkStatusHelper holder = new ParkStatusHelper();
    }

    public static ParkStatusHelper getInstance() {
        return Holder.holder;
    }

    /**
     * 自动泊入
     */
    public boolean isAutomaticParkIn(byte[] bytes) {
        // True when the low nibble of byte 6 is 1 or 2.
        return (bytes[6] & 0x0F) == 0x01 || ((bytes[6] & 0x0F) == 0x02);
    }

    /**
     * 是否遥控泊入中
     */
    public boolean isParkInState(byte[] data) {
        return isRemoteCrossParkIn(data)
            || isRemoteParallelParkIn(data);
    }

    /**
     * 遥控泊出中
     */
    public boolean isParkOutState(byte[] bytes) {
        // True for low-nibble values 7, 8, 9 and 10 of byte 6.
        return isRemoteCrossParkOut(bytes) ||
            isRemoteParallelParkOut(bytes) ||
            isFrontParkOut(bytes) ||
            isBackParkOut(bytes);
    }

    /**
     * 是否遥控横移泊入中
     */
    public boolean isRemoteCrossParkIn(byte[] data) {
        return (data[6] & 0x0F) == 0x05;
    }

    /**
     * 是否遥控纵移泊入中
     */
    public boolean isRemoteParallelParkIn(byte[] data) {
        return (data[6] & 0x0F) == 0x06;
    }

    /**
     * 遥控前出进入
     */
    private boolean isFrontParkOut(byte[] data) {
        return (data[6] & 0x0F) == 0x09;
    }

    /**
     * 遥控后出
     */
    private boolean isBackParkOut(byte[] data) {
        return (data[6] & 0x0F) == 0x0A;
    }

    /**
     * 遥控横移泊出
     */
    private boolean isRemoteCrossParkOut(byte[] data) {
        return (data[6] & 0x0F) == 0x07;
    }

    /**
     * 遥控纵移泊出
     */
    private boolean isRemoteParallelParkOut(byte[] data) {
        return (data[6] & 0x0F) == 0x08;
    }

    /**
     * 当前档位必须在P挡
     */
    public boolean isPParkGear(byte[] data) {
        // Example: byte 3 = 0x48 gives (0x48 >> 4) & 0x0F = 4, so P gear, and bit 3 is also set,
        // so isVcuVehRdyStatusReady is true as well.
        return ((data[3] >> 4) & 0x0F) == 0x04;
    }

    /**
     * VCU车辆就绪状态 为1
     */
    public boolean isVcuVehRdyStatusReady(byte[] data) {
        return ((data[3] >> 3) & 0x01) == 0x01;
    }

    /**
     * IMOBILIZER_BCMKeySts 为0x2
     */
    public boolean isBcmKeyStatusOn(byte[] data) {
        // Bits 4 and 5 of byte 0 must equal binary 10.
        return ((data[0] >> 4) & 0x03) == 0x02;
    }

    /**
     * IMOBILIZER_RemoteParkingMode 为1
     */
    public boolean isRemoteParkingMode(byte[] data) {
        // The byte is sign-extended before shifting, so 0x40 gives 1 (true) but 0xC0 gives -1 &
        // 0x0F = 15 (false); only bit 6 set with bit 7 clear passes.
        return ((data[6] >> 6) & 0x0F) == 0x01;
    }

    /**
     * IMOBILIZER_RemoteParkEnb,1
     */
    public boolean isRemoteParkEnable(byte[] data) {
        return ((data[6] >> 5) & 0x01) == 0x01;
    }

    /**
     * IMOBILIZER_VehicleSearchDirection 为0x0
     * 停车无方向
     */
    public boolean noParkDirection(byte[] data) {
        return (data[6] & 0x0F) == 0x00;
    }


    /**
     * IMOBILIZER_VehicleAuthStatus ,必须为0x2
     */
    public boolean isApaAuthPassed(byte[] data) {
        // Bits 2 and 3 of byte 7 must equal binary 10.
        return ((data[7] >> 2) & 0x03) == 0x02;
    }

    /**
     * IMOBILIZER_APAParkingStatus ，0x2
     */
    public boolean isApaSearchingState(byte[] data) {
        // Bits 4 to 6 of byte 7 form the APA status that this method and the four after it compare
        // with ApaStatus constants.
        return ((data[7] >> 4) & 0x07) == ApaStatus.APA_SEARCHING;
    }

    /**
     * APAParkingStatus ,0x1
     */
    public boolean isApaStandbyState(byte[] data) {
        return ((data[7] >> 4) & 0x07) == ApaStatus.APA_STANDBY;
    }

    /**
     * APAParkingStatus 0x3 导入状态
     */
    public boolean isApaGuidanceActiveState(byte[] data) {
        return ((data[7] >> 4) & 0x07) == ApaStatus.APA_GUIDANCE_ACTIVE;
    }


    /**
     * APAParkingStatus 0x5
     */
    public boolean isApaFailureState(byte[] data) {
        return ((data[7] >> 4) & 0x07) == ApaStatus.APA_FAILURE;
    }

    /**
     * APAParkingStatus 0x4
     */
    public boolean isApaCompleteState(byte[] data) {
        return ((data[7] >> 4) & 0x07) == ApaStatus.APA_COMPLETE;
    }

    /**
     * UI_PARK_State_INFORM为0x09：请求按住泊车开关(deadmanswitch)
     */
    public boolean isRequestPressParkingSwitch(byte[] data) {
        // Only the low nibble of byte 9 is checked; the high nibble is ignored.
        return (data[9] & 0x0F) == 0x09;
    }

}
