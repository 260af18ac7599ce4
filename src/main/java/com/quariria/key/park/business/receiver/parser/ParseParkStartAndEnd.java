/*
 * Turns each vehicle frame into park-in and park-out lifecycle callbacks for the app: request
 * received or revoked, self-check enabled, completion, and a park-in warning listing what is still
 * open, unlocked or on. Each event is gated by the absence of a state in the shared
 * ParkStateManager and adds that state when it fires. Park-in completion starts a 7-second
 * main-thread timer. The warning fires on a later frame either 3 seconds after standby followed
 * completion, or after the timer expired without standby. The standby time is kept through
 * SPHelper as a millisecond string.
 */
package com.quariria.key.park.business.receiver.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.business.exception.QuaririaParkInWarningCode;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;
import com.quariria.key.tools.SPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ParseParkStartAndEnd {
    /**
     * Message id for the wait-standby timer; only this id sets isWaitStandbyTimeOut.
     */
    private static final int MSG_WAIT_STANDBY_TIME_OUT = 0x100;
    /**
     * SPHelper key holding the standby time as a decimal millisecond string.
     */
    private static final String KEY_PARK_IN_COMPLETE_TIME = "KEY_PARK_IN_COMPLETE_TIME";
    /**
     * 7000 ms from the completion frame until the fallback flag is raised.
     */
    private static final long WAIT_STANDBY_TIMEOUT = 7 * 1000;

    private Handler handler;
    /**
     * Set by the main-thread timer and read and cleared by parseParkModel. AtomicBoolean keeps the
     * flag visible to whichever thread parses frames.
     */
    private AtomicBoolean isWaitStandbyTimeOut = new AtomicBoolean(false);

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_WAIT_STANDBY_TIME_OUT) {
                        LogUtils.i(this, "触发了Wait Standby的超时");
                        // Only raises the flag; the warning itself is sent by the next parsed
                        // frame.
                        isWaitStandbyTimeOut.set(true);
                    }
                    return false;
                }
            });
        }
        return handler;
    }

    /**
     * All five checks must hold on the same frame, and park-out self-check differs only in its
     * last check.
     */
    private boolean isEnableParkInSelfCheck(byte[] byteArr) {
        // 同时满足:点火开启、就绪信号、搜索状态、apaAuth、普通泊入
        return ParkStatusHelper.getInstance().isBcmKeyStatusOn(byteArr) &&
                ParkStatusHelper.getInstance().isVcuVehRdyStatusReady(byteArr) &&
                ParkStatusHelper.getInstance().isApaSearchingState(byteArr) &&
                ParkStatusHelper.getInstance().isApaAuthPassed(byteArr) &&
                ParkStatusHelper.getInstance().isParkInState(byteArr);
    }

    private boolean isEnableParkOutSelfCheck(byte[] byteArr) {
        // 同时满足:点火开启、就绪信号、搜索状态、apaAuth、泊出
        return ParkStatusHelper.getInstance().isBcmKeyStatusOn(byteArr) &&
                ParkStatusHelper.getInstance().isVcuVehRdyStatusReady(byteArr) &&
                ParkStatusHelper.getInstance().isApaSearchingState(byteArr) &&
                ParkStatusHelper.getInstance().isApaAuthPassed(byteArr) &&
                ParkStatusHelper.getInstance().isParkOutState(byteArr);
    }

    private boolean isParkInComplete(byte[] byteArr) {
        // 同时满足:执行完成状态、泊入状态
        return ParkStatusHelper.getInstance().isApaCompleteState(byteArr) &&
                ParkStatusHelper.getInstance().isParkInState(byteArr);
    }

    /**
     * Park-out completion additionally requires remote parking mode, which park-in completion does
     * not.
     */
    private boolean isParkOutComplete(byte[] byteArr) {
        // 同时满足:执行完成状态、远程泊车模式、泊出状态
        return ParkStatusHelper.getInstance().isApaCompleteState(byteArr) &&
                ParkStatusHelper.getInstance().isRemoteParkingMode(byteArr) &&
                ParkStatusHelper.getInstance().isParkOutState(byteArr);
    }

    private boolean isParkStandby(byte[] byteArr) {
        return ParkStatusHelper.getInstance().isApaStandbyState(byteArr);
    }

    /**
     * The same three checks are repeated inline in the revoke test of parseParkModel.
     */
    private boolean isParkingInStart(byte[] byteArr) {
        return ParkStatusHelper.getInstance().isApaSearchingState(byteArr)
                && ParkStatusHelper.getInstance().isPParkGear(byteArr)
                && ParkStatusHelper.getInstance().isAutomaticParkIn(byteArr);
    }

    /**
     * Returns false when nothing is stored; otherwise it is true once the stored time is more than
     * 3000 ms old. For a stored 1000, a current time of 4500 gives 3500 > 3000, so true, while
     * 3900 gives false.
     */
    private boolean needProcessParkInWarning() {
        String lastTime = SPHelper.getIns(InitBusiness.getContext()).getValue(KEY_PARK_IN_COMPLETE_TIME);
        if (TextUtils.isEmpty(lastTime)) {
            return false;
        }
        return (System.currentTimeMillis() - Long.parseLong(lastTime)) > 3000;
    }

    /**
     * Decodes the frame once through ParseVehicleStatus and adds one warning per failed check, in
     * a fixed order. An empty list means every check passed.
     */
    private List<QuaririaParkInWarning> processParkInWarnings(byte[] byteArr) {
        ParseVehicleStatus status = new ParseVehicleStatus(byteArr);
        List<QuaririaParkInWarning> warnings = new ArrayList<>(1);
        if (!status.isPowerClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_POWER_NOT_OFF));
        }
        if (!status.isDoorClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_DOOR_UNCLOSED));
        }
        if (!status.isTrunkClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_TRUNK_UNLOCK));
        }
        if (!status.isHoodClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_HOOD_UNCLOSED));
        }
        if (!status.isDoorLocked()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_DOOR_UNLOCK));
        }
        if (!status.isWindowClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_WINDOW_UNCLOSED));
        }
        if (!status.isSunroofClosed()) {
            warnings.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_SUNROOF_UNCLOSED));
        }
        return warnings;
    }

    private void removeWaitStandbyTimeOut() {
        if (getHandler().hasMessages(MSG_WAIT_STANDBY_TIME_OUT)) {
            LogUtils.i(this, "移除了Wait Standby的超时");
            getHandler().removeMessages(MSG_WAIT_STANDBY_TIME_OUT);
        }
    }

    private void saveParkInCompleteTime(long timestamp) {
        // Stored as a string, matching how needProcessParkInWarning parses it back.
        SPHelper.getIns(InitBusiness.getContext()).setValue(KEY_PARK_IN_COMPLETE_TIME, String.valueOf(timestamp));
    }

    private void startWaitStandbyTimeOut() {
        LogUtils.i(this, "开启了Wait Standby的超时");
        // Raises the flag after 7000 ms unless removeWaitStandbyTimeOut runs first when standby
        // arrives.
        getHandler().sendEmptyMessageDelayed(MSG_WAIT_STANDBY_TIME_OUT, WAIT_STANDBY_TIMEOUT);
    }

    /**
     * 解析泊车模块
     *
     * @param byteArr  车端数据
     * @param callback 回调
     */
    public void parseParkModel(byte[] byteArr, ParseVehicleInfoCallback callback) {
        // 收到泊入请求
        if (ParkStateManager.getInstance().noParkOutState()
                && isParkingInStart(byteArr)
                && ParkStateManager.getInstance().noReceiveParkInState()) {
            // Each block below is independent and runs in order on the same frame, so one frame
            // can fire several callbacks. Each block fires only while its state is absent, and it
            // adds that state before calling back.
            LogUtils.i(this, "收到了泊入请求，开始通知App");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_RECEIVE_PARK_IN);
            callback.onParkInStart();
        }
        // 激活了泊入，但是这时候状态又被取消了
        if (ParkStateManager.getInstance().hasReceiveParkIn()
                && ParkStateManager.getInstance().noEnableParkInStart()
                && !(ParkStatusHelper.getInstance().isApaSearchingState(byteArr) &&
                ParkStatusHelper.getInstance().isPParkGear(byteArr) &&
                ParkStatusHelper.getInstance().isAutomaticParkIn(byteArr))
                && ParkStateManager.getInstance().noRevokeParkInState()) {
            // Fires when a request was received but this frame no longer shows searching, P gear
            // and automatic park-in, before park-in start was enabled.
            LogUtils.i(this, "激活了泊入，但是状态又被取消了");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_REVOKE_PARK_IN);
            callback.revokeParkIn();
        }
        // 收到了开始泊入自检
        if (ParkStateManager.getInstance().noParkOutState()
                && isEnableParkInSelfCheck(byteArr)
                && ParkStateManager.getInstance().noEnableParkInSelfCheckState()) {
            LogUtils.i(this, "收到开始泊入自检的信号");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_ENABLE_PARK_IN_SELF_CHECK);
            callback.onEnableParkInSelfCheck();
        }
        // 收到了开始泊出自检
        if (ParkStateManager.getInstance().hasSelectDirectionState()
                && isEnableParkOutSelfCheck(byteArr)
                && ParkStateManager.getInstance().noEnableParkOutSelfCheckState()) {
            // Park-out self-check is gated on a selected direction state, whereas park-in
            // self-check only needs the absence of park-out state.
            LogUtils.i(this, "收到开始泊出自检的信号");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_ENABLE_PARK_OUT_SELF_CHECK);
            callback.onEnableParkOutSelfCheck();
        }
        // 泊入完成
        if (ParkStateManager.getInstance().noParkOutState() // 泊出不触发Complete
                && isParkInComplete(byteArr)
                && ParkStateManager.getInstance().noParkInCompleteState()) {
            // Completion starts the standby timer after the callback; the standby block below
            // cancels it.
            LogUtils.i(this, "泊入的时候收到了Complete信号");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_IN_COMPLETE);
            callback.onParkInComplete();
            // 开启wait standby的超时
            startWaitStandbyTimeOut();
        }

        // 收到了standby状态
        if (ParkStateManager.getInstance().noParkOutState()
                && ParkStateManager.getInstance().hasParkInCompleteState()
                && isParkStandby(byteArr)
                && ParkStateManager.getInstance().noCompleteToStandbyState()) {
            LogUtils.i(this, "泊入的时候收到了Standby信号");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_COMPLETE_TO_STANDBY);
            // The moment standby followed completion; the warning waits until this is more than
            // 3000 ms old.
            saveParkInCompleteTime(System.currentTimeMillis());
            // Standby arrived, so the 7-second fallback is dropped. If the timer already fired,
            // the flag stays set and the warning takes the timer path.
            removeWaitStandbyTimeOut();
        }
        // 泊入complete到standby是否有3秒的间隔
        // 泊入完成提醒
        if ((ParkStateManager.getInstance().noParkOutState())
                && (needProcessParkInWarning() && ParkStateManager.getInstance().hasCompleteToStandbyState() || isWaitStandbyTimeOut.get())
                && ParkStateManager.getInstance().noParkInCompleteWarningState()) {
            // Reaching here means the warning state was absent and either the timer expired or
            // standby was recorded over 3000 ms ago. && binds before ||, so the timer path does
            // not need the standby state.
            if (isWaitStandbyTimeOut.get()) {
                LogUtils.i(this, "泊入的时候，因为等不到Standby信号，在收到complete信号7秒之后，判断peps是否下电、上锁等");
                // Cleared so that a later cycle starts without an old expiry.
                isWaitStandbyTimeOut.set(false);
            } else {
                LogUtils.i(this, "泊入的时候，泊车状态由Complete变为Standby3秒之后，判断peps是否下电，车门、窗等是否关好，并将泊入完成回调给App");
            }
            ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_IN_COMPLETE_WARNING);
            // Replaces the stored standby time with 0.
            saveParkInCompleteTime(0);
            // Warnings are built from this same frame's closure and lock data.
            callback.onParkInCompleteWarning(processParkInWarnings(byteArr));
        }
        // 泊出完成
        if (isParkOutComplete(byteArr)
                && ParkStateManager.getInstance().noParkOutCompleteState()) {
            // Park-out completion is gated only on its own completion state, not on the absence of
            // park-out state.
            LogUtils.i(this, "收到了泊出完成信号");
            ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_OUT_COMPLETE);
            callback.onParkOutComplete();
        }
    }
}
