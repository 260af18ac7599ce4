/*
 * Dispatches each incoming vehicle info frame either to a chain of sub-parsers or to a single RPA
 * terminal notification. It keeps one instance of each sub-parser for its whole lifetime, so any
 * state they hold persists across frames. The self-check parser is shared between the per-frame
 * updates and the startSelfCheck and stopSelfCheck calls.
 */
package com.quariria.key.park.business.receiver.parser;

import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;

public class VehicleInfoParser {

    private ParseParkSelfCheck parseParkSelfCheck = new ParseParkSelfCheck();
    private ParseInterruptInfo parseInterruptInfo = new ParseInterruptInfo();
    private ParseTerminateInfo parseTerminateInfo = new ParseTerminateInfo();
    private ParseParkStartAndEnd startAndEndParse = new ParseParkStartAndEnd();

    /**
     * Reads the low nibble of byte 9. For example, 0x2B gives 11, which counts as a stop.
     * processSelectDirection reads the same nibble but acts on 14.
     */
    private boolean isRpaStop(byte[] vehicleInfo) {
        int data = vehicleInfo[9] & 0x0F;
        return data == 11;
    }

    private void processApaStatus(byte[] vehicleInfo, @NonNull ParseVehicleInfoCallback callback) {
        boolean guidanceActive = ParkStatusHelper.getInstance().isApaGuidanceActiveState(vehicleInfo);
        // onStartGuidance fires only while noGuidanceState() reports true, and
        // STATE_IS_GUIDANCE_ACTIVE is added before the callback.
        if (guidanceActive && ParkStateManager.getInstance().noGuidanceState()) {
            ParkStateManager.getInstance().addParkState(ParkState.STATE_IS_GUIDANCE_ACTIVE);
            callback.onStartGuidance();
        }
    }

    private void processParkInterrupt(byte[] vehicleInfo, @NonNull ParseVehicleInfoCallback callback) {
        parseInterruptInfo.parseParkInterrupt(vehicleInfo, callback);
    }

    private void processParkStartAndEndComplete(byte[] vehicleInfo, @NonNull ParseVehicleInfoCallback callback) {
        startAndEndParse.parseParkModel(vehicleInfo, callback);
    }

    private void processParkTerminate(byte[] vehicleInfo, @NonNull ParseVehicleInfoCallback callback) {
        parseTerminateInfo.parseParkTerminate(vehicleInfo, callback);
    }

    private void processSelectDirection(byte[] vehicleInfo, @NonNull ParseVehicleInfoCallback callback) {
        int inputDirection = vehicleInfo[9] & 0x0F;
        // All three must hold: the helper reports no park direction in the frame, the nibble is
        // 14, and no engine start state is recorded.
        if (ParkStatusHelper.getInstance().noParkDirection(vehicleInfo) &&
                inputDirection == 14 && ParkStateManager.getInstance().noEngineStartState()) {
            ParkStateManager.getInstance().addParkState(ParkState.STATE_ENGINE_START_SUCCEED);
            callback.onEngineStart();
        }
    }

    private void processSelfCheckUpdateData(byte[] vehicleInfo) {
        parseParkSelfCheck.updateVehicleInfo(vehicleInfo);
    }


    /**
     * && binds tighter than ||. The frame is parsed normally when it carries neither a stop nibble
     * nor an APA failure, or when any of the three end states is already recorded. Only otherwise
     * does it take the terminal path below.
     */
    public void parseVehicleInfo(byte[] vehicleInfo, ParseVehicleInfoCallback callback) {

        // 未收到终止信号，或已处于结束类状态时，照常解析车辆信息
        if (!isRpaStop(vehicleInfo) && !ParkStatusHelper.getInstance().isApaFailureState(vehicleInfo)
                || !ParkStateManager.getInstance().noParkOutCompleteState()
                || !ParkStateManager.getInstance().noParkInCompleteWarningState()
                || !ParkStateManager.getInstance().noRpaTerminalState()) {

            // Every sub-step gets the same frame in this fixed order. The return keeps a frame
            // that was parsed here from also reaching the terminal path.
            processApaStatus(vehicleInfo, callback);

            processSelectDirection(vehicleInfo, callback);

            processSelfCheckUpdateData(vehicleInfo);

            processParkStartAndEndComplete(vehicleInfo, callback);

            processParkInterrupt(vehicleInfo, callback);

            processParkTerminate(vehicleInfo, callback);
            return;
        }

        // The log message tells the two triggers apart by calling isRpaStop again.
        // STATE_IS_RPA_TERMINAL is recorded before onRpaTerminal runs.
        LogUtils.i(this, isRpaStop(vehicleInfo) ? "SDK收到了Function Off" : "SDK收到了Rpa Failure");
        ParkStateManager.getInstance().addParkState(ParkState.STATE_IS_RPA_TERMINAL);
        callback.onRpaTerminal();
    }

    public void startSelfCheck(@NonNull ParseVehicleInfoCallback callback) {
        parseParkSelfCheck.startSelfCheck(callback);
    }

    public void stopSelfCheck() {
        parseParkSelfCheck.stopSelfCheck();
    }
}
