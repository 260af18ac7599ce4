/*
 * Turns the terminate-reason field of a vehicle info frame into a park-stop notification.
 * parseParkTerminate first decodes the low five bits of byte 8 into one boolean per known reason.
 * processResult then maps the flag that is set to a QuaririaException code and reports it through
 * the callback when ParkStateManager allows it. The flag fields are the only state the two steps
 * share, so the decode must run before the result step. Every call rewrites all the flags, so
 * nothing carries over from an earlier frame.
 */
package com.quariria.key.park.business.receiver.parser;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 泊车终止信息
 */
public class ParseTerminateInfo {

    /**
     * 状态为 1：外部ECU故障。
     */
    private boolean externalECUFailure;
    /**
     * 状态为 2：泊车系统故障
     */
    private boolean parkSystemFailure;
    /**
     * 状态为 3：车速过高
     */
    private boolean speedTooHigh;
    /**
     * 状态为 4：泊车超时
     */
    private boolean parkTimeOverFlow;
    /**
     * 状态为 5：泊车过程中车辆移动次数过多
     */
    private boolean moveTimesOverFlow;
    /**
     * 状态为 6：恢复阶段超时
     */
    private boolean RecoverTimsOverFlow;
    /**
     * 状态为 7：驾驶员踩加速踏板
     */
    private boolean gasPedalIntervention;
    /**
     * 状态为 8：驾驶员干预档位
     */
    private boolean driverGearIntervention;
    /**
     * 状态为 9：外部 ECU 主动触发
     */
    private boolean externalECUActive;
    /**
     * 状态为 10：其他原因请求退出泊车
     */
    private boolean reqQuitOtherReason;
    /**
     * 状态为 11：轨迹偏差过大
     */
    private boolean trajectoryDeviation;
    /**
     * 状态为 12：ACC 或 AEB 激活
     */
    private boolean accOrAebActivate;
    /**
     * 状态为 13：泊车空间受限
     */
    private boolean parkingSpaceLimit;
    /**
     * 状态为 16：泊车过程有车门打开
     */
    private boolean doorHasOpen;
    /**
     * 状态为 17：泊车过程驻车被激活
     */
    private boolean epbApply;
    /**
     * 状态为 18：泊车过程中车辆受阻
     */
    private boolean vehicleBlock;
    /**
     * 状态为 19：档位打断
     */
    private boolean gearInterrupt;
    /**
     * 状态为 20：泊车过程中行李箱开
     */
    private boolean luggageDoorOpen;
    /**
     * 状态为 21：泊车过程中手握方向盘
     */
    private boolean steeringWheelHandsOn;
    /**
     * 状态为 23：请求退出环视
     */
    private boolean reqQuitSurroundView;
    /**
     * 状态为 24：APP取消泊车
     */
    private boolean cancelByApp;
    /**
     * 状态为 25：泊车过程中车门上锁
     */
    private boolean doorHasLocked;
    /**
     * 状态为 26：SBM 异常
     */
    private boolean sbmAbnormal;
    /**
     * 状态为 27：手机异常
     */
    private boolean mobileAbnormal;
    /**
     * 状态为 29：不安全行为
     */
    private boolean unSafeBehavior;
    /**
     * 状态为 30：TJA 或 HWA 激活
     */
    private boolean tjaOrHwaActivate;
    /**
     * 状态为 31：手机电量过低
     */
    private boolean mobileLowBattery;

    /**
     * Requires at least nine bytes, or an ArrayIndexOutOfBoundsException is thrown. Masking with
     * 0x1F keeps the value in 0..31 whatever the sign of the byte: (byte) 0xF8 is -8, and -8 &
     * 0x1F is 24, so cancelByApp is set.
     */
    private void parseVehicleInfo(byte[] vehicleInfo) {
        int parkTerminateInfo = vehicleInfo[8] & 0x1F;
        // Each flag compares against a single value, so at most one flag is true per frame. The
        // values 0, 14, 15, 22 and 28 match none and leave every flag false.
        externalECUFailure = (parkTerminateInfo == 1);
        parkSystemFailure = (parkTerminateInfo == 2);
        speedTooHigh = (parkTerminateInfo == 3);
        parkTimeOverFlow = (parkTerminateInfo == 4);
        moveTimesOverFlow = (parkTerminateInfo == 5);
        RecoverTimsOverFlow = (parkTerminateInfo == 6);
        gasPedalIntervention = (parkTerminateInfo == 7);
        driverGearIntervention = (parkTerminateInfo == 8);
        externalECUActive = (parkTerminateInfo == 9);
        reqQuitOtherReason = (parkTerminateInfo == 0xa);
        trajectoryDeviation = (parkTerminateInfo == 0xb);
        accOrAebActivate = (parkTerminateInfo == 0xc);
        parkingSpaceLimit = (parkTerminateInfo == 0xd);
        doorHasOpen = (parkTerminateInfo == 0x10);
        epbApply = (parkTerminateInfo == 0x11);
        vehicleBlock = (parkTerminateInfo == 0x12);
        gearInterrupt = (parkTerminateInfo == 0x13);
        luggageDoorOpen = (parkTerminateInfo == 0x14);
        steeringWheelHandsOn = (parkTerminateInfo == 0x15);
        reqQuitSurroundView = (parkTerminateInfo == 0x17);
        cancelByApp = (parkTerminateInfo == 0x18);
        doorHasLocked = (parkTerminateInfo == 0x19);
        sbmAbnormal = (parkTerminateInfo == 0x1a);
        mobileAbnormal = (parkTerminateInfo == 0x1b);
        unSafeBehavior = (parkTerminateInfo == 0x1d);
        tjaOrHwaActivate = (parkTerminateInfo == 0x1e);
        // 31 is written in decimal while its neighbours are hex; it equals 0x1F, the largest value
        // the mask can produce.
        mobileLowBattery = (parkTerminateInfo == 31);
    }

    /**
     * Checks the flags in the order of their status values and turns the one that is set into an
     * exception code from 10039 to 10065. Reasons 1 to 13 map to 10039 to 10051, and the later
     * reasons continue the run without gaps: reason 16 gives 10052, 24 gives 10059 and 31 gives
     * 10065.
     */
    private void processResult(ParseVehicleInfoCallback callback) {
        // A capacity of one matches the single flag that parseVehicleInfo can set.
        List<QuaririaException> exceptionList = new ArrayList<>(1);
        if (externalECUFailure) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10039));
        }
        if (parkSystemFailure) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10040));
        }
        if (speedTooHigh) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10041));
        }
        if (parkTimeOverFlow) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10042));
        }
        if (moveTimesOverFlow) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10043));
        }
        if (RecoverTimsOverFlow) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10044));
        }
        if (gasPedalIntervention) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10045));
        }
        if (driverGearIntervention) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10046));
        }
        if (externalECUActive) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10047));
        }
        if (reqQuitOtherReason) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10048));
        }
        if (trajectoryDeviation) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10049));
        }
        if (accOrAebActivate) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10050));
        }
        if (parkingSpaceLimit) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10051));
        }
        if (doorHasOpen) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10052));
        }
        if (epbApply) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10053));
        }
        if (vehicleBlock) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10054));
        }
        if (gearInterrupt) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10055));
        }
        if (luggageDoorOpen) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10056));
        }
        if (steeringWheelHandsOn) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10057));
        }
        if (reqQuitSurroundView) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10058));
        }
        if (cancelByApp) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10059));
        }
        if (doorHasLocked) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10060));
        }
        if (sbmAbnormal) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10061));
        }
        if (mobileAbnormal) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10062));
        }
        if (unSafeBehavior) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10063));
        }
        if (tjaOrHwaActivate) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10064));
        }
        if (mobileLowBattery) {
            exceptionList.add(QuaririaParkException.toQuaririaException(10065));
        }

        // An empty list means the frame carried no recognised reason, so no state is recorded and
        // the callback is not called.
        if (exceptionList.size() > 0) {
            // onParkStop runs only while noParkStopState() reports true. STATE_IS_PARK_STOP is
            // added to the state manager before the callback, so the state is already in place
            // when the listener runs.
            if (ParkStateManager.getInstance().noParkStopState()) {
                LogUtils.i(this, "泊车过程中收到了泊车终止的信号");
                ParkStateManager.getInstance().addParkState(ParkState.STATE_IS_PARK_STOP);
                // The whole list is handed over even though it holds a single exception here.
                callback.onParkStop(exceptionList);
            }
        }
    }

    /**
     * Public entry point. The decode has to come first because processResult reads only the flags
     * it sets. vehicleInfo must be non-null and at least nine bytes long.
     */
    public void parseParkTerminate(byte[] vehicleInfo, ParseVehicleInfoCallback callback) {
        parseVehicleInfo(vehicleInfo);
        processResult(callback);
    }
}
