/*
 * Sends vehicle control commands and raw UDP payloads to a connected vehicle over BLE, through one
 * shared instance. sendCommand checks the command, Bluetooth state and authorisation, and the
 * connection. It then runs a security check loaded by reflection before handing the command to a
 * CommandSender in PKI or normal mode. A per-call wrapper built by wrap routes send results to
 * that call's listener or to the listener registered with setListener, routes execution results to
 * the registered one, and posts analytics events. sendUdpData runs a lighter version of the same
 * checks and returns an error code instead of calling back.
 */
package com.quariria.key.business.sender;

import android.content.Context;
import android.text.TextUtils;

import com.a.c.i.loader.PayloadLoader;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.compat.stone.business.listener.VehicleWarningListener;
import com.quariria.key.compat.stone.business.command.CommandSender;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleCommandSendListener;
import com.quariria.key.registry.BleDeviceRegistry;

import java.util.ArrayList;

public class VehicleCommandSender {
    /**
     * Created eagerly; with the constructor private, this is the only instance, so the registered
     * listener is shared by all callers.
     */
    private static VehicleCommandSender instance = new VehicleCommandSender();
    /**
     * Read by each wrapper when a callback fires, not when the wrapper is made, so replacing it
     * redirects the callbacks of sends still in flight.
     */
    private VehicleCommandListener listener;

    /**
     * Wraps the registered listener for one sendCommand call. Send results go to that call's send
     * listener when one is set, and command outcomes are also posted as analytics events.
     */
    private VehicleWarningListener wrap(final VehicleCommandSendListener sendListener) {
        return new VehicleWarningListener() {
        @Override
        public boolean isEnableCommandRawDataReturn() {
            // With no registered listener, raw reply data is neither requested nor delivered.
            if (listener == null)
                return false;
            return listener.isEnableCommandRawDataReturn();
        }

        @Override
        public void onReceiveCommandRawData(byte[] bytes, QuaririaException e) {
            if (listener == null)
                return;
            listener.onReceiveCommandRawData(bytes, e);
        }

        @Override
        public void onSendSuccess(QuaririaVehicleCommandResponse response) {
            // The per-call listener takes priority for send results; the registered one hears them
            // only when the call passed none.
            if (sendListener != null) {
                sendListener.onSendSuccess(response);
            } else if (listener != null) {
                listener.onSendSuccess(response);
            }
        }

        @Override
        public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
            // A command code of 0 or less, or one for which CommandTool returns an empty event id,
            // posts no analytics; a failure posts state "0" with the exception's error code.
            int eventCode = response.getCommandCode();
            String eventId = "";

            if (eventCode > 0) {
                eventId = CommandTool.getEventId(eventCode);
            }
            if (!TextUtils.isEmpty(eventId)) {
                AnalyticsTracker.getInstance().postEvent(eventId, new AnalyticsValue().put(
                        "vin", response.getVin()).put("state", "0")
                        .put("key_id", DKTAHelper.getInstance().getKeyIdByVin(response.getVin()))
                        .put("error_code", e.getErrorCode()));
            }
            if (sendListener != null) {
                sendListener.onSendFail(response, e);
            } else if (listener != null) {
                listener.onSendFail(response, e);
            }
        }

        @Override
        public void onExecuting(QuaririaVehicleCommandResponse response) {
            // Execution progress and results go only to the registered listener, never to the
            // per-call one.
            if (listener != null)
                listener.onExecuting(response);
        }

        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
            int eventCode = response.getCommandCode();
            String eventId = "";

            if (eventCode > 0) {
                eventId = CommandTool.getEventId(eventCode);
            }
            // Success posts the same event fields with state "1" and a null error_code.
            if (!TextUtils.isEmpty(eventId)) {
                AnalyticsTracker.getInstance().postEvent(eventId, new AnalyticsValue().put(
                        "vin", response.getVin()).put("state", "1")
                        .put("key_id", DKTAHelper.getInstance().getKeyIdByVin(response.getVin()))
                        .put("error_code", null));
            }

            if (listener != null)
                listener.onExecuteSuccess(response);
        }

        @Override
        public void onExecuteSuccessWithWarnings(QuaririaVehicleCommandResponse response, ArrayList<Integer> arrayList) {
            // The warning codes are dropped, so the caller sees a plain success; it is posted
            // to analytics like one.
            onExecuteSuccess(response);
        }

        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
            int eventCode = response.getCommandCode();
            String eventId = "";
            if (eventCode > 0) {
                eventId = CommandTool.getEventId(eventCode);
            }
            // Execution failures are tracked exactly like send failures: state "0" with the error
            // code.
            if (!TextUtils.isEmpty(eventId)) {
                AnalyticsTracker.getInstance().postEvent(eventId, new AnalyticsValue().put("vin",
                        response.getVin()).put("state", "0")
                        .put("key_id", DKTAHelper.getInstance().getKeyIdByVin(response.getVin()))
                        .put("error_code", e.getErrorCode()));
            }
            if (listener != null)
                listener.onExecuteFail(response, e);
        }
    };
    }

    /**
     * One pair of no-op callbacks is reused for every UDP send, so no write outcome or reply from
     * those sends reaches anyone.
     */
    private WriteCallback emptyWriteListener = new NoOpWriteListener();

    private ReceiveCallback emptyResponseListener = new NoOpResponseListener();

    private VehicleCommandSender() {
    }

    public static VehicleCommandSender getInstance() {
        return instance;
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void setListener(VehicleCommandListener listener) {
        this.listener = listener;
    }

    /**
     * @param command  车控指令
     * @param listener 状态监听
     */
    public final void sendCommand(QuaririaVehicleCommand command, VehicleCommandSendListener listener) {
        // Made first so that every failure below, and the send result that comes later, reaches
        // this call's listener, whatever is sent meanwhile.
        VehicleWarningListener wrapperListener = wrap(listener);
        // A null or invalid command is reported as error 3000, with no BLE traffic.
        if (command == null || !command.isValid()) {
            LogUtils.e(VehicleCommandSender.class, "当前车控不支持");
            wrapperListener.onSendFail(new QuaririaVehicleCommandResponse().init(command),
                    new QuaririaException(3000, "当前车控不支持，请检查后再发送"));
            return;
        }

        // Requires Bluetooth to be enabled and authorisation; a non-null exception from the check
        // is reported as the send failure as it is.
        QuaririaException exception = new BlePrecheck().requireBleEnabled().requireAuth().check(InitBusiness.getContext());
        if (exception != null) {
            wrapperListener.onSendFail(new QuaririaVehicleCommandResponse().init(command), exception);
            return;
        }
        String vin = command.getVin();

        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
        // An unconnected vehicle is reported as error 4006.
        if (!vehicleConnector.isConnected()) {
            LogUtils.i(VehicleCommandSender.class, "发送车控失败，车辆未连接");
            wrapperListener.onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(4006));
            return;
        }

        // The checker class is loaded reflectively and invoked with the context and a null callback
        Object loaded;
        try {
            // A failure while building the checker is thrown to the caller, unwrapped to its cause
            // when there is one, such as the target exception of an InvocationTargetException.
            loaded = ((Class<?>) PayloadLoader.resolve(477, 27, '\0')).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
        Context context = InitBusiness.getContext();
        // Falls back to the application context cached in InitConfigCache when InitBusiness has
        // none.
        Context checkContext = context == null ? InitConfigCache.getInstance().getAppContext() : context;
        // Exceptions from the check itself propagate the same way, so sendCommand throws instead
        // of reporting to the listener, and the command is not sent.
        try {
            ((Class<?>) PayloadLoader.resolve(477, 27, '\0'))
                    .getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class)
                    .invoke(loaded, checkContext, null);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
        // PKI mode is decided per call from the connector's vehicle property, by the same test
        // CustomDataSender uses.
        boolean isPkiMode = OfflineUsageCounter.isSecureKeyPolicy(vehicleConnector.getVehicleProperty());
        // Send and execution results arrive later through wrapperListener.
        new CommandSender().setPkiMode(isPkiMode).setCommand(command).setListener(wrapperListener).send();
    }

    /**
     * 发送UDP数据包
     *
     * @param vin  车辆VIN
     * @param data UDP数据
     * @return 0 表示成功，否则为错误码
     */
    public final int sendUdpData(String vin, byte[] data) {
        // Null or empty data returns 3000 without any check or send.
        if (data == null || data.length == 0) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，数据不合法");
            return 3000;
        }

        // Only Bluetooth being enabled is required here; unlike sendCommand there is no
        // authorisation check, and the check's own error code is returned.
        QuaririaException exception = new BlePrecheck().requireBleEnabled()
                .check(InitBusiness.getContext());
        if (exception != null) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，未安全初始化");
            return exception.getErrorCode();
        }

        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
        // Returns 4006 when the vehicle is not connected.
        if (!vehicleConnector.isConnected()) {
            LogUtils.d(VehicleCommandSender.class, "发送UDP数据失败，车辆未连接");
            return 4006;
        }

        // Same reflective check as sendCommand; its failures are thrown rather than returned as a
        // code.
        Object loaded;
        try {
            loaded = ((Class<?>) PayloadLoader.resolve(477, 27, '\0')).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
        Context context = InitBusiness.getContext();
        Context checkContext = context == null ? InitConfigCache.getInstance().getAppContext() : context;
        try {
            ((Class<?>) PayloadLoader.resolve(477, 27, '\0'))
                    .getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class)
                    .invoke(loaded, checkContext, null);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }

        BleUDPPlaintextRequest udpRequest = new BleUDPPlaintextRequest();
        udpRequest.setData(data);
        // An empty vin sends to a null device, and the results go to the no-op callbacks, so the 0
        // below only means the request was handed to the registry.
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(
                (TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance()
                        .get(vin).getBleDevice()),
                udpRequest,
                emptyWriteListener, emptyResponseListener
        );

        return 0;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(t), which tells the
        // compiler the branch ends; the cast to T is unchecked, so the throwable is thrown as it
        // is.
        throw (T) thrown;
    }

}
