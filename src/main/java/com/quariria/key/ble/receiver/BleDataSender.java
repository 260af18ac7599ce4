/*
 * Turns an annotated protocol object into one or more framed BLE packets and writes them one at a
 * time, either to a scanned device through BleManager or to a BleService. sendToDevice and send
 * both go through sendProtocol. It resolves channels from the annotations, splits the message body
 * by an MTU-derived chunk size and hands the model to sendPendingPackets. Each successful write
 * sends the next unsent packet, and only the last write reports to the transport callback. Models
 * that wait for a reply stay in sendQueue, which a main-looper handler passes to
 * BleSendQueueProcessor.
 */
package com.quariria.key.ble.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.transfer.worker.ResponseRunnable;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.OtherException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.exception.BleErrorMessages;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.registry.ReceiverRegistry;
import com.quariria.key.tools.ByteTools;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * 数据发送器
 */
public final class BleDataSender {
    /** 每包报文体的最大长度：MTU - 3 (ATT头) - 6，按发送时的 MTU 计算 */
    private static int maxChunkSize() {
        // For an MTU of 247 this gives 247 - 3 - 6 = 238 body bytes per packet. sendProtocol reads
        // it once to decide on splitting and again as the chunk size.
        return SDKConfigManager.getMTUSize() - 3 - 6;
    }
    /**
     * 协议包队列
     */
    private CopyOnWriteArrayList<BleSendModel> sendQueue = new CopyOnWriteArrayList<>();

    /**
     * Last serial handed out. nextSerial advances it, continuation packets of a split message
     * reuse its current value, and destroy reseeds it randomly.
     */
    private short serialNumber = 0;

    private Handler handler;

    /**
     * Keeps serials in 1..32767: a value at Short.MAX_VALUE or below zero is reset to 0 before the
     * pre-increment, so 32767 is followed by 1 rather than an overflowed negative.
     */
    private short nextSerial() {
        if (serialNumber >= Short.MAX_VALUE || serialNumber < 0) {
            serialNumber = 0;
        }
        return ++serialNumber;
    }

    public BleDataSender() {
        // The handler runs on the main looper, whichever thread builds the sender. Message 4112
        // runs one pass of BleSendQueueProcessor over sendQueue.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 检查发送队列
                    case 4112:
                        new BleSendQueueProcessor(handler).processSendQueue(BleDataSender.this);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Used when the model came from sendToDevice; the caller passes in the service and write
     * characteristic UUIDs read from SDKConfigManager.
     */
    private synchronized void sendWithUuids(ScanResult2 device, String serviceUuid,
        String characterUuid, byte[] data, WriteCallback callback) {
        BleManager.getInstance().write(device, serviceUuid, characterUuid, data, callback);
    }

    /**
     * Returns the live queue, not a copy. Because it is a CopyOnWriteArrayList, readers iterate a
     * snapshot while sendProtocol adds to it.
     */
    CopyOnWriteArrayList<BleSendModel> getSendQueue() {
        return sendQueue;
    }

    /** 报文发送 */
    private synchronized void sendPendingPackets(final BleSendModel model) {
        // One pass over packetQueue picks the first packet not yet marked sent and counts the
        // unsent packets, that one included. For three split packets with none sent, bytes is the
        // first packet and size is 3.
        byte[] bytes = null;
        int size = 0;
        for (BleSendModel.QueueItem pack : model.packetQueue) {
            if (pack.sent) {
                continue;
            }
            if (bytes == null) {
                bytes = pack.data;
            }
            size++;
        }
        // Reached when every packet is already marked sent; nothing is written and no callback
        // fires.
        if (bytes == null) {
            LogUtils.e("BleDataSender", "sendBytes : 无数据");
            return;
        }
        // Only sendProtocol sets state 0, so 10 marks that the first write has started. Later
        // packets and resends leave any other state unchanged.
        if (model.getSendState() == 0) {
            model.setSendState(10);
        }
        // Final copies let the callback find the exact packet it wrote and know how many were
        // pending before this write.
        final byte[] packetData = bytes;
        final int packetSize = size;
        WriteCallback writeCallback = new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("BleDataSender", "onWriteFailure，exception = " + exception
                    + "，write data =" + ByteTools.hexBytes2String(packetData));

                String messageIdS = "";
                String serialNumberS = "";
                byte[] messageId = new byte[1];
                byte[] serialNumber = new byte[2];
                // The report takes byte 0 as the message id and bytes 4-5 as the serial of the
                // written frame, so the frame must be at least 6 bytes long.
                System.arraycopy(packetData, 0, messageId, 0, 1);
                System.arraycopy(packetData, 4, serialNumber, 0, 2);
                messageIdS = "0x" + ByteTools.hexBytes2String(messageId);
                serialNumberS = "0x" + ByteTools.hexBytes2String(serialNumber);

                // The failure is posted with state 0 and the exception's code, or an empty code
                // when the exception is null, before any of the model checks below.
                AnalyticsTracker.getInstance().postEvent("001014016",
                    new AnalyticsValue().put("vin", "")
                        .put("state", 0)
                        .put("error_code",
                            exception != null ? exception.getCode() : "")
                        .put("message_id",
                            messageIdS)
                        .put("serial_number",
                            serialNumberS)
                        .put("state", 0)
                        .put("error_code",
                            exception != null ? exception.getCode() : ""));

                // A waiting model no longer in sendQueue is marked 50 and its failure is not
                // passed to transport. No-wait models are never queued, so they skip this check.
                if (!model.busy && !sendQueue.contains(model)) {
                    model.setSendState(50);
                    LogUtils.e("BleDataSender",
                        "onReceivePack before fail : " + model);
                    return;
                }
                // The transport hears of the failure only when one was given and the response
                // handler has not set state 30 for this model.
                if (model.transport != null && model.getSendState() != 30) {
                    model.transport.onWriteFailure(exception);
                }
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                if (!model.busy) {
                    LogUtils.i("BleDataSender",
                        "onWriteSuccess : " + ByteTools.hexBytes2String(justWrite));
                }

                // No exception exists on success, so error_code is always empty in these events.
                BleException exception = null;
                String messageIdS = "";
                String serialNumberS = "";
                byte[] messageId = new byte[1];
                byte[] serialNumber = new byte[2];
                // Here the fields come from justWrite, the bytes the write layer reports, while
                // the final event below reads them from packetData.
                System.arraycopy(justWrite, 0, messageId, 0, 1);
                System.arraycopy(justWrite, 4, serialNumber, 0, 2);
                messageIdS = "0x" + ByteTools.hexBytes2String(messageId);
                serialNumberS = "0x" + ByteTools.hexBytes2String(serialNumber);

                AnalyticsTracker.getInstance().postEvent("001014016",
                    new AnalyticsValue().put("vin", "")
                        .put("state", 1)
                        .put("error_code",
                            exception != null ? exception.getCode() : "")
                        .put("message_id",
                            messageIdS)
                        .put("serial_number",
                            serialNumberS)
                        .put("state", 1)
                        .put("error_code",
                            exception != null ? exception.getCode() : ""));

                // The written packet is found by array identity with packetData, not by content,
                // so two packets with equal bytes are still told apart.
                Iterator<BleSendModel.QueueItem> iterator = model.packetQueue.iterator();
                while (iterator.hasNext()) {
                    BleSendModel.QueueItem pack = iterator.next();
                    if (packetData == pack.data) {
                        pack.sent = true;
                        break;
                    }
                }
                // packetSize was counted before this write, so a value above 1 means unsent
                // packets remain, and the recursive call writes the next one. With 3 packets the
                // first two successes recurse, and only the third, seeing packetSize 1, reaches
                // the transport.
                if (packetSize > 1) {
                    LogUtils.i("BleDataSender", "发送下一包数据，总包数量 = " + packetSize);

                    sendPendingPackets(model);
                } else {
                    if (model.transport != null) {
                        // The transport is told once per message, after its last packet, with the
                        // counters of that final write.
                        model.transport.onWriteSuccess(current, total, justWrite);

                        exception = null;
                        messageIdS = "";
                        serialNumberS = "";
                        messageId = new byte[1];
                        serialNumber = new byte[2];
                        System.arraycopy(packetData, 0, messageId, 0, 1);
                        System.arraycopy(packetData, 4, serialNumber, 0, 2);
                        messageIdS = "0x" + ByteTools.hexBytes2String(messageId);
                        serialNumberS = "0x" + ByteTools.hexBytes2String(serialNumber);

                        AnalyticsTracker.getInstance().postEvent("001014016",
                            new AnalyticsValue().put("vin", "")
                                .put("state", 1)
                                .put("error_code",
                                    exception != null ? exception.getCode() : "")
                                .put("message_id",
                                    messageIdS)
                                .put("serial_number",
                                    serialNumberS)
                                .put("state", 1)
                                .put("error_code",
                                    exception != null ? exception.getCode() : ""));
                    }
                }
            }
        };
        // 写之前记录最后发送的时间戳
        if (IResendProtocol.class.isAssignableFrom(model.protocol.getClass())) {
            IResendProtocol protocol = (IResendProtocol) model.protocol;
            protocol.getResendManager().setLastSendTime(System.currentTimeMillis());
        }

        // A device, set only by sendToDevice, takes priority; otherwise the model came from send
        // and its BleService writes the bytes.
        if (model.device != null) {
            sendWithUuids(model.device, SDKConfigManager.getBleServiceUUID(),
                SDKConfigManager.getBleCharacteristicWriteUUID(), bytes,
                writeCallback);
        } else {
            sendToService(model.service, bytes, writeCallback);
        }
    }

    /**
     * 取消发送：重置 lastRes 并清理对应的接收器
     *
     * @param receiverId
     *            接收器标识
     */
    public final synchronized void cancelSend(String receiverId) {
        // Clears the response code that handleBaseReceive stores, then clears the receiver
        // registered under receiverId in ReceiverRegistry.
        BleBaseResponse.lastRes = BleBaseResponse.DEFAULT_RES;
        BleDataReceiver receiver = ReceiverRegistry.getInstance().get(receiverId);
        receiver.clear();
    }

    /**
     * 根据序列号查找消息
     * @param serialNumber 序列号
     */
    BleSendModel findBySerial(short serialNumber) {
        // Linear scan that compares the serial code of each queued model's first packet protocol
        // and returns the first match, or null.
        for (int i = 0; i < sendQueue.size(); i++) {
            BleSendModel sendModel = sendQueue.get(i);
            if (sendModel.packetQueue.get(0).protocol.getMsgSerialCode() == serialNumber) {
                return sendModel;
            }
        }
        return null;
    }

    /**
     * 发送数据到蓝牙服务
     *
     * @param service 蓝牙服务
     * @param bytes 所有数据
     * @param callback 发送回调
     */
    private synchronized void sendToService(BleService service, byte[] bytes,
        WriteCallback callback) {
        // Used when the model has no device; the callback is the one built in sendPendingPackets.
        service.sendData(bytes, callback);
    }

    /**
     * 通过蓝牙服务发送数据
     *
     * @param bleService
     *            蓝牙服务
     * @param proto
     *            协议
     * @param transport
     *            发送回调
     * @param callback
     *            接收回调
     * @return 结果
     */
    public final synchronized boolean send(BleService bleService,
        IBaseProtocol proto, WriteCallback transport, ReceiveCallback callback) {
        // A null device makes sendPendingPackets route every packet through bleService.
        return this.sendProtocol(null, bleService, proto, transport, callback);
    }

    /**
     * 发送数据
     *
     * @param deviceInfo
     *            设备
     * @param bleService
     *            蓝牙服务
     * @param proto
     *            协议
     * @param transport
     *            发送回调
     * @param callback
     *            接收回调
     * @return 结果
     */
    private synchronized boolean sendProtocol(ScanResult2 deviceInfo, BleService bleService,
        IBaseProtocol proto, WriteCallback transport, ReceiveCallback callback) {
        // Each rejection below returns false before a model exists, so nothing is queued or
        // written.
        if (proto == null) {
            LogUtils.e("BleDataSender", "send proto is null");
            this.notifyFailure("发送的协议包为空", transport);
            return false;
        }
        try {
            Class<? extends IBaseProtocol> clazz = proto.getClass();
            BleProtocolAnnotation annotation = clazz.getAnnotation(BleProtocolAnnotation.class);
            if (null == annotation) {
                this.notifyFailure("发送的数据没有协议注解", transport);
                return false;
            }
            // The GATT version picks which channel of an annotation applies, for the request and
            // for its response alike.
            final int version = SDKConfigManager.getGattVersion();
            final byte channel = ResponseRunnable.resolveChannel(annotation, version);
            Class responseType = annotation.response();
            // 这类通道不等待响应，不加入发送队列
            boolean busy = channel == ResponseRunnable.getUdpPlaintextChannel(version)
                || ResponseRunnable.isSentinel(channel);
            // For busy models channelId stays 0 and the response annotation is not required; only
            // non-busy models take channelId from their response type's annotation.
            byte channelId = 0;
            if (!busy) {
                BleProtocolAnnotation responseAnnotation =
                    (BleProtocolAnnotation) responseType.getAnnotation(BleProtocolAnnotation.class);
                if (null == responseAnnotation) {
                    this.notifyFailure("发送的数据没有响应报文的协议注解", transport);
                    return false;
                }
                channelId = ResponseRunnable.resolveChannel(responseAnnotation, version);
            }
            // The model carries both callbacks: transport for write results and callback for the
            // reply, which BleResponseHandler calls.
            BleSendModel model = new BleSendModel();
            model.responseType = responseType;
            model.device = deviceInfo;
            model.service = bleService;
            model.callback = callback;
            model.transport = transport;
            model.protocol = proto;
            model.channelId = channelId;
            model.busy = busy;
            model.setSendState(0);

            // This whole protocol supplies the full message body, and in the single-packet case it
            // also produces the packet frame itself.
            BleWholeProtocol wholeProtocol = new BleWholeProtocol();
            wholeProtocol.setProto(model.protocol, version);

            // 组装包queue
            byte[] messageBody = wholeProtocol.getMessageBody();
            if (!model.busy) {
                LogUtils.v("BleDataSender",
                    "需要发送报文体： " + ByteTools.hexBytes2String(messageBody));
            }
            if (messageBody.length <= maxChunkSize()) {
                // A body that fits is framed once with a fresh serial.
                byte[] bytes = wholeProtocol.proto2byte(nextSerial());
                BleSendModel.QueueItem pack = new BleSendModel.QueueItem(wholeProtocol, bytes);
                model.packetQueue.add(pack);
            } else {
                int totalLen = messageBody.length;
                int maxLoad = maxChunkSize();
                // Ceiling division: with 238-byte chunks a 500-byte body gives total 3, with chunk
                // lengths 238, 238 and 24.
                int total = (totalLen % maxLoad == 0) ? (totalLen / maxLoad)
                    : (totalLen / maxLoad + 1);
                for (int i = 0; i < total; i++) {
                    int length;
                    if (i == total - 1) {
                        length = totalLen - (maxLoad * i);  //最后一包的长度
                    } else {
                        length = maxLoad;
                    }
                    byte[] tempData = new byte[length];
                    System.arraycopy(messageBody, maxLoad * i, tempData, 0, length); // 拷贝数据
                    BleWholeProtocol bleWholeProtocol = new BleWholeProtocol();
                    bleWholeProtocol.setMsgId(wholeProtocol.getMsgId());
                    if (i == 0) {
                        // The first packet gets total - 0x10, so total 3 gives (byte) -13, which
                        // is 0xF3. Later packets count down, giving 2 and then 1 for total 3.
                        bleWholeProtocol.setMsgUnicode((byte) (total - 0x10));
                    } else {
                        bleWholeProtocol.setMsgUnicode((byte) (total - i));
                    }
                    bleWholeProtocol.setProto(model.protocol);
                    bleWholeProtocol.setMessageBody(tempData);
                    // Only the first packet draws a new serial and carries the full body length;
                    // later packets reuse that same serial from the field and pass -1 as the
                    // length.
                    byte[] data = (i == 0)
                            ? bleWholeProtocol.proto2byte(nextSerial(), (short) totalLen) :
                            bleWholeProtocol.proto2byte(serialNumber, (short) -1);

                    BleSendModel.QueueItem pack = new BleSendModel.QueueItem(bleWholeProtocol, data);
                    model.packetQueue.add(pack);

                }
            }
            // Only models that wait for a reply are queued. The 500 ms check is posted only when
            // none is pending, so a burst of sends shares one pass.
            if (!busy) {
                sendQueue.add(model);
                if (!handler.hasMessages(4112)) {
                    handler.sendEmptyMessageDelayed(4112, 500L);
                }
            }
            // The first write starts at once, in the caller's thread, while this sender's lock is
            // still held.
            if (model.packetQueue.size() > 0) {
                sendPendingPackets(model);
            }
        } catch (Exception e) {
            // The method returns false after an exception, and the failure is also passed to
            // transport.
            LogUtils.e("BleDataSender",
                new Throwable("发送数据时发生异常", e));
            // 发送数据异常
            this.notifyFailure("发送数据时发生异常", transport);
            return false;
        }
        return true;
    }

    /**
     * 发送数据，这里如果超过了则会进行分包发送
     *
     * @param deviceInfo
     *            发送到的目标设备信息
     * @param proto
     *            发送的协议
     * @param transport
     *            此次数据发送结果的回调
     * @param callback
     *            此次数据回传时的回调
     * @return 结果
     */
    public final synchronized boolean sendToDevice(ScanResult2 deviceInfo, IBaseProtocol proto,
                                                   WriteCallback transport, ReceiveCallback callback) {
        return this.sendProtocol(deviceInfo, null, proto, transport, callback);
    }

    /**
     * 销毁
     */
    public final void destroy() {
        LogUtils.i("BleDataSender", "BleDataSender will destroy");
        // Drops any pending queue pass and all waiting models. Writes already in flight still run
        // their callbacks, and a waiting model that then fails is marked 50 because it is no
        // longer queued.
        this.handler.removeMessages(4112);
        this.sendQueue.clear();
        // The serial is reseeded to a random value in 0..32766, and nextSerial continues from
        // there.
        serialNumber = (short) new Random().nextInt(Short.MAX_VALUE);
    }

    /**
     * 发送失败回调
     *
     * @param description 失败描述
     * @param callback 发送回调
     */
    private static void notifyFailure(String description, WriteCallback callback) {
        // With no callback the failure is dropped. Otherwise code 202 is sent, with the given
        // description replacing the standard one when non-empty.
        if (callback == null) {
            return;
        }
        BleException e = new OtherException(202,
            BleErrorMessages.getErrorMessage(202));
        if (!TextUtils.isEmpty(description)) {
            e.setDescription(description);
        }
        callback.onWriteFailure(e);
    }

    /** 重发 */
    void resend(BleSendModel sendModel) {
        // Clearing every sent flag makes sendPendingPackets start again from the first packet. A
        // split message is replayed in full with its stored frames and serials.
        Iterator<BleSendModel.QueueItem> iterator = sendModel.packetQueue.iterator();
        while (iterator.hasNext()) {
            BleSendModel.QueueItem pack = iterator.next();
            pack.sent = false;
        }
        sendPendingPackets(sendModel);
    }
}
