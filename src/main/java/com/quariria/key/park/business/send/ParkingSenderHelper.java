/*
 * Serializes BLE sends for one vehicle. Each send call wraps its arguments in a ParkingSendModel
 * and queues it, and the model is started only when nothing is in flight. realSend marks the
 * helper busy and hands the request to the device registered for connectVin. Any write or receive
 * outcome clears the busy flag and starts the next queued item before passing the outcome to the
 * caller's callback.
 */
package com.quariria.key.park.business.send;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;

import java.util.ArrayDeque;
import java.util.Queue;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

public class ParkingSenderHelper {
    private boolean isSendingState = false;
    private String connectVin;
    /**
     * Capacity 5 is only the starting size; ArrayDeque grows as needed, so add never rejects a
     * model for lack of space.
     */
    private Queue<ParkingSendModel> sendQueue = new ArrayDeque<>(5);

    public ParkingSenderHelper(String connectVin) {
        this.isSendingState = false;
        this.connectVin = connectVin;
    }

    /**
     * Runs on every write or receive outcome, so the next queued request starts before the
     * caller's callback for the finished one runs.
     */
    private void handleSendResult() {
        isSendingState = false;
        preSend();
    }

    /**
     * Does nothing while a send is in flight; the queued item waits until handleSendResult calls
     * back here. On an empty queue, poll returns null and nothing is sent.
     */
    private void preSend() {
        if (isSendingState) {
            LogUtils.v(this, "当前有数据正在发送");
        } else {
            ParkingSendModel model = sendQueue.poll();
            if (model != null) {
                realSend(model);
            }
        }
    }

    /**
     * Marks the helper busy before handing over the request. Each of the four outcome handlers
     * releases it first and then forwards to the matching callback stored in the model.
     */
    private <T> void realSend(ParkingSendModel<T> sendModel) {
        isSendingState = true;
        BleDeviceRegistry.getInstance().get(connectVin).sendToDevice(sendModel.getConnectDevice(), sendModel.getRequest(), new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                handleSendResult();
                sendModel.getWriteCallback().onWriteFailure(exception);
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                handleSendResult();
                sendModel.getWriteCallback().onWriteSuccess(current, total, justWrite);
            }
        }, new ReceiveCallback<T>() {
            @Override
            public void onReceive(T response, BleWholeProtocol originalResponse) {
                handleSendResult();
                sendModel.getReceiveCallback().onReceive(response, originalResponse);
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
                handleSendResult();
                sendModel.getReceiveCallback().onFail(exception);
            }
        });
    }

    /**
     * Holds one queued send: the target device, the request and the caller's two callbacks, with R
     * the response type given to the receive callback.
     */
    public static class ParkingSendModel<R> {
        private ScanResult2 connectDevice;

        private IBaseProtocol request;

        private WriteCallback writeCallback;

        private ReceiveCallback<R> receiveCallback;

        public ScanResult2 getConnectDevice() {
            return connectDevice;
        }

        public ReceiveCallback<R> getReceiveCallback() {
            return receiveCallback;
        }

        public IBaseProtocol getRequest() {
            return request;
        }

        public WriteCallback getWriteCallback() {
            return writeCallback;
        }

        public void setConnectDevice(ScanResult2 connectDevice) {
            this.connectDevice = connectDevice;
        }

        public void setReceiveCallback(ReceiveCallback<R> receiveCallback) {
            this.receiveCallback = receiveCallback;
        }

        public void setRequest(IBaseProtocol request) {
            this.request = request;
        }

        public void setWriteCallback(WriteCallback writeCallback) {
            this.writeCallback = writeCallback;
        }
    }

    /**
     * Queues first and then tries to send, so requests go out in call order even when one is
     * already in flight.
     */
    public <T> void send(ScanResult2 device, IBaseProtocol request,
                         WriteCallback writeCallback, ReceiveCallback<T> receiveCallback) {
        ParkingSendModel<T> model = new ParkingSendModel<>();
        model.setConnectDevice(device);
        model.setRequest(request);
        model.setWriteCallback(writeCallback);
        model.setReceiveCallback(receiveCallback);
        sendQueue.add(model);
        preSend();
    }

}
