/*
 * Applies a decoded reply to the model that was sent for it. handleReceive passes the reply to the
 * model's receive callback, then sets the model's send state from the reply's result code.
 * handleBaseReceive stores the response code of any BleBaseResponse in the static
 * BleBaseResponse.lastRes. handleReceive holds the singleton's lock and catches and prints every
 * exception it meets.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.components.dependence.exception.BleException;

public class BleResponseHandler {
    private static BleResponseHandler instance = new BleResponseHandler();

    /**
     * The field is filled when the class loads, so this normally returns that same object.
     */
    public static BleResponseHandler getInstance() {
        if (instance == null) {
            instance = new BleResponseHandler();
        }
        return instance;
    }

    /**
     * 处理接收的数据
     *
     * @param protocol
     *            协议
     */
    final synchronized void handleReceive(BleWholeProtocol protocol, BleSendModel sendModel) {
        try {
            IBaseProtocol proto = protocol.getProto();
            // A missing protocol fails with code 301 only when there is a callback to tell.
            // Without one it falls through, and a non-null model then only logs.
            if (null == proto && sendModel != null && sendModel.callback != null) {
                LogUtils.e(BleResponseHandler.class,
                    "PROTO IS NULL : " + protocol);
                sendModel.callback.onFail(new BleException(301));
                return;
            }
            if (sendModel != null && sendModel.callback != null) {
                // The callback runs before the state changes below, so it still sees the state
                // left by sending.
                sendModel.callback.onReceive(proto, protocol);
            }

            if (proto instanceof BleVehicleControlResponse) {
                BleVehicleControlResponse response = (BleVehicleControlResponse) proto;
                if (sendModel == null || response == null) {
                    LogUtils.d(this, "找不到车控返回结果对应的sendModel");
                    return;
                }
                // Results 0x04 and 0x06 set state 30, which stops BleDataSender from passing later
                // write failures to the transport. Every other result, listed or not, sets 40.
                switch (response.getResult()) {
                    case 0x00:
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x05:
                        sendModel.setSendState(40);
                        break;
                    case 0x04:
                    case 0x06:
                        sendModel.setSendState(30);
                        break;
                    default:
                        sendModel.setSendState(40);
                        break;
                }
            } else if (sendModel != null) {
                if (proto instanceof BleBaseResponse) {
                    BleBaseResponse baseResponse = (BleBaseResponse) proto;
                    byte result = baseResponse.getResult();
                    // Other replies follow the same rule plus 0x5a: result 0x5a gives 30, while
                    // result 0x00 gives 40.
                    if (result == 0x4 || result == 0x6 || result == 0x5a) {
                        sendModel.setSendState(30);
                    } else {
                        sendModel.setSendState(40);
                    }
                } else {
                    LogUtils.d(this, "非车控和车辆信息的返回结果，没有继承BleBaseResponse");
                }
            } else {
                LogUtils.d(this, "找不到非车控和车辆信息的返回结果对应的sendModel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void handleBaseReceive(BleWholeProtocol protocol) {
        IBaseProtocol baseProtocol = protocol.getProto();
        if (null == baseProtocol) {
            LogUtils.e(BleResponseHandler.class,
                "handlerBaseReceiveException IBaseProtocol is null");
            return;
        }
        if (!BleBaseResponse.class.isAssignableFrom(baseProtocol.getClass())) {
            return;
        }
        BleBaseResponse response = (BleBaseResponse) baseProtocol;
        byte res = response.getRes();
        // Needs no send model; cancelSend in BleDataSender later resets this stored value to
        // DEFAULT_RES.
        BleBaseResponse.lastRes = res;
    }
}
