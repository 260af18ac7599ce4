package com.quariria.key.park.business.state;

import com.quariria.key.components.implementation.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 泊车的相关状态
 */
public class ParkStateManager {

    /**
     * Key is String.valueOf(code) and value is the code itself; for example,
     * STATE_PARK_IN_COMPLETE (18) is stored under "18". The field is only assigned here, so the
     * null checks below always see a map.
     */
    private Map<String, Integer> stateList = new ConcurrentHashMap<>(10);

    /**
     * Holder is loaded on the first call, and the JVM's class initialization guarantees that one
     * instance is created and shared by every caller.
     */
    public static ParkStateManager getInstance() {
        return ParkStateManager.Holder.holder;
    }

    private boolean hasSuchState(int state) {
        return stateList.containsKey(String.valueOf(state));
    }

    private boolean noSuchState(int state) {
        return !stateList.containsKey(String.valueOf(state));
    }

    /**
     * Adding a code twice leaves one entry, so a single removeParkState call is enough to clear
     * it.
     */
    public void addParkState(int state) {
        stateList.put(String.valueOf(state), state);
    }

    public boolean hasCompleteToStandbyState() {
        return hasSuchState(ParkState.STATE_COMPLETE_TO_STANDBY);
    }

    public boolean hasParkInCompleteState() {
        return hasSuchState(ParkState.STATE_PARK_IN_COMPLETE);
    }

    public boolean hasReceiveParkIn() {
        return hasSuchState(ParkState.STATE_RECEIVE_PARK_IN);
    }

    public boolean hasSelectDirectionState() {
        return hasSuchState(ParkState.STATE_DIRECTION_SELECT);
    }

    public boolean hasStopSendData() {
        return hasSuchState(ParkState.STATE_PARK_STOP_SEND_DATA);
    }

    /**
     * 判断 当前是正在泊车状态
     */
    public boolean isOnParkState() {

        // Any recorded code counts, including STATE_NONE (0) if it was added, so this returns
        // false only after resetParkState or after every code has been removed.
        return null != stateList && stateList.size() > 0;
    }

    public boolean noCompleteToStandbyState() {
        return noSuchState(ParkState.STATE_COMPLETE_TO_STANDBY);
    }

    public boolean noDirectionSelectState() {
        return noSuchState(ParkState.STATE_DIRECTION_SELECT);
    }

    /**
     *泊车入库自检通过前
     */
    public boolean noEnableParkInSelfCheckState(){
        return noSuchState(ParkState.STATE_ENABLE_PARK_IN_SELF_CHECK);
    }

    public boolean noEnableParkInStart() {
        return noSuchState(ParkState.STATE_ENABLE_PARK_IN_START);
    }

    /**
     *泊车出库自检通过前
     */
    public boolean noEnableParkOutSelfCheckState(){
        return noSuchState(ParkState.STATE_ENABLE_PARK_OUT_SELF_CHECK);
    }

    public boolean noEngineStartState() {
        return noSuchState(ParkState.STATE_ENGINE_START_SUCCEED);
    }

    public boolean noExternalCancelPark() {
        return noSuchState(ParkState.STATE_EXTERNAL_CANCEL_PARK);
    }

    public boolean noGuidanceState() {
        return noSuchState(ParkState.STATE_IS_GUIDANCE_ACTIVE);
    }

    public boolean noParkInCompleteState() {
        return noSuchState(ParkState.STATE_PARK_IN_COMPLETE);
    }

    public boolean noParkInCompleteWarningState() {
        return noSuchState(ParkState.STATE_PARK_IN_COMPLETE_WARNING);
    }

    public boolean noParkOutCompleteState() {
        return noSuchState(ParkState.STATE_PARK_OUT_COMPLETE);
    }

    /**
     *泊车出库
     */
    public boolean noParkOutState(){
        return noSuchState(ParkState.STATE_PARK_OUT);
    }

    public boolean noParkStopState () {
        return noSuchState(ParkState.STATE_IS_PARK_STOP);
    }

    /**
     * 判断 未接收预入泊车指令
     */

    public  boolean noPreParkInState() {
        return noSuchState(ParkState.STATE_PRE_RECEIVE_PARK_IN);
    }

    public boolean noReceiveParkInState() {
        return noSuchState(ParkState.STATE_RECEIVE_PARK_IN);
    }

    public  boolean noRevokeParkInState(){
        return noSuchState(ParkState.STATE_REVOKE_PARK_IN);
    }

    public boolean noRpaTerminalState() {
        return noSuchState(ParkState.STATE_IS_RPA_TERMINAL);
    }

    public boolean noSelfCheckPassed(){
        return noSuchState(ParkState.STATE_PARK_SELF_CHECK_PASSED);
    }

    /**
     * Removing a code that is not present leaves the map unchanged.
     */
    public void removeParkState(int state) {
        if (hasSuchState(state)) {
            stateList.remove(String.valueOf(state));
        }
    }

    /**
     * Clears every code at once, after which every no* helper returns true and isOnParkState
     * returns false.
     */
    public void resetParkState() {
        if (stateList != null) {
            LogUtils.i(this, "泊车结束了，将泊车状态重置");
            stateList.clear();
        }
    }

    /**
     * Initialization-on-demand holder: the instance is built when this nested class is first
     * loaded, not when ParkStateManager itself loads.
     */
    private static class Holder {
        private static ParkStateManager holder = new ParkStateManager();
    }
}
