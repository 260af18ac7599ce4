/*
 * Routes a decoded incoming frame by the type of its protocol object. Debug info payloads go to a
 * ResponseRunnable and inner calibration results to a CalibrateLogTask, each on a newly started
 * thread so dispatch returns at once. Frames of any other type are ignored, a null protocol is
 * logged and dropped, and any exception is printed and swallowed.
 */
package com.quariria.key.ble.transfer.dispatch;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.transfer.worker.ResponseRunnable;
import com.quariria.key.vehicle.CalibrateLogTask;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 负责将接收到的数据分发下去
 *
 */
public class ResponseDispatcher {

    public static void dispatch(BleWholeProtocol raw) {

        try {
            final IBaseProtocol proto = raw.getProto();
            if (null == proto) {
                LogUtils.e(ResponseDispatcher.class, "PROTO IS NULL : " + raw);
                return;
            }

            if (proto instanceof BleDebugInfoResponse) {
                BleDebugInfoResponse response = (BleDebugInfoResponse) proto;
                new Thread(new ResponseRunnable(response.getData())).start();
                return;
            }

            if (proto instanceof BleInnerCalibrateResultResponse) {
                BleInnerCalibrateResultResponse response = (BleInnerCalibrateResultResponse) proto;
                new Thread(new CalibrateLogTask(response.getData())).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
