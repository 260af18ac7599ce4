/*
 * Runs the vehicle self-check for remote parking. Once startSelfCheck arms it, each frame passed
 * to updateVehicleInfo is decoded into condition flags, which are sorted into unrecoverable stop
 * reasons and recoverable fail reasons. Stop reasons go to onSelfCheckStop. Fail reasons go to
 * onSelfCheckResult with code 1 and start a main-thread timeout that calls onParkStop if it
 * elapses. With neither list non-empty, a pass is reported while the shared ParkStateManager has
 * no passed state. A new list is reported only if its error codes differ from the last one, and
 * stopSelfCheck disarms the check, cancels the timeout and forgets both lists.
 */
package com.quariria.key.park.business.receiver.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.constants.ApaStatus;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;
import com.quariria.key.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ParseParkSelfCheck {
    /**
     * Message id for the self-check timeout; the handler acts only on this value.
     */
    private static final int MSG_SELF_CHECK_TIME_OUT = 1005;
    private static final long NORMAL_TIMEOUT = 32 * 1000; // 32s
    /**
     * 2 * 60 * 1000 + 2 * 1000 = 122000 ms, used when a fail reason carries a code listed in
     * needMinuteTwoMinFailed; otherwise the 32000 ms value above applies.
     */
    private static final long TWO_MINUTE_TIMEOUT = 2 * 60 * 1000 + 2 * 1000; // 2min2s

    /**
     * Created lazily by getHandler on the main looper, so timeout messages run on the main thread.
     */
    private Handler handler;
    /**
     * Stop-reason flag, rewritten by parseGearPAndEpb on every frame processed while armed.
     */
    private boolean gearPAndEpbApplied = false;
    private boolean cameraFail = false;         // 摄像头故障
    private boolean doorNotClose = false;       // 车门未关闭
    private boolean trunkNotClose = false;      // 尾箱未关闭
    private boolean rangeAtLeastThreeMetre = false; // 车辆最小前后距离至少3米
    private boolean mobileRangeToClose = false;     // 距离偏近
    private boolean mobileRangeToFar = false;       // 距离偏远
    private boolean mobilePowerNotEnough = false;   // 手机电量不足 暂不用
    private boolean vehicleStartFailed = false;     // 车辆启动失败 暂不用
    private boolean chargPlugLocked = false;        // 插枪
    /**
     * Set from isParCheckPassed on each armed frame and reset by startSelfCheck.
     */
    private boolean selfCheckPassed = false;
    private ParseVehicleInfoCallback parseCallback;
    /**
     * Callback kept for the timeout handler, which runs outside any frame; it is assigned only
     * when an armed frame arrives.
     */
    private ParseVehicleInfoCallback vehicleInfoCallback;
    /**
     * Three-bit APA status from data[7]. The door, trunk and range flags depend on it, so it is
     * decoded first.
     */
    private int apaStatus = 0;

    /**
     * 是否可以自检
     */
    private boolean canSelfCheck = false;

    /**
     * Last reported stop and fail lists, compared by error code against each new list to suppress
     * repeated reports.
     */
    private List<QuaririaException> stopReasons = new ArrayList<>(1);
    private List<QuaririaException> failReasons = new ArrayList<>(1);

    /**
     * Returns true when reasons differs from the last fail list in size or in any error code at
     * the same index. Order matters: [10010, 10007] after [10007, 10010] counts as a change, while
     * an empty list after an empty list returns false.
     */
    private boolean canCallBackCheckFail(@NonNull List<QuaririaException> reasons) {
        boolean need = true;
        if (this.failReasons == null) {
            this.failReasons = new ArrayList<>(1);
        }
        if (failReasons.size() == reasons.size()) {
            // 与上次的失败原因完全相同时不再回调
            need = false;
            for (int i = 0; i < reasons.size(); i++) {
                if (failReasons.get(i).getErrorCode() != reasons.get(i).getErrorCode()) {
                    need = true;
                    break;
                }
            }
        }
        // Recorded even when unchanged, so the next call compares against this list.
        failReasons.clear();
        failReasons.addAll(reasons);
        return need;
    }

    /**
     * Builds the recoverable list in a fixed order, so that equal conditions give equal lists for
     * canCallBackCheckFail. When nothing fails it also clears the last fail list, so a reason that
     * returns later is reported again.
     */
    private List<QuaririaException> getFailExceptions() {
        List<QuaririaException> exceptions = new ArrayList<>(1);
        if (doorNotClose) {
            exceptions.add(QuaririaParkException.toQuaririaException(10007));
        }
        if (trunkNotClose) {
            exceptions.add(QuaririaParkException.toQuaririaException(10008));
        }
        if (mobileRangeToClose) {
            exceptions.add(QuaririaParkException.toQuaririaException(10010));
        }
        if (mobileRangeToFar) {
            exceptions.add(QuaririaParkException.toQuaririaException(10011));
        }
        if (rangeAtLeastThreeMetre) {
            exceptions.add(QuaririaParkException.toQuaririaException(10009));
        }
        if (exceptions.size() == 0) {
            this.failReasons.clear();
        }
        return exceptions;
    }

    private Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Reached only if the delay set by startSelfCheckTimeOut elapses without
                    // removeSelfCheckTimeOut. It reports a stop with code 10042 to the callback of
                    // the last armed frame.
                    if (msg.what == MSG_SELF_CHECK_TIME_OUT) {
                        if (vehicleInfoCallback != null) {
                            // 发生超时了，要告诉App停止泊车
                            List<QuaririaException> exceptions = new ArrayList<>(1);
                            exceptions.add(QuaririaParkException.toQuaririaException(10042));
                            vehicleInfoCallback.onParkStop(exceptions);
                        }
                    }
                    return false;
                }
            });
        }
        return this.handler;
    }

    /**
     * Builds the unrecoverable list; a battery reading of 10 or less adds 10012. When the list is
     * empty it clears the last stop list, letting a returning reason be reported again.
     */
    private List<QuaririaException> getStopExceptions() {
        List<QuaririaException> exceptions = new ArrayList<>(1);
        if (SystemUtil.getBatteryCapacity(InitBusiness.getContext()) <= 10) {
            // 手机电量不足
            exceptions.add(QuaririaParkException.toQuaririaException(10012));
        }
        if (chargPlugLocked) {
            // 充电插枪
            exceptions.add(QuaririaParkException.toQuaririaException(10013));
        }
        if (cameraFail) {
            exceptions.add(QuaririaParkException.toQuaririaException(10004));
        }
        if (gearPAndEpbApplied) {
            exceptions.add(QuaririaParkException.toQuaririaException(10005));
        }
        if (exceptions.size() == 0) {
            this.stopReasons.clear();
        }
        return exceptions;
    }

    private boolean isCanSelfCheck() {
        return canSelfCheck;
    }

    /**
     * Same size-then-code comparison as canCallBackCheckFail, but against the last stop list.
     */
    private boolean needCallStopCheckFail(@NonNull List<QuaririaException> reasons) {
        boolean need = true;
        if (this.stopReasons == null) {
            this.stopReasons = new ArrayList<>(1);
        }
        if (stopReasons.size() == reasons.size()) {
            // 与上次的停止原因完全相同时不再回调
            need = false;
            for (int i = 0; i < reasons.size(); i++) {
                if (stopReasons.get(i).getErrorCode() != reasons.get(i).getErrorCode()) {
                    need = true;
                    break;
                }
            }
        }
        stopReasons.clear();
        stopReasons.addAll(reasons);
        return need;
    }

    /**
     * Picks the longer timeout when any reason carries one of the five listed codes. For example,
     * a list holding only 10007 gets NORMAL_TIMEOUT.
     */
    private boolean needMinuteTwoMinFailed(List<QuaririaException> fails) {
        for (QuaririaException exception : fails) {
            if (exception.getErrorCode() == 10008
                    || exception.getErrorCode() == 10009
                    || exception.getErrorCode() == 10010
                    || exception.getErrorCode() == 10011
                    || exception.getErrorCode() == 10036) {
                return true;
            }
        }
        return false;
    }

    private void parseAllDoorStatus(byte[] data) {
        // Low five bits of data[9]. The door and trunk flags rise only while apaStatus equals
        // APA_SEARCHING, which is why parseApaStatus must run first.
        int peepsByte = data[9] & 0x1F;
        // 车门关闭
        doorNotClose = peepsByte == 21 && apaStatus == ApaStatus.APA_SEARCHING;
        // 尾箱关闭
        trunkNotClose = peepsByte == 26 && apaStatus == ApaStatus.APA_SEARCHING;
    }

    private void parseApaStatus(byte[] data) {
        // Bits 4 to 6 of data[7]: for 0x35, (0x35 >> 4) & 0x07 = 3.
        apaStatus = (data[7] >> 4) & 0x07;
    }

    private void parseCamera(byte[] data) {
        // 摄像头故障
        int peepsByte = data[9] & 0x0F;
        // Bits 7 to 4 of data[4] are the four camera flags. The shift on bit 7 sign-extends to -1
        // or 0, which is why the test below masks it with 0x01.
        int cameraLeft = data[4] >> 7;
        int cameraRight = (data[4] >> 6) & 0x01;
        int cameraFront = (data[4] >> 5) & 0x01;
        int cameraBack = (data[4] >> 4) & 0x01;
        if ((cameraLeft & 0x01) == 0x01
                || cameraRight == 0x01
                || cameraFront == 0x01
                || cameraBack == 0x01
                || peepsByte == 0x04) {
            cameraFail = true;
        } else {
            cameraFail = false;
        }
    }

    private void parseChargingPlugStatus(byte[] data) {
        // 充电插枪锁止需求
        int lockReq = data[3] & 0x03;
        // Together with the two-bit lock request from data[3], this sets the flag only for request
        // 1 and when the data[9] value is not 0x0B.
        int peepsByte = data[9] & 0x1F;
        chargPlugLocked = lockReq == 1 && peepsByte != 0x0B;
    }

    /**
     * Raised when the low four bits of data[9] equal 3; the mask 0x00f equals 0x0F.
     */
    private void parseGearPAndEpb(byte[] data) {
        // 自检判断车辆是否在P挡、电子手刹是否施加
        gearPAndEpbApplied = (data[9] & 0x00f) == 0x03;
    }

    /**
     * Value 0x08 in the low five bits of data[9] raises the three-metre flag. Bits 6 and 7 of
     * data[0] select the phone distance: 1 raises mobileRangeToClose and 3 raises
     * mobileRangeToFar. All three flags need APA_SEARCHING, and the two distance flags also need
     * the data[9] value to differ from 0x0B.
     */
    private void parseMobileRange(byte[] data) {
        int peepsByte = data[9] & 0x1F;
        // APA 决策信息 最小空间大于等于3m
        rangeAtLeastThreeMetre = peepsByte == 0x08 && apaStatus == ApaStatus.APA_SEARCHING;

        // 手机距离信息 1：距离偏近 3：距离偏远
        int searchAPAStatus = (data[0] >> 6) & 3;
        // 距离过近
        mobileRangeToClose = searchAPAStatus == 1 && apaStatus == ApaStatus.APA_SEARCHING && peepsByte != 0x0B;
        // 距离过远
        mobileRangeToFar = searchAPAStatus == 3 && apaStatus == ApaStatus.APA_SEARCHING && peepsByte != 0x0B;
    }

    /**
     * 解析车辆停车过程中的车辆状态（此方法解析完之后需要回调）
     *
     * @param data 车辆状态信息
     */
    private void parseParkCondition(byte[] data, ParseVehicleInfoCallback callback) {
        // 判断当前是否有自检的逻辑
        if (isCanSelfCheck()) {
            // Frames that arrive while disarmed are dropped entirely, so the flags keep their last
            // armed values.
            vehicleInfoCallback = callback;
            parseVehicleInfo(data);
            processResult(callback);
        }
    }

    private void parseVehicleInfo(byte[] data) {
        // Must come first because the door, trunk and range parsers read apaStatus.
        parseApaStatus(data);
        parseGearPAndEpb(data);
        parseCamera(data);
        parseAllDoorStatus(data);
        parseMobileRange(data);
        parseChargingPlugStatus(data);
        selfCheckPassed = isParCheckPassed(data);
    }

    /**
     * Exactly one branch runs per frame. An unchanged stop list falls through to the fail test,
     * and an unchanged fail list falls to the last branch, which returns while either list is
     * non-empty. Repeated identical reasons therefore neither report again nor restart the timer,
     * and a pass needs both lists empty.
     */
    private void processResult(ParseVehicleInfoCallback callback) {
        // 在不可恢复的条件触发时抛出来
        if (needCallStopCheckFail(getStopExceptions())) {
            // A stop cancels any running fail timeout.
            removeSelfCheckTimeOut();
            LogUtils.i(this, "自检遇到不可恢复的失败");
            callback.onSelfCheckStop(getStopExceptions());
        }
        // 在进入自检后，程序持续分析接收车端状态数据是否满足可恢复自检失败条件，
        // 如有满足，则触发回调，引导手机位置，但不中止自检：
        else if (canCallBackCheckFail(getFailExceptions())) {
            LogUtils.i(this, "自检过程中收到了自检失败的信号");
            callback.onSelfCheckResult(1, getFailExceptions());

            // 开始倒计时
            if (needMinuteTwoMinFailed(getFailExceptions())) {
                // startSelfCheckTimeOut replaces any earlier timer, so each changed fail list gets
                // a fresh countdown.
                startSelfCheckTimeOut(TWO_MINUTE_TIMEOUT);
            } else {
                startSelfCheckTimeOut(NORMAL_TIMEOUT);
            }
        }
        // 在满足自检通过条件后，触发自检通过的回调，停止自检。
        else {
            if (getStopExceptions().size() > 0
                    || getFailExceptions().size() > 0) {
                LogUtils.i(this, "当前有未解除的异常，此处执行返回");
                return;
            }
            // All reasons are gone, so the timer is cancelled even if the pass condition is not
            // yet met.
            removeSelfCheckTimeOut();
            if (selfCheckPassed && ParkStateManager.getInstance().noSelfCheckPassed()) {
                LogUtils.i(this, "===自检成功===");
                ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_SELF_CHECK_PASSED);
                List<QuaririaException> exceptions = new ArrayList<>(1);
                // Result 0 with the code-0 exception signals a pass, against result 1 for
                // recoverable failures.
                exceptions.add(QuaririaParkException.toQuaririaException(0));
                callback.onSelfCheckResult(0, exceptions);
            }
        }
    }

    private void removeSelfCheckTimeOut() {
        if (getHandler().hasMessages(MSG_SELF_CHECK_TIME_OUT)) {
            LogUtils.i(this, "移除了自检失败的超时");
            getHandler().removeMessages(MSG_SELF_CHECK_TIME_OUT);
        }
    }

    private void setCanSelfCheck(boolean self) {
        LogUtils.i(this, self ? "可以开始自检了" : "停止自检了");
        canSelfCheck = self;
    }

    private void startSelfCheckTimeOut(long timeOut) {
        LogUtils.i(this, "开始了自检失败的超时，超时时间为：" + timeOut);
        // Cancelling first keeps at most one timeout message queued.
        removeSelfCheckTimeOut();
        getHandler().sendEmptyMessageDelayed(MSG_SELF_CHECK_TIME_OUT, timeOut);
    }

    /**
     * Both ParkStatusHelper checks must hold on the same frame.
     */
    public boolean isParCheckPassed(byte[] byteArr) {
        // 同时满足：允许远程泊车、App请求泊车主开关
        return ParkStatusHelper.getInstance().isRemoteParkEnable(byteArr) &&
                ParkStatusHelper.getInstance().isRequestPressParkingSwitch(byteArr);
    }

    /**
     * Clears only the pass flag. The reason lists are emptied by stopSelfCheck.
     */
    void startSelfCheck(@NonNull ParseVehicleInfoCallback callback) {
        parseCallback = callback;
        selfCheckPassed = false;
        setCanSelfCheck(true);
    }

    /**
     * Disarms first so no further frame is processed. It then cancels the timer and empties both
     * lists, so the next run reports its first reasons.
     */
    void stopSelfCheck() {
        setCanSelfCheck(false);
        removeSelfCheckTimeOut();
        if (failReasons != null) {
            failReasons.clear();
        }
        if (stopReasons != null) {
            stopReasons.clear();
        }
    }

    /**
     * Entry point for each vehicle frame; frames are processed only after startSelfCheck has armed
     * the check.
     */
    void updateVehicleInfo(byte[] data) {
        parseParkCondition(data, parseCallback);
    }
}
