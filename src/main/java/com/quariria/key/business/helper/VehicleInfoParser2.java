/*
 * Handles vehicle information returned over the key connection and raises leave-car warnings. As a
 * Runnable, it verifies its stored bytes for the VIN through DKTAHelper. The decoded result goes
 * to piloted-parking dispatch when it forms a valid frame, or to vehicle-status dispatch and
 * status reporting otherwise. reportLeaveCarWarnings reads the bytes cached in ByteArrayCache for
 * a VIN and turns them into warning codes, using a configured regulation or a plugin reached
 * through reflection. It then posts an analytics event and passes the codes to the connect
 * listener.
 */
package com.quariria.key.business.helper;

import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.cache.PersonalProfileCache;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.vehicle.VehicleStatusReporter;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.ByteTools;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 车身返回信息解析.
 */
public final class VehicleInfoParser2 implements Runnable {
    private byte[] data;
    private String vin;

    /**
     * Leaves the VIN null, so run only logs an error and returns.
     */
    public VehicleInfoParser2() {
    }

    /**
     * 车身信息解析工具.
     *
     * @param vin  车辆唯一标识
     * @param data 车身返回信息
     */
    public VehicleInfoParser2(String vin, byte[] data) {
        this.data = data;
        this.vin = vin;
    }

    /**
     * A valid frame has at least 6 bytes, starts with 0x01, and its byte at index 4 must equal the
     * number of bytes after the 5-byte header. For example, 8 bytes with frame[4] = 3 passes.
     */
    private static boolean isValidFrame(byte[] frame) {
        if (frame.length < 6) {
            return false;
        }
        if (frame[0] != (byte) 0x01) {
            return false;
        }
        int payloadLength = frame[4] & 0xff;
        return payloadLength == frame.length - 5;
    }

    /**
     * 离车告警：条件满足时上报并回调告警信息.
     *
     * @param vin 车辆唯一标识
     */
    public static void reportLeaveCarWarnings(String vin) {
        // 判断是否开启了离车告警功能；未开启，不提示告警
        if (!PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).hasFeature()) {
            LogUtils.i(VehicleConnectHelper.class, "离车告警功能未打开，就不告警");
            return;
        }
        // 蓝牙是否打开,未打开的话就不推送离车告警。不调用回调函数
        if (BleTool.isBleNotEnable(InitBusiness.getContext())) {
            LogUtils.i(VehicleConnectHelper.class, "蓝牙未打开，用户主动断开蓝牙，不告警");
            return;
        }

        // 配置的解析规则有效时按规则解析，否则交给车辆信息插件
        ArrayList<Integer> warningsList;
        if (VehicleInfoRegulation.get().getRegulation() != null
                && VehicleInfoRegulation.get().getRegulation().isValid()) {
            // 处理车身信息
            warningsList = VehicleInfoConvertor
                    .getWarnResult(ByteArrayCache.getInstance().get(vin),
                            VehicleInfoRegulation.get().getRegulation());

        } else {
            warningsList = parseWarnItems(ByteArrayCache.getInstance().get(vin));
        }

        if (warningsList.isEmpty()) {
            LogUtils.i(VehicleConnectHelper.class, "无告警信息，不告警");
            return;
        }

        // 将告警项合成位掩码用于埋点
        int details = 0;
        // Each positive code n sets bit n-1, so codes 1 and 3 give 0b101 = 5. Zero and negative
        // codes are ignored, and Java masks the shift count to five bits, so code 33 sets bit 0
        // again.
        for (int i = 0; i < warningsList.size(); i++) {
            if (warningsList.get(i) > 0) {
                details |= 1 << (warningsList.get(i) - 1);
            }
        }
        AnalyticsTracker.getInstance().postEvent("001010001",
                new AnalyticsValue()
                        .put("vin", vin)
                        .put("warning", details));

        // 提示用户告警信息
        ConnectListenerDelegate.getInstance();
        // The listener receives the same list twice, once without and once with the VIN.
        ConnectListenerDelegate.getInstance().getListener()
                .onReceiveWarningsWhenLeaveCar(warningsList);
        ConnectListenerDelegate.getInstance().getListener()
                .onReceiveWarningsWhenLeaveCar(vin, warningsList);
    }

    @SuppressWarnings("rawtypes")
    private static ArrayList<Integer> parseWarnItems(byte[] data) {
        ArrayList<Integer> result = new ArrayList<>();
        // Null or empty input returns an empty list without loading the plugin.
        if (data == null || data.length == 0) {
            LogUtils.e("AwayCarAlarm", "进行车身信息解析时，参数不全!!!");
            return result;
        }

        try {
            // The plugin class is looked up by name at run time. If it is absent or the call
            // fails, the exception is logged and an empty list is returned.
            Class clazz = Class.forName("com.quariria.key.plugin.vehicle.VehicleManagerPlugin");
            Method method = clazz.getDeclaredMethod("getWarnItemList", byte[].class);
            // The Class object is passed as the target, which invoke ignores for a static method.
            // An instance method would throw here and fall to the catch.
            Object resultObject = method.invoke(clazz, (Object) data);
            // Any result other than an ArrayList also yields the empty list. The raw cast does not
            // check element types.
            if (resultObject != null && resultObject instanceof ArrayList) {
                return (ArrayList) resultObject;
            }
        } catch (Exception e) {
            LogUtils.e("AwayCarAlarm", "反射获取车辆信息管理插件出错!!!" + e.toString());
        }

        return result;
    }

    private byte[] getData() {
        return data;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(vin)) {
            LogUtils.e("ParseVehicleInfoRunnable", "车辆未连接，无法解析车辆信息");
            return;
        }

        // verifyKey receives the raw bytes given to the constructor; only a successful result
        // carrying data continues.
        Result result = DKTAHelper.getInstance().verifyKey(vin, getData());

        if (!result.isSuccess() || result.getData() == null) {
            LogUtils.e("ParseVehicleInfoRunnable", "解析车辆信息出错");
            return;
        }

        byte[] vehicleInfo = (byte[]) result.getData();
        if (vehicleInfo == null || vehicleInfo.length < 3) {
            LogUtils.e("ParseVehicleInfoRunnable", "解析车辆信息出错");
            return;
        }

        String vehicleinfoStr = ByteTools.hexBytes2String(vehicleInfo);
        LogUtils.v("ParseVehicleInfoRunnable", "车辆信息返回数据 :" + vehicleinfoStr);

        if (isValidFrame(vehicleInfo)) {
            int len = vehicleInfo[4] & 0xff;
            // Copies the payload after the 5-byte header; for example, frame[4] = 3 copies bytes 5
            // through 7.
            byte[] data = new byte[len];
            System.arraycopy(vehicleInfo, 5, data, 0, len);

            VehicleConnectManager.getInstance().get(vin);

            VehicleConnector.dispatchPilotedParking(vin, data);

        } else {

            VehicleConnectManager.getInstance().get(vin);

            VehicleConnector.dispatchVehicleStatus(vin, vehicleInfo);
            // Status reporting receives the hex string form rather than the bytes.
            VehicleStatusReporter.reportStatus(vehicleinfoStr);
        }
    }
}
