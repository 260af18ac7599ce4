/*
 * Holds the parking status values the app reports to the vehicle and builds the two outgoing BLE
 * request objects from them. Other code updates the status through the setters. getSyncRequest
 * then copies every status field, the phone's current battery level and a rolling 0–15 message
 * counter into a BleParkDataSyncRequest. getChallengerRequest builds a challenge reply that echoes
 * the given message id and serial code, using its own separate counter and the last challenge
 * response set. SendDataCallback lets a listener learn that sending stopped abnormally, along with
 * the list of exceptions collected.
 */
package com.quariria.key.park.business.send.base;

import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleParkDataSyncRequest;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.send.RetrySendManager;
import com.quariria.key.util.SystemUtil;

import java.util.List;

public class BaseDataSender {
    /**
     * Copied unchanged into every sync request and never checked here, so callers decide which
     * values are meaningful.
     */
    protected int direction;
    protected BleParkDataSyncRequest lastRequest;
    protected BleChallengeRequest lastChallengeRequest;
    protected SendDataCallback sendDataCallback;
    protected RetrySendManager parkDataRetry = new RetrySendManager();
    protected RetrySendManager challengeRetry = new RetrySendManager();

    protected int rpaDeviceStatus;
    protected int cancelBtnStatus = 0;
    protected int cancelBtnStatusValid = 0;
    protected int rpaBtnStatus = 0;
    protected int rpaBtnStatusValid = 0;
    protected int initGestureStatus = 0;
    protected int rpaCheckRequest = 0;

    protected int rpaFailureReason;

    /**
     * Next parking-data counter value; only getParkingMsgCount advances it, so this sequence is
     * independent of challengeMsgCounter.
     */
    protected int msgCounter = 0;

    protected int challengeMsgCounter = 0;
    /**
     * Last value passed to setChallengeResponse; every challenge reply carries it cast to a byte,
     * so only its low 8 bits are sent.
     */
    protected int challengeResponse = 0;


    /**
     * 返回挑战应答计数器
     * 1.每次调用递增，超过 0x0F 后置 0
     *
     * @return 当前计数器
     */
    private int getChallengeMsgCount() {
        // The range check runs before the post-increment. When the counter is 15 the call returns
        // 15 and leaves 16, and the next call resets it and returns 0, so callers see 0..15
        // repeating. A negative value also restarts at 0.
        if (challengeMsgCounter > 0x0F || challengeMsgCounter < 0) {
            challengeMsgCounter = 0;
        }
        return challengeMsgCounter++;
    }

    /**
     * 返回泊车数据计数器
     * 1.每次调用递增，超过 0x0F 后置 0
     *
     * @return 当前计数器
     */
    private int getParkingMsgCount() {
        // Same wrap as the challenge counter: the returned values cycle 0, 1, …, 15, 0, and any
        // out-of-range value restarts the sequence at 0.
        if (msgCounter > 0x0F || msgCounter < 0) {
            msgCounter = 0;
        }
        return msgCounter++;
    }


    /**
     * 返回当前手机电池电量
     */
    protected int getBatteryCapacity() {
        // Read from the application context on every call, so each sync request carries a fresh
        // battery reading.
        return SystemUtil.getBatteryCapacity(InitBusiness.getContext());
    }

    public int getChallengeResponse() {
        return challengeResponse;
    }

    /**
     * 创建挑战应答
     *
     * @return 挑战应答数据
     */
    public BleChallengeRequest getChallengerRequest(byte answerMsgId, short answerSerialCode) {
        BleChallengeRequest request = new BleChallengeRequest();
        // Each call consumes one counter value, so a reply that is built but never sent still
        // advances the challenge sequence.
        request.setMsgCounter((byte) getChallengeMsgCount());
        request.setRpaResponse((byte) getChallengeResponse());
        request.setAnswerMsgId(answerMsgId);

        request.setAnswerSerialCode(answerSerialCode);
        return request;
    }

    public int getRpaBtnStatus() {
        return rpaBtnStatus;
    }

    public int getRpaBtnStatusValid() {
        return rpaBtnStatusValid;
    }

    public int getRpaCheckRequest() {
        return rpaCheckRequest;
    }

    /**
     * 组合泊车数据
     */
    protected BleParkDataSyncRequest getSyncRequest() {
        // Logs the current field values just before they are copied into the request, so the log
        // shows exactly what is about to be sent.
        LogUtils.i(this, "rpaCheckRequest：" + rpaCheckRequest
                + "\r\n"
                + "rpaDeviceStatus：" + rpaDeviceStatus
                + "\r\n"
                + "rpaCheckRequest：" + rpaCheckRequest
                + "\r\n"
                + "cancelBtnStatus：" + cancelBtnStatus
                + "\r\n"
                + "cancelBtnStatusValid：" + cancelBtnStatusValid
                + "\r\n"
                + "rpaBtnStatus：" + rpaBtnStatus
                + "\r\n"
                + "rpaBtnStatusValid：" + rpaBtnStatusValid
                + "\r\n"
                + "initGestureStatus：" + initGestureStatus
                + "\r\n");
        BleParkDataSyncRequest request = new BleParkDataSyncRequest();
        request.setRpaCheckRequest(rpaCheckRequest);
        request.setRpaDeviceStatus(rpaDeviceStatus);
        request.setCancelBtnStatus(cancelBtnStatus);
        request.setCancelBtnStatusValid(cancelBtnStatusValid);
        request.setRpaBtnStatus(rpaBtnStatus);
        request.setRpaBtnStatusValid(rpaBtnStatusValid);
        request.setInitGestureStatus(initGestureStatus);
        // The battery level is the only value obtained at build time rather than taken from a
        // field set earlier.
        request.setBatteryCapacity(getBatteryCapacity());
        request.setDirection(direction);
        request.setRpaFailureReason(rpaFailureReason);
        // Set last; every call advances the parking counter, so two requests built from identical
        // status values still differ in their counter.
        request.setMsgCounter(getParkingMsgCount());
        return request;
    }

    public void setCancelBtnStatus(int cancelBtnStatus) {
        this.cancelBtnStatus = cancelBtnStatus;
    }

    public void setCancelBtnStatusValid(int cancelBtnStatusValid) {
        this.cancelBtnStatusValid = cancelBtnStatusValid;
    }

    public void setChallengeResponse(int challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInitGestureStatus(int initGestureStatus) {
        this.initGestureStatus = initGestureStatus;
    }

    public void setRpaBtnStatus(int rpaBtnStatus) {
        this.rpaBtnStatus = rpaBtnStatus;
    }

    public void setRpaBtnStatusValid(int rpaBtnStatusValid) {
        this.rpaBtnStatusValid = rpaBtnStatusValid;
    }

    public void setRpaCheckRequest(int rpaCheckRequest) {
        this.rpaCheckRequest = rpaCheckRequest;
    }

    public void setRpaDeviceStatus(int rpaDeviceStatus) {
        this.rpaDeviceStatus = rpaDeviceStatus;
    }

    public void setRpaFailureReason(int rpaFailureReason) {
        this.rpaFailureReason = rpaFailureReason;
    }

    /**
     * Implemented by whoever owns the sender; errorList carries the exceptions that led to the
     * stop.
     */
    public interface SendDataCallback {
        /**
         * 表示数据发送异常停止。
         */
        void onSendAbnormalStop(List<QuaririaException> errorList);
    }
}
