package com.quariria.key.business.activate;

import android.text.TextUtils;

import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.send.BleBindVerifyRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * Server verdict on the vehicle's bind data. A success carries the signature for step two.
 */
final class VehicleActivator$7 extends ActivateHelper.ResultCallback {
    private VehicleActivator activator;
    private String vin;

    VehicleActivator$7(VehicleActivator activator, String vin) {
        this.activator = activator;
        this.vin = vin;
    }

    @Override
    public final void onAuthResult(boolean isSuc, String signature, QuaririaException e) {
        // The exception is read only on failure, so it must be present whenever isSuc is false.
        AnalyticsTracker.getInstance().postStateEvent("001014014",
                vin,
                isSuc ? "1" : "0",
                isSuc ? "" : String.valueOf(e.getErrorCode()),
                isSuc ? "激活车辆第一步，服务端验证绑定车辆数据成功" : e.getErrorMsg());
        if (isSuc) {
            LogUtils.d(VehicleActivator.class.getSimpleName(), "获取激活认证数据成功_" + signature);
            //激活第二步
            //把请求信息发送到蓝牙
            VehicleActivator$10 verifyCallback = new VehicleActivator$10(activator, vin);
            // The request for step two is built from the server signature plus the VIN.
            BleBindVerifyRequest verifyBindRequest = new BleBindVerifyRequest();
            verifyBindRequest.setSignature(signature);
            verifyBindRequest.setVin(vin);
            BleDataSender dataSender = (BleDataSender) BleDeviceRegistry.getInstance().get(vin);
            Multiton receiverPool = BleReceiverPool.getInstance();
            // An empty VIN sends with a null device. Otherwise the device comes from the connector
            // stored under this VIN in the receiver pool.
            dataSender.sendToDevice(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) receiverPool.get(vin)).getBleDevice(),
                    verifyBindRequest,
                    new WriteBindVerifyCallback(verifyCallback),
                    new BindVerifyReceiveCallback(verifyCallback)
            );
        } else {
            //激活失败
            VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
            // The server error is passed through as is, subject only to the 102 to 4009 mapping.
            activator.handleActivateFailure(e);
        }
    }
}
