/*
 * Checks BLE frames that the vehicle sends during remote parking: challenge frames and park-info
 * frames. Each kind keeps its own last message counter. A jump in the counter is reported as fail
 * reason 1, and a trailing checksum that differs from the inverted byte sum is reported as fail
 * reason 4, both through DataReceiverCallBack.setRpaDeviceFailReason. Challenge frames are then
 * answered through the given ParkingDataSender, and park-info frames go to VehicleInfoParser and
 * its self-check, whatever the checks found. reset zeroes both counters so the next frame starts a
 * new sequence.
 */
package com.quariria.key.park.business.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.business.receiver.parser.VehicleInfoParser;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.send.ParkingDataSender;
import com.quariria.key.tools.ByteTools;

import java.util.Random;

public class VehicleParkDataReceiver {
    private VehicleInfoParser vehicleStatusParser;
    private DataReceiverCallBack receiverCallBack;
    /**
     * Zero means no frame has been seen yet; while both the stored and the incoming counter are
     * zero, the gap check and counter update are skipped.
     */
    private int lastParkInfoMsgCounter = 0;
    private int lastChallengeMsgCounter = 0;
    private Random random;

    /**
     * Without a registered callback, a fresh no-op instance is returned, so reported fail reasons
     * are dropped.
     */
    public DataReceiverCallBack getReceiverCallBack() {
        if (receiverCallBack == null) return new DataReceiverCallBack();
        return receiverCallBack;
    }

    public static class DataReceiverCallBack {
        public void setRpaDeviceFailReason(int reason) {}
    }

    public void setReceiverCallBack(DataReceiverCallBack callBack) {
        this.receiverCallBack = callBack;
    }

    public VehicleParkDataReceiver() {
        vehicleStatusParser = new VehicleInfoParser();
        random = new Random();
    }

    /**
     * Null input or a proto of another type is ignored silently; a payload under 8 bytes is logged
     * and dropped unanswered.
     */
    public void onReceiveVehicleChallengeInfo(BleWholeProtocol revResult,
                                              ParkingDataSender dataSender) {
        if (revResult == null) return;
        if (!(revResult.getProto() instanceof BleVehicleChallengeInfoResponse)) return;
        BleVehicleChallengeInfoResponse response = (BleVehicleChallengeInfoResponse)
            revResult.getProto();
        byte[] data = response.getData();
        if (data == null || data.length < 8) {
            LogUtils.i(this, "车端挑战码信息不正确");
            return;
        }
        // nextInt(10) returns 0 to 9, so about one frame in ten is logged.
        if (random.nextInt(10) == 3) {
            LogUtils.i(this, "收到挑战码，数据为：" + ByteTools.hexBytes2String(data));
        }
        processChallengeCheckSum(data);
        // The challenge answer is the XOR of the first two payload bytes; it is set on the sender
        // before answerVehicleChallenge is called with this frame's message id and serial code.
        dataSender.setChallengeResponse(data[0] ^ data[1]);
        dataSender.answerVehicleChallenge(revResult.getMsgId(), revResult.getMsgSerialCode());
    }

    /**
     * The counter sits at index 6 and the checksum in the last byte. With a stored counter of 5, a
     * new counter of 9 (gap 4 > 2) reports reason 1, while 6 or 7 does not. With 14 stored, 2
     * (difference -12, within 13) reports reason 1, but with 15 stored, 1 (difference -14) does
     * not.
     */
    private void processChallengeCheckSum(byte[] data) {
        int currentMsgCounter = data[6];
        int currentCheckSum = data[data.length - 1];
        if (this.lastChallengeMsgCounter != 0 || currentMsgCounter != 0) {
            if (currentMsgCounter - this.lastChallengeMsgCounter > 0
                && currentMsgCounter - this.lastChallengeMsgCounter > 2) {
                getReceiverCallBack().setRpaDeviceFailReason(1);
                LogUtils.i(this, "通过msgCount发现丢帧");
            }
            if (currentMsgCounter - this.lastChallengeMsgCounter < 0
                && Math.abs(currentMsgCounter - this.lastChallengeMsgCounter) <= 13) {
                getReceiverCallBack().setRpaDeviceFailReason(1);
                LogUtils.i(this, "通过msgCount发现丢帧");
            }
            this.lastChallengeMsgCounter = currentMsgCounter;
        }
        // Example: for payload bytes 0x01 and 0x02 before the checksum, the sum is 3, 3 ^ 0xFF is
        // 0xFC, so the last byte must be 0xFC.
        int calcCheckSum = 0x00;
        for (int i = 0; i < data.length - 1; i++) {
            calcCheckSum += data[i];
        }
        if (currentCheckSum != (byte)(calcCheckSum ^ 0xFF)) {
            getReceiverCallBack().setRpaDeviceFailReason(4);
            LogUtils.i(this, "msg check sum 校验失败通过");
        }
    }

    /**
     * Needs at least 12 bytes; shorter payloads are logged and not parsed.
     */
    public void onReceiveVehicleInfo(BleVehicleParkInfoResponse response, String vin,
                                     ParseVehicleInfoCallback callback) {
        byte[] data = response.getData();
        if (data == null || data.length < 12) {
            LogUtils.i(this, "车端泊车数据格式不正确");
            return;
        }
        if (random.nextInt(10) == 3) {
            LogUtils.v(this, "车辆" + vin + "的泊车数据：" + ByteTools.hexBytes2String(data));
        }
        processCheckSum(data);
        vehicleStatusParser.parseVehicleInfo(data, callback);
    }

    /**
     * Same counter and checksum rules as processChallengeCheckSum, but the counter is read from
     * index 10 and the checksum from index 11, which is the last byte of a 12-byte payload.
     */
    private void processCheckSum(byte[] data) {
        int currentMsgCounter = data[10];
        int currentCheckSum = data[11];
        if (this.lastParkInfoMsgCounter != 0 || currentMsgCounter != 0) {
            if (currentMsgCounter - this.lastParkInfoMsgCounter > 0
                && currentMsgCounter - this.lastParkInfoMsgCounter > 2) {
                getReceiverCallBack().setRpaDeviceFailReason(1);
                LogUtils.i(this, "通过msgCount发现丢帧");
            }
            if (currentMsgCounter - this.lastParkInfoMsgCounter < 0
                && Math.abs(currentMsgCounter - this.lastParkInfoMsgCounter) <= 13) {
                getReceiverCallBack().setRpaDeviceFailReason(1);
                LogUtils.i(this, "通过msgCount发现丢帧");
            }
            this.lastParkInfoMsgCounter = currentMsgCounter;
        }
        int calcCheckSum = 0x00;
        for (int i = 0; i < data.length - 1; i++) {
            calcCheckSum += data[i];
        }
        if (currentCheckSum != (byte)(calcCheckSum ^ 0xFF)) {
            getReceiverCallBack().setRpaDeviceFailReason(4);
            LogUtils.i(this, "msg check sum 校验失败通过");
        }
    }

    public void startSelfCheck(ParseVehicleInfoCallback callback) {
        LogUtils.i(this, "开始自检");
        vehicleStatusParser.startSelfCheck(callback);
    }

    public void stopSelfCheck() {
        LogUtils.i(this, "调用了终止自检");
        vehicleStatusParser.stopSelfCheck();
    }

    /**
     * Should be called when a new parking session starts; otherwise the first frame is compared
     * with the previous session's counters.
     */
    public void reset() {
        this.lastParkInfoMsgCounter = 0;
        this.lastChallengeMsgCounter = 0;
    }

}
