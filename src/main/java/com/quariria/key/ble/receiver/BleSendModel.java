/*
 * Holds the state of one outgoing BLE request: target device, request and expected response types,
 * reply channel, encoded packets still to send, and the callback, transport and service it uses.
 * The constructor stamps the queue and activity times, setSendState refreshes the activity time at
 * states of 30 or more, and isTimedOut measures from that stamp.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKDate;

import java.util.ArrayList;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;

public final class BleSendModel {
    ScanResult2 device;

    byte channelId = 0;
    IBaseProtocol protocol;
    Class<? extends IBaseProtocol> responseType;
    ArrayList<QueueItem> packetQueue = new ArrayList<>();
    ReceiveCallback callback;
    WriteCallback transport;
    BleService service;
    private long queuedTime;

    boolean busy;
    private int sendState = 0;
    private long lastActiveTime;

    public BleSendModel() {
        this.busy = false;
        queuedTime = System.currentTimeMillis();
        lastActiveTime = System.currentTimeMillis();
    }

    public final String describe() {
        return "BleSendModel = " + "\n"
                + "发往设备:" + ((device == null) ? "unknown" : device.getName()) + "\n"
                + "发送消息类:" + ((protocol == null) ? "unknown" : protocol.getClass().getSimpleName()) + "\n"
                + "接受消息类:" + ((responseType == null) ? "unknown" : responseType.getSimpleName()) + "\n"
                + "接收消息的通道ID:" + ByteTools.hexBytes2String(new byte[]{channelId}) + "\n"
                + "消息发送状态:" + sendState + "\n"
                + "加入队列时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", queuedTime) + "\n"
                + "要发送包的个数:" + ((packetQueue == null) ? 0 : packetQueue.size());
    }

    /**
     * @return true:已经超过60秒了
     */
    final boolean isTimedOut() {
        long now = System.currentTimeMillis();
        // Strictly greater than 60000 ms: last active at 1000 and now at 61000 gives exactly
        // 60000, so not timed out, while one millisecond later it is.
        return (now - lastActiveTime) > 60000L;
    }

    final int getSendState() {
        return sendState;
    }

    final void setSendState(int state) {
        this.sendState = state;
        // Lower states leave the stamp alone, so the timeout keeps counting from creation or from
        // the last state of 30 or more.
        if (this.sendState >= 30) {
            lastActiveTime = System.currentTimeMillis();
        }
    }

    static final class QueueItem {
        byte[] data;
        BleWholeProtocol protocol;
        /**
         * Starts false for each new packet.
         */
        boolean sent;

        QueueItem(BleWholeProtocol data, byte[] bytes) {
            this.sent = false;
            this.protocol = data;
            this.data = bytes;
        }
    }
}
