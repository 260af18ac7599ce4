package com.quariria.key.business.activate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.send.BleBindActivateRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * Performs the delayed bind write; cancelPendingBind can drop it before it runs.
 */
final class VehicleActivator$8 extends Handler {
    private VehicleActivator activator;

    VehicleActivator$8(VehicleActivator activator, Looper looper) {
        super(looper);
        this.activator = activator;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 2050 is acted on. It is queued by activateCallback.onSuccess with a 0 or
        // 1500 ms delay.
        if (msg.what == 2050) {
            VehicleActivator activator = this.activator;
            // The VIN is read when the message runs, not when it was queued.
            String vin = activator.vehicleProperty != null ? activator.vehicleProperty.getVin() : "";
            //写入激活数据
            LogUtils.d(VehicleActivator.class.getSimpleName(), "writeBindActivateData() ");
            VehicleActivator$6 resultCallback = new VehicleActivator$6(activator, vin);
            BleBindActivateRequest request = new BleBindActivateRequest();
            request.setVin(vin);
            // The phone number comes from the account cache after it is refreshed with the init
            // context.
            request.setPhone(AccountCache.getInstance().refresh(InitBusiness.getContext()).getPhoneNumber());
            BleDataSender dataSender = (BleDataSender) BleDeviceRegistry.getInstance().get(vin);
            Multiton receiverPool = BleReceiverPool.getInstance();
            // The device is chosen the same way as in step two: null for an empty VIN, otherwise
            // the pool connector's device.
            dataSender.sendToDevice(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) receiverPool.get(vin)).getBleDevice(),
                    request,
                    new WriteBindActivateCallback(resultCallback),
                    new BindActivateReceiveCallback(resultCallback)
            );
        }

    }
}
