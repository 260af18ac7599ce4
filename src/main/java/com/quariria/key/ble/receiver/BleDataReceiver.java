/*
 * Reassembles fragmented BLE packets from a vehicle into whole messages and routes each one by its
 * first header byte. onReceiveData groups packets in receiveModels by the short at offset 4. It
 * appends them according to the fragment flag at offset 1 and calls dispatchModel once a single
 * packet or a last fragment arrives. dispatchModel rebuilds one buffer from the first packet's
 * 12-byte header plus the body of every packet. It hands channel messages (vehicle info, debug,
 * calibration, parking, UDP ciphertext, challenge, slave auth) to their handlers, and treats
 * anything else as the reply to a sent request found by serial number in BleDeviceRegistry.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BleStbAuthInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleUDPCiphertextResponse;
import com.quariria.key.ble.transfer.dispatch.ResponseDispatcher;
import com.quariria.key.ble.transfer.worker.VehicleInfoThread;
import com.quariria.key.ble.transfer.worker.ResponseRunnable;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.helper.VehicleInfoParser2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multi.business.slave.SlaveBusinessManager;
import com.quariria.key.park.business.ParkingBusinessManager;
import com.quariria.key.tools.ByteTools;

import java.util.HashMap;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 *  信息接收者
 */
public final class BleDataReceiver {

    /* 已经接收到的结构体列表，1条消息可能由多个数据包组成 */
    private HashMap<Short, BleReceiveModel> receiveModels = new HashMap<>();

    /*当前正在处理的结构体*/
    private BleReceiveModel currentModel;

    private byte defaultType = 0x04;
    /** Supported protocol types */
    private final byte[] supportedTypes = {0x04};

    /**
     * Linear scan of supportedTypes; with the single entry 0x04, only a channel byte of 0x04
     * returns true, which decides whether a matched request is marked state 30 or 40 in
     * dispatchModel.
     */
    private boolean matchesSupportedType(byte protocolVersion) {
        boolean matched = false;
        for (byte b : supportedTypes) {
            if (b == protocolVersion) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    /**
     * Runs inside the synchronized onReceiveData, so one message is merged and dispatched before
     * the next packet is taken; the vin argument is used only for the registry lookup in the
     * fallback branch, every other branch uses model.vin.
     */
    private void dispatchModel(String vin, BleReceiveModel model) {
        /*取出所有的数据包结构体，拼接起来*/
        int length = 0;
        // Each packet carries a 12-byte header before its body; two packets of 20 and 15 bytes
        // give length 8 + 3 = 11 and a buffer of 23 bytes.
        for (byte[] data : model.dataList) {
            // 去除头尾
            length += data.length - 6 - 6;
        }
        /*存放所有数据*/
        byte[] allReceiveData = new byte[length + 12];
        /*总消息从数据包多个拆解出去*/
        int tmpLen = 12;
        // Bodies are appended in arrival order from offset 12, so in the example the first fills
        // offsets 12 to 19 and the second 20 to 22; the header slot 0 to 11 is filled afterwards
        // from the first packet only, and headers of later fragments are dropped.
        for (byte[] data : model.dataList) {
            System.arraycopy(data, 12, allReceiveData, tmpLen,
                    data.length - 12);
            tmpLen += data.length - 12;
        }
        /*取出第一包的消息即为完整消息头*/
        System.arraycopy(model.dataList.get(0), 0, allReceiveData, 0, 12);
        // The first header byte selects the channel; each isXxxType check compares it with the
        // code ResponseRunnable gives for the current GATT version, and if two codes coincide the
        // earlier branch wins.
        byte protocolVersion = allReceiveData[0];
        //解析车辆信息
        if (isVehicleInfoType(protocolVersion)) {
            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData, BleVehicleInfoResponse.class, model.vin);

                BleVehicleInfoResponse vehicleInfoResponse = (BleVehicleInfoResponse) protocol
                        .getProto();
                // Only a non-empty payload is parsed, as a job on the VehicleInfoThread worker
                // rather than on this call; a null or empty payload is only logged.
                if (null != vehicleInfoResponse.getData() && vehicleInfoResponse.getData().length > 0) {
                    byte[] vehicleInfoData = vehicleInfoResponse.getData();

                    VehicleInfoThread.getInstance().post(new
                            VehicleInfoParser2(model.vin, vehicleInfoData));
                } else {
                    LogUtils.e("BleVehicleInfoProcessor", new Exception("车辆信息返回数据为空"));
                }
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver","parse vehicle info error..." + e);
            }catch (Exception e){
                LogUtils.e("BleDataReceiver", "parse vehicle info error..." + e);
            }
            // 调试信息
        } else if (isDebugInfoType(protocolVersion)) {

            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData,BleDebugInfoResponse.class,model.vin);
                // Debug info is not tied to a sent request, so it goes straight to
                // ResponseDispatcher without a serial lookup.
                ResponseDispatcher.dispatch(protocol);
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver", "onReceiveDebugInfoPack error : " + e);
            }

            // 内部标定结果
        } else if (isInnerCalibrateType(protocolVersion)) {
            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData,BleInnerCalibrateResultResponse.class,model.vin);
                ResponseDispatcher.dispatch(protocol);
            } catch (BleException e) {
                LogUtils.e("BleDataReceiver","onReceiveInnerCalibrateInfoPack error : " + e.toString());
            }
            // 接收停车响应
        } else if (isParkInfoType(protocolVersion)) {
            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData, BleVehicleParkInfoResponse.class, model.vin);

                // Parking replies go to the parking business of this vin; a parse failure only
                // prints the stack trace.
                ParkingBusinessManager.getInstance()
                        .getParkingBusiness(model.vin)
                        .onReceiveVehicleInfo(
                                (BleVehicleParkInfoResponse) protocol.getProto(),
                                model.vin);
            } catch (BleException e) {
                e.printStackTrace();
            }
        } else if (isVehicleUdpType(protocolVersion)) {
            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData, BleVehicleUDPCiphertextResponse.class, model.vin);
                BleVehicleUDPCiphertextResponse vehicleUDPCiphertextResponse = (BleVehicleUDPCiphertextResponse) protocol
                        .getProto();
                if (null != vehicleUDPCiphertextResponse.getData() && vehicleUDPCiphertextResponse.getData().length != 0) {
                    byte[] encryptedData = vehicleUDPCiphertextResponse.getData();
                    Result result;
                    // The vehicle's property picks the decryption path: under the secure key
                    // policy the bytes go through processCertificate, otherwise verifyKey, and
                    // both yield a Result checked the same way below.
                    if (OfflineUsageCounter.isSecureKeyPolicy(VehicleConnectManager.getInstance()
                            .get(model.vin).getVehicleProperty())) {
                        result = DKTAHelper.getInstance()
                                .processCertificate(model.vin, encryptedData);
                    } else {
                        result = DKTAHelper.getInstance()
                                .verifyKey(model.vin, encryptedData);
                    }

                    // Only a successful Result whose data is a byte array reaches the connect
                    // listener as plaintext; any other outcome throws, and the catch below logs it
                    // with the Result error.
                    if (result.isSuccess() && result.getData() instanceof byte[]) {
                        byte[] plaintext = (byte[]) result.getData();
                        ConnectListenerDelegate.getInstance()
                                .getListener()
                                .onReceiveDataFromPeripheral(model.vin,
                                        plaintext);
                    } else {
                        throw new Exception("解密失败," + result.getError());
                    }
                } else {
                    LogUtils.e("BleVehicleUdpCiphertextProcessor",
                            "VehicleUdpCiphertext is empty");
                }
            } catch (BleException e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogUtils.e("BleVehicleUdpCiphertextProcessor",
                        "处理车端UDP通道密文数据失败," + e.getMessage());
            }
        }
        //车辆挑战信息
        else if(isVehicleChallengeType(protocolVersion)){
            BleWholeProtocol protocol = new BleWholeProtocol();
            try{
                protocol.byte2proto(allReceiveData, BleVehicleChallengeInfoResponse.class, model.vin);
                // The challenge handler receives the whole protocol object rather than the cast
                // response.
                ParkingBusinessManager.getInstance()
                        .getParkingBusiness(model.vin)
                        .onReceiveVehicleChallengeInfo(
                                protocol,
                                model.vin);

            } catch (BleException e) {
                e.printStackTrace();
            }

        }
        /* --------------- 从设备需要处理udp的认证协议 ------------------*/
        else if (isStbAuthType(protocolVersion)) {
            BleWholeProtocol protocol = new BleWholeProtocol();
            try {
                protocol.byte2proto(allReceiveData, BleStbAuthInfoResponse.class, model.vin);

                // Slave auth info is forwarded to the slave business registered for this vin.
                SlaveBusinessManager
                        .getInstance()
                        .get(model.vin)
                        .onReceiveAuthInfo(protocol);
            } catch (BleException e) {
                LogUtils.e(this,"onReceiveInnerCalibrateInfoPack error : " + e.toString());
            }
        } else {
            /*拆解包完成后交由应答处理器处理*/
            BleWholeProtocol protocol = new BleWholeProtocol();
            BleSendModel sendModel = null;
            boolean isParseFailed = false;
            try {
                /*头部msgSubCode*/
                short msgSerialCode = ByteTools.getShort(allReceiveData, 6);
                sendModel = BleDeviceRegistry.getInstance().get(vin).findBySerial(msgSerialCode);
                if (sendModel == null) {
                    LogUtils.e("BleDataReceiver", "未找到发送结构体，当前数据不做解析");
                    // Returning here still runs the finally block, which logs the missing request
                    // and removes the model from receiveModels.
                    return;
                }
                if(sendModel != null && sendModel.protocol != null){
                    BleProtocolAnnotation annotation = sendModel.protocol.getClass().getAnnotation(BleProtocolAnnotation.class);
                    byte protocolVerNumber = 0;
                    if (null != annotation) {
                        // The request's annotation and the current GATT version give the channel
                        // it was sent on; without the annotation the channel stays 0, which is not
                        // supported.
                        protocolVerNumber = ResponseRunnable.resolveChannel(annotation,  SDKConfigManager.getGattVersion());
                    }

                    // check supported protocol version
                    if (matchesSupportedType(protocolVerNumber)) {
                        sendModel.setSendState(30);
                    } else {
                        sendModel.setSendState(40);
                    }
                }
                // The reply is parsed into the response type the request declared; a BleException
                // sets isParseFailed and fails the request callback, while other exceptions pass
                // through finally to the catch in onReceiveData.
                protocol.byte2proto(allReceiveData, sendModel.responseType,model.vin);
            } catch (BleException e) {
                isParseFailed = true;
                LogUtils.e(this,new Throwable("解析数据包时发生异常：", e.getCause()));
                if(sendModel.callback != null){
                    sendModel.callback.onFail(e);
                }
            } finally {
                // The model is removed from receiveModels in every outcome of this branch,
                // including the early return; the channel branches above leave their model in the
                // map, where the next single or first packet with the same key clears its list.
                if (sendModel != null) {
                    LogUtils.v("BleDataReceiver", "完整数据链:\n" + sendModel.describe() + "\n" + protocol);
                    if(isParseFailed){
                        LogUtils.e("BleDataReceiver","解析失败，不处理 " + model);
                        // A failed parse goes to the base handler without the request; a good one
                        // goes to handleReceive together with its send model.
                        BleResponseHandler.getInstance().handleBaseReceive(protocol);
                    }else{
                        BleResponseHandler.getInstance().handleReceive(protocol, sendModel);
                    }

                } else {
                    LogUtils.e("BleDataReceiver", "找不到发送结构体 ： " + protocol);
                }
                /*处理完成后需要把结构体从集合中移除*/
                receiveModels.remove(model.msgSerialCode);
            }
        }
    }

    /**
     * 从设备判断收到的是否为车辆信息
     **/
    private static boolean isVehicleInfoType(byte protocolVer) {
        // Channel codes are looked up on each call, so a GATT version change in SDKConfigManager
        // applies from the next message on.
        byte code = ResponseRunnable.getVehicleInfoChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**
     * 判断是否为内部标定的
     * */
    private static boolean isInnerCalibrateType(byte protocolVer) {
        byte code = ResponseRunnable.getInnerCalibrateResultChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**
     * 从设备判断当前的是否为车端udp密文通道
     */
    private static boolean isVehicleUdpType(byte protocolVer) {
        byte code = ResponseRunnable.getVehicleUdpCiphertextChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**
     * 判断为从端认证信息
     */
    private static boolean isStbAuthType(byte protocolVer) {
        byte code = ResponseRunnable.getStbAuthInfoChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**
     * 判断是否为车辆挑战信息
     */
    private static boolean isVehicleChallengeType(byte protocolVer) {
        byte code = ResponseRunnable.getVehicleChallengeInfoChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**清除历史消息*/
    public final void clear() {
        // Drops every partly assembled message, so a middle or last fragment arriving afterwards
        // starts a new list under its key.
        receiveModels.clear();
        currentModel = null;
    }

    /**
     * 接收到的数据就在这里进行拆解
     *
     * @param recvData 当前收到的数据包
     */
    public synchronized final void onReceiveData(byte[] recvData, String vin) {
        LogUtils.v("BleDataReceiver", vin + " receive data : " + ByteTools.hexBytes2String(recvData));
        try {
            // Null packets and packets over 3000 bytes are rejected; the exception is caught at
            // the end of this method and only logged, so the caller never sees it.
            if (recvData == null ||recvData.length > 3000) {
                throw new QuaririaException("数据长度为空或者太长(>3000)");
            }
            /*索引位置*/
            short msgSubCode = ByteTools.getShort(recvData, 4);
            /*查找 subCode 对应的消息包*/
            BleReceiveModel foundModel = receiveModels.get(msgSubCode);
            // An unknown key gets a fresh model registered in receiveModels, so even a lone middle
            // or last fragment starts a message.
            if (foundModel != null) {
                /*存在在继续追加*/
                currentModel = foundModel;
            } else {
                /*不存在就新增一个消息包*/
                currentModel = new BleReceiveModel();
                currentModel.vin = vin;
                currentModel.msgSerialCode = msgSubCode;
                receiveModels.put(currentModel.msgSerialCode, currentModel);
            }
            /*分包标识*/
            short currentReceiveLen = (short) (recvData[1] & 0xFF);
            /*总长度*/
            short allLen = ByteTools.getShort(recvData, 2);
            /*这一包数据长度*/
            short currentDataLen = (short) (recvData.length - 6);
            // The byte at offset 1 is read as 0 to 255: 0xA1 marks a complete single packet, 0xF1
            // to 0xFF a first fragment, 1 the last fragment, and any other value a middle
            // fragment.
            if (0xA1 == currentReceiveLen) {
                /*无需拼包直接使用*/
                if (allLen != currentDataLen) {
                    // For a single packet the short at offset 2 must equal the packet length minus
                    // 6; a 26-byte packet needs allLen 20.
                    throw new QuaririaException("报文长度有误！！！");
                }
                currentModel.allLen = allLen;
                // Clearing drops fragments left in a reused model from an earlier message with the
                // same key.
                currentModel.dataList.clear();
                currentModel.dataList.add(recvData);

                dispatchModel(vin, currentModel);
            } else if (currentReceiveLen > 0xF0) {
                currentModel.allLen = allLen;
                currentModel.dataList.clear();
                currentModel.dataList.add(recvData);
            } else if (currentReceiveLen == 1) {
                currentModel.dataList.add(recvData);
                LogUtils.i("BleDataReceiver", "----所有包接收完成，开始处理-----" + currentReceiveLen);

                // The last fragment triggers dispatch of everything stored under this key, in
                // arrival order.
                dispatchModel(vin, currentModel);
            } else {
                currentModel.dataList.add(recvData);
                LogUtils.i("BleDataReceiver", "----等待下一包数据-----" + currentReceiveLen);
            }
        } catch (Exception e) {
            // Every failure ends here, including exceptions that are not BleException raised in
            // dispatchModel, and processing simply waits for the next packet.
            LogUtils.e("BleDataReceiver", "接受数据时发生异常：" + e.getCause());
        }
    }

    /**
     * 判断是否为停车信息
     */
    private static boolean isParkInfoType(byte protocolVer) {
        byte code = ResponseRunnable.getVehicleParkInfoChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }

    /**
     * 判断是否为调试信息
     */
    private static boolean isDebugInfoType(byte protocolVer) {
        byte code = ResponseRunnable.getDebugInfoChannel(SDKConfigManager.getGattVersion());
        return code == protocolVer;
    }
}
