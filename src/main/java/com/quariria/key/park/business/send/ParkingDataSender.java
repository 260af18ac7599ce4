/*
 * Runs a repeating BLE loop that sends mobile parking data to one vehicle and answers its
 * challenge codes, with every write queued through a ParkingSenderHelper. startSendParkData sends
 * the first request, and each successful write leads, 100 ms later on the main handler, either to
 * the next request or to the end of the loop. The loop ends on disconnect or when ParkStateManager
 * reports the stop-send-data signal. Failed writes are retried, then reported once through
 * sendDataCallback as an abnormal stop. Cancel and stop only change outgoing field values and
 * raise the stop signal later.
 */
package com.quariria.key.park.business.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleParkDataSyncRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.send.base.BaseDataSender;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayList;
import java.util.List;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

public class ParkingDataSender extends BaseDataSender {
    private ParkingSenderHelper senderHelper;
    private String connectVin;

    public ParkingDataSender(String vehicleVin, @NonNull SendDataCallback callback) {
        connectVin = vehicleVin;
        sendDataCallback = callback;
        senderHelper = new ParkingSenderHelper(vehicleVin);
    }

    /**
     * Looks up the BLE receiver registered for connectVin and returns null when none is
     * registered; that null is then passed on to the helper as the target device.
     */
    private ScanResult2 getConnectDevice() {
        BleReceiverPool pool = BleReceiverPool.getInstance();
        if (pool.get(connectVin) != null) {
            return pool.get(connectVin).getBleDevice();
        } else {
            return null;
        }
    }

    /**
     * Resends the last challenge answer while challengeRetry allows it; once it refuses, the
     * failure is dropped with no report.
     */
    private void handleWriteChallengeFailure() {
        if (challengeRetry.canRetry()) {
            sendChallenge(lastChallengeRequest);
        }
    }

    /**
     * A stop signal takes precedence over retrying. Otherwise the same lastRequest is resent
     * rather than a freshly built one, and when retries are exhausted error 10070 is reported
     * through onSendAbnormalStop.
     */
    private void handleWriteFailure() {
        if (ParkStateManager.getInstance().hasStopSendData()) {
            LogUtils.i(this, "手机端泊车数据发送失败，但是有泊车结束的信号，停止发送泊车数据");
            return;
        }
        if (parkDataRetry.canRetry()) {
            realSendMobileParkData(lastRequest);
        } else if (isStop()) {
            setStop(false);
            List<QuaririaException> exceptions = new ArrayList<>();
            exceptions.add(QuaririaParkException.toQuaririaException(10070));
            sendDataCallback.onSendAbnormalStop(exceptions);
        }
    }

    /**
     * Only when the vehicle is still connected and no stop signal is present does this send the
     * next request, which keeps the loop going; the retry count is reset after that send is
     * queued.
     */
    private void handleWriteSuccess() {
        if (!VehicleConnectManager.getInstance().get(connectVin).isConnected()) {
            onReceiveDisconnect();
        } else if (ParkStateManager.getInstance().hasStopSendData()) {
            LogUtils.i(this, "收到了泊车结束的信号，停止发送泊车数据");
        } else {
            sendParkDataToBle();
            parkDataRetry.initRetryCount();
        }
    }

    /**
     * True means no abnormal stop has been reported yet; the first report sets it false and
     * nothing sets it back, so onSendAbnormalStop fires at most once per sender.
     */
    private boolean isStop = true;

    private boolean isStop() {
        return isStop;
    }

    /**
     * Reports error 4006 as an abnormal stop, guarded by the same once-only flag as the
     * write-failure path.
     */
    private void onReceiveDisconnect() {
        LogUtils.i(this, "在发泊车数据的过程中，发现断开连接了");
        List<QuaririaException> exceptions = new ArrayList<>(1);
        exceptions.add(new QuaririaException(4006));
        if (isStop()) {
            setStop(false);
            sendDataCallback.onSendAbnormalStop(exceptions);
        }
    }

    /**
     * Write outcomes are handled after a 10 ms delay on failure or 100 ms on success, on the main
     * handler; vehicle responses are ignored here because both receive handlers are empty.
     */
    private void realSendMobileParkData(BleParkDataSyncRequest request) {
        senderHelper.send(getConnectDevice(), request, new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.i(this, "手机端泊车数据发送失败");
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleWriteFailure();
                    }
                }, 10);
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.v(this, "手机端泊车数据发送成功，数据为：" + ByteTools.hexBytes2String(justWrite));
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleWriteSuccess();
                    }
                }, 100);
            }
        }, new ReceiveCallback<Object>() {
            @Override
            public void onReceive(Object response, BleWholeProtocol originalResponse) {
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
            }
        });
    }

    /**
     * Only write failures trigger action, with a retry after 200 ms; a successful write is just
     * logged.
     */
    private void sendChallenge(BleChallengeRequest request) {
        senderHelper.send(getConnectDevice(), request, new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.i(this, "手机端挑战码数据发送失败");
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleWriteChallengeFailure();
                    }
                }, 200);
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.v(this, "手机端响应挑战码数据成功");
            }
        }, new ReceiveCallback<Object>() {
            @Override
            public void onReceive(Object response, BleWholeProtocol originalResponse) {
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
            }
        });
    }

    /**
     * Stores the new request in lastRequest so that a failed write resends exactly this request.
     */
    private void sendParkDataToBle() {
        LogUtils.i(this, "sendParkDataToBle");
        lastRequest = getSyncRequest();
        realSendMobileParkData(lastRequest);
    }

    private void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * 回应车端挑战码
     */
    public void answerVehicleChallenge(byte answerMsgId, short answerSerialCode) {
        // Kept in lastChallengeRequest so that handleWriteChallengeFailure can resend the same
        // answer.
        lastChallengeRequest = getChallengerRequest(answerMsgId, answerSerialCode);
        sendChallenge(lastChallengeRequest);
    }

    /**
     * 重置数据
     */
    public void reset() {
        // Zeroes the outgoing field values, including both message counters; unlike the cancel and
        // stop calls, it does not raise the stop-send-data state.
        setRpaDeviceStatus(0);
        cancelBtnStatus = 0;
        cancelBtnStatusValid = 0;
        rpaBtnStatus = 0;
        rpaBtnStatusValid = 0;
        initGestureStatus = 0;
        rpaCheckRequest = 0;
        msgCounter = 0;
        direction = 0;
        rpaFailureReason = 0;
        challengeMsgCounter = 0;
        challengeResponse = 0;
    }

    /**
     * 调用了发送取消泊车的接口
     */
    public void sendCancelData() {
        LogUtils.i(this, "调用了发送取消泊车的接口Start");
        // Sets the cancel button status and its valid flag to 1 and clears the other fields.
        // STATE_PARK_STOP_SEND_DATA is added to ParkStateManager only after a 2000 ms main-thread
        // delay, so this call does not stop the loop before then.
        setRpaDeviceStatus(0);
        direction = 0;
        rpaFailureReason = 0;
        rpaCheckRequest = 0;
        initGestureStatus = 0;
        setCancelBtnStatus(1);
        setCancelBtnStatusValid(1);
        setRpaBtnStatus(0);
        setRpaBtnStatusValid(0);

        LogUtils.i(this, "调用了发送取消泊车的接口End");
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_STOP_SEND_DATA);
            }
        }, 2000);
    }

    /**
     * 调用了发送终止泊车的接口
     */
    public void sendStopData() {
        LogUtils.i(this, "调用了发送终止泊车的接口");
        // Same as sendCancelData, except the cancel button status and its valid flag are set to 0;
        // the same 2000 ms delay applies before the stop state is added.
        setRpaDeviceStatus(0);
        direction = 0;
        rpaFailureReason = 0;
        rpaCheckRequest = 0;
        initGestureStatus = 0;
        setCancelBtnStatus(0);
        setCancelBtnStatusValid(0);
        setRpaBtnStatus(0);
        setRpaBtnStatusValid(0);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_STOP_SEND_DATA);
            }
        }, 2000);
    }

    /**
     * 用于开启泊车
     */
    public void startSendParkData() {
        // Later requests are chained from handleWriteSuccess, so one call starts the whole loop.
        sendParkDataToBle();
    }
}
