/*
 * Sends one vehicle-control command over BLE and turns the vehicle's reply into listener
 * callbacks. send() builds a plain or PKI request and arms a main-thread timeout keyed by the
 * command tag. It then hands the request to the device registry, along with a write callback and a
 * receive callback chosen by mode. The callbacks and the timeout share the command, listener and
 * lastResult fields. Final results cancel the timeout, while result 4 leaves it armed so the
 * timeout later reports an execution failure. When the listener asks for raw data, or the reply
 * arrives outside the 90 channel, payloads skip result parsing and go to the raw-data callbacks.
 */
package com.quariria.key.compat.stone.business.command;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.ResultCode;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BlePKIVehicleControlResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.ble.bean.send.BlePKIVehicleControlRequest;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKDate;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayList;
import com.quariria.key.compat.stone.business.listener.VehicleWarningListener;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * Each field is read when a callback runs, not when send() is called. Calling setCommand or
 * setListener after send() therefore changes what later callbacks report for the request already
 * in flight.
 */
public class CommandSender {

    /**
     * 命令
     */
    private QuaririaVehicleCommand command;
    /**
     * 监听
     */
    private VehicleWarningListener listener;
    /**
     * 是否为PKI模式，默认为false
     */
    private boolean pkiMode;
    /**
     * 最近一次车端返回的结果，-1表示尚未收到
     */
    private int lastResult = -1;

    public CommandSender() {
    }

    /**
     * setCommand must be called first. Without a command, send() throws IllegalArgumentException
     * before anything is posted or written.
     */
    public final void send() {
        if (command == null) {
            throw new IllegalArgumentException("You must set one command");
        }
        // The plain request is built first and replaced when pkiMode is set, so the PKI and plain
        // paths send the same VIN and value.
        IBaseProtocol bleRequest = new BleVehicleControlRequest(command.getVin(), command.getValue());
        if (pkiMode) {
            bleRequest = new BlePKIVehicleControlRequest(command.getVin(), command.getValue());
        }
        // Any timeout still pending for this tag is cancelled, and the result from a previous send
        // is forgotten. A resend therefore starts with a fresh timeout, and lastResult is not 4
        // until a new reply says so.
        removeTimeout();
        lastResult = -1;
        byte commandTag = command.getCommandTag();
        int timeOut = command.getTimeout();
        // Command timeouts are in seconds. A timeout of zero or less arms no timer, so only a
        // write failure or a reply ends the exchange. Example: a timeout of 10 posts timeoutTask
        // 10000 ms after the current uptime.
        if (timeOut > 0) {
            long now = SystemClock.uptimeMillis();
            long callbackTime = now + timeOut * 1000;
            // 以命令tag作为token，便于之后移除超时回调
            MainHandler.getInstance().postAtTime(timeoutTask, commandTag, callbackTime);
            // The first logged time is callbackTime minus the timeout, which is just the send
            // moment.
            LogUtils.i(CommandSender.class, "启动超时监听:", "命令tag:" + commandTag, "当前时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", callbackTime - timeOut * 1000), "回调时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", callbackTime));
        }
        if (pkiMode) {
            // An empty VIN passes a null device; otherwise the device comes from the receiver pool
            // for that VIN. The PKI branch registers pkiControlCallback and the plain branch
            // registers vehicleControlCallback, so replies are parsed with the type matching the
            // request.
            BleDeviceRegistry.getInstance().get(command.getVin()).sendToDevice(TextUtils.isEmpty(command.getVin()) ? null : BleReceiverPool.getInstance().get(command.getVin()).getBleDevice(), bleRequest, writeCallback, pkiControlCallback);
        } else {
            BleDeviceRegistry.getInstance().get(command.getVin()).sendToDevice(TextUtils.isEmpty(command.getVin()) ? null : BleReceiverPool.getInstance().get(command.getVin()).getBleDevice(), bleRequest, writeCallback, vehicleControlCallback);
        }
    }

    /**
     * Reports only the write stage. Success just logs, and the outcome then comes from a receive
     * callback or the timeout.
     */
    private WriteCallback writeCallback = new WriteCallback() {
        @Override
        public void onWriteFailure(BleException exception) {
            LogUtils.i(CommandSender.class, "writeCmd onWriteFailure " + exception.toString());
            // A failed write cancels the timeout, so no second 3002 failure follows the 4006
            // failure reported here.
            removeTimeout();
            if (isRawDataEnabled()) {
                dispatchRawData(null, new QuaririaException(4006));
            } else {
                //同步发送失败
                (listener == null ? new VehicleWarningListener() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(4006));
            }
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LogUtils.i(CommandSender.class, "writeCmd onWriteSuccess");
            // 同步发送成功
        }
    };

    /**
     * A null protocol counts as the 90 channel and returns false. Only a non-null protocol whose
     * message id is not 90 routes the reply to the raw-data path.
     */
    private static boolean isNon90Channel(BleWholeProtocol protocol) {
        if (protocol != null && !protocol.is90MsgId()) {
            LogUtils.v("CommandSender", "非90通道返回车控结果数据");
            return true;
        }
        return false;
    }

    /**
     * Handles replies to plain requests. Both receive callbacks follow the same steps: extract,
     * raw-data check, record the result, cancel the timeout on a final result, then map the result
     * byte to one listener method.
     */
    private ReceiveCallback<BleVehicleControlResponse> vehicleControlCallback = new ReceiveCallback<BleVehicleControlResponse>() {
        @Override
        public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
            LogUtils.i(CommandSender.class, "writeCmd onFail " + exception.toString());
            // Link-level failures end the exchange like a write failure, but carry the BLE
            // exception instead of code 4006.
            removeTimeout();
            if (isRawDataEnabled()) {
                dispatchRawData(null, new QuaririaException(exception));
            } else {
                //同步发送失败
                (listener == null ? new VehicleWarningListener() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(exception));
            }
        }

        @Override
        public void onReceive(BleVehicleControlResponse bleBaseResponse, BleWholeProtocol wholeProtocol) {
            LogUtils.i(CommandSender.class, "writeCmd onReceive " + bleBaseResponse.toString() + " , bean: " + command);
            BleBaseResponse response = bleBaseResponse;
            // Defaults of zero and an empty array remain only if the response matches neither
            // class. The hex log below then still has bytes to print.
            byte result = 0;
            byte reason = 0;
            byte[] data = new byte[0];
            if (response instanceof BlePKIVehicleControlResponse) {
                result = response.getResult();
                reason = ((BlePKIVehicleControlResponse) response).getReason();
                data = ((BlePKIVehicleControlResponse) response).getData();
            } else if (response instanceof BleVehicleControlResponse) {
                result = response.getResult();
                reason = ((BleVehicleControlResponse) response).getReason();
                data = ((BleVehicleControlResponse) response).getData();
            }
            // 非90通道或App要求裸数据时，直接回调原始数据
            if (isNon90Channel(wholeProtocol) || isRawDataEnabled()) {
                // The raw path cancels the timeout whatever the result byte says and does not
                // update lastResult. Result parsing and the mapped listener methods are skipped
                // entirely.
                removeTimeout();
                dispatchRawData(data, null);
                return;
            }
            LogUtils.i(CommandSender.class, "返回状态:" + ResultCode.VehicleCommandResult.getStatusStr(bleBaseResponse.getResult()), "对应车控指令:" + command);
            LogUtils.i(CommandSender.class, "车控指令返回结果" + "result: " + ByteTools.hexBytes2String(new byte[]{result}) + ",reason:" + ByteTools.hexBytes2String(new byte[]{reason}) + "," + " 完整数据： " + ByteTools.hexBytes2String(data));

            // The byte widens to int with its sign, so a result byte of 0x84 is stored as -124.
            // That value can never equal the 4 that timeoutTask checks for.
            lastResult = result;
            // Results 0, 1, 2, 3 and 5 are final and cancel the timeout. Results 4, 6 and any
            // unlisted value leave it armed. For example, after a result of 6 (executing), a later
            // final reply or the timeout still ends the exchange.
            if (bleBaseResponse.getResult() == 0 || 1 == bleBaseResponse.getResult() || 2 == bleBaseResponse.getResult() || 3 == bleBaseResponse.getResult() || 5 == bleBaseResponse.getResult()) {
                removeTimeout();
            }

            // A null listener is replaced by a fresh VehicleWarningListener at every call, so
            // reporting never throws on a missing listener.
            ArrayList<Integer> notice;
            // 成功、失败、有警告
            QuaririaVehicleCommandResponse quaririaVehicleCommandResponse = new QuaririaVehicleCommandResponse().init(command);
            quaririaVehicleCommandResponse.setResult(result);
            quaririaVehicleCommandResponse.setReason(reason);
            // errCode stays 0 for the success, sent and executing cases, and the final log looks
            // up the description for whatever value ends up here.
            int errCode = 0;
            switch (result) {
                // 车控成功
                case 0:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccess(quaririaVehicleCommandResponse);
                    LogUtils.i(CommandSender.class, "车控成功 ：" + command);
                    break;
                // 车控成功并且有警告
                case 1:
                    // For result 1, the reason byte is expanded into a list of notice codes rather
                    // than an error code.
                    notice = ResultCode.SuccessWithNotice.getNotice(reason);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccessWithWarnings(quaririaVehicleCommandResponse, notice);
                    LogUtils.i(CommandSender.class, "车控成功但需提醒 ：" + command);
                    break;
                // 车控条件不足
                case 2:
                    // For result 2, the reason byte is mapped to an error code through the
                    // ConditionNotEnough table. Result 3 uses the Fail table instead, so the same
                    // reason byte can give different codes.
                    errCode = ResultCode.getErrcode(reason, ResultCode.ConditionNotEnough.class);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
                // 车控失败
                case 3:
                    errCode = ResultCode.getErrcode(reason, ResultCode.Fail.class);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
                // 命令下发给车端，车端没有执行结果
                case 4:
                    (listener == null ? new VehicleWarningListener() : listener).onSendSuccess(quaririaVehicleCommandResponse);
                    break;
                // 执行成功
                case 5:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccess(quaririaVehicleCommandResponse);
                    break;
                // 车控命令执行中
                case 6:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuting(quaririaVehicleCommandResponse);
                    break;
                // An unknown result reports failure 9999, but the timeout was not cancelled above.
                // It can therefore still fire later and report a send failure with 3002.
                default:
                    errCode = 9999;
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
            }
            LogUtils.i(CommandSender.class, "车控结果: " + result + ", errCode : " + errCode + ", reason : " + reason + ", description : " + QuaririaErrorCode.getErrorCodeDes(errCode));
        }
    };

    /**
     * Mirrors vehicleControlCallback for PKI requests. Because the parameter is already a
     * BlePKIVehicleControlResponse, the first instanceof branch handles every non-null reply.
     */
    private ReceiveCallback<BlePKIVehicleControlResponse> pkiControlCallback = new ReceiveCallback<BlePKIVehicleControlResponse>() {
        @Override
        public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
            LogUtils.i(CommandSender.class, "writeCmd onFail " + exception.toString());
            // Cancelling here stops a later timeout from adding a 3002 report after this link
            // failure.
            removeTimeout();
            if (isRawDataEnabled()) {
                dispatchRawData(null, new QuaririaException(exception));
            } else {
                //同步发送失败
                (listener == null ? new VehicleWarningListener() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(exception));
            }
        }

        @Override
        public void onReceive(BlePKIVehicleControlResponse blePKIVehicleControlResponse, BleWholeProtocol wholeProtocol) {
            LogUtils.i(CommandSender.class, "writeCmd onReceive " + blePKIVehicleControlResponse.toString() + " , bean: " + command);
            BleBaseResponse response = blePKIVehicleControlResponse;
            byte result = 0;
            byte reason = 0;
            byte[] data = new byte[0];
            if (response instanceof BlePKIVehicleControlResponse) {
                result = response.getResult();
                reason = ((BlePKIVehicleControlResponse) response).getReason();
                data = ((BlePKIVehicleControlResponse) response).getData();
            } else if (response instanceof BleVehicleControlResponse) {
                result = response.getResult();
                reason = ((BleVehicleControlResponse) response).getReason();
                data = ((BleVehicleControlResponse) response).getData();
            }
            // 非90通道或App要求裸数据时，直接回调原始数据
            if (isNon90Channel(wholeProtocol) || isRawDataEnabled()) {
                removeTimeout();
                dispatchRawData(data, null);
                return;
            }
            LogUtils.i(CommandSender.class, "返回状态:" + ResultCode.VehicleCommandResult.getStatusStr(blePKIVehicleControlResponse.getResult()), "对应车控指令:" + command);
            LogUtils.i(CommandSender.class, "车控指令返回结果" + "result: " + ByteTools.hexBytes2String(new byte[]{result}) + ",reason:" + ByteTools.hexBytes2String(new byte[]{reason}) + "," + " 完整数据： " + ByteTools.hexBytes2String(data));

            // This is the same sign-extended store as the plain path. Only a result byte of
            // exactly 4 makes the timeout report an execution failure instead of a send failure.
            lastResult = result;
            // The final-result set is the same as on the plain path, so both modes keep the
            // timeout armed for results 4 and 6.
            if (blePKIVehicleControlResponse.getResult() == 0 || 1 == blePKIVehicleControlResponse.getResult() || 2 == blePKIVehicleControlResponse.getResult() || 3 == blePKIVehicleControlResponse.getResult() || 5 == blePKIVehicleControlResponse.getResult()) {
                removeTimeout();
            }

            ArrayList<Integer> notice;
            // 成功、失败、有警告
            QuaririaVehicleCommandResponse quaririaVehicleCommandResponse = new QuaririaVehicleCommandResponse().init(command);
            quaririaVehicleCommandResponse.setResult(result);
            quaririaVehicleCommandResponse.setReason(reason);
            int errCode = 0;
            // Each result maps to the same listener method as in vehicleControlCallback. A
            // listener therefore cannot tell from the callback alone whether PKI mode was used.
            switch (result) {
                // 车控成功
                case 0:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccess(quaririaVehicleCommandResponse);
                    LogUtils.i(CommandSender.class, "车控成功 ：" + command);
                    break;
                // 车控成功并且有警告
                case 1:
                    notice = ResultCode.SuccessWithNotice.getNotice(reason);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccessWithWarnings(quaririaVehicleCommandResponse, notice);
                    LogUtils.i(CommandSender.class, "车控成功但需提醒 ：" + command);
                    break;
                // 车控条件不足
                case 2:
                    errCode = ResultCode.getErrcode(reason, ResultCode.ConditionNotEnough.class);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
                // 车控失败
                case 3:
                    errCode = ResultCode.getErrcode(reason, ResultCode.Fail.class);
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
                // 命令下发给车端，车端没有执行结果
                case 4:
                    (listener == null ? new VehicleWarningListener() : listener).onSendSuccess(quaririaVehicleCommandResponse);
                    break;
                // 执行成功
                case 5:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteSuccess(quaririaVehicleCommandResponse);
                    break;
                // 车控命令执行中
                case 6:
                    (listener == null ? new VehicleWarningListener() : listener).onExecuting(quaririaVehicleCommandResponse);
                    break;
                default:
                    errCode = 9999;
                    (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(quaririaVehicleCommandResponse, new QuaririaException(errCode));
                    break;
            }
            LogUtils.i(CommandSender.class, "车控结果: " + result + ", errCode : " + errCode + ", reason : " + reason + ", description : " + QuaririaErrorCode.getErrorCodeDes(errCode));
        }
    };

    /**
     * Fires only when no final result cancelled it first. It reports 3002 on the raw channel, or
     * as an execution failure if the last reply for the command had result 4, otherwise as a
     * send failure.
     */
    private Runnable timeoutTask = new Runnable() {
        // Runs on the main handler at the posted uptime. The raw-data check is made again when it
        // fires, so a listener that changes its answer meanwhile decides the channel here.
        @Override
        public void run() {
            LogUtils.i(CommandSender.class, "车控超时 ： " + command);
            if (isRawDataEnabled()) {
                dispatchRawData(null, new QuaririaException(3002));
            } else if (lastResult == 4) {
                (listener == null ? new VehicleWarningListener() : listener).onExecuteFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(3002));
            } else {
                (listener == null ? new VehicleWarningListener() : listener).onSendFail(new QuaririaVehicleCommandResponse().init(command), new QuaririaException(3002));
            }
        }
    };

    /**
     * 尝试移除车控指令的超时回调
     */
    private void removeTimeout() {
        // Reads the command field, so the command must be set. Calling this before setCommand
        // throws a NullPointerException.
        byte tag = command.getCommandTag();
        LogUtils.d(CommandSender.class, "尝试移除车控指令的超时回调", Byte.toString(tag));
        // The tag is autoboxed to the same cached Byte instance used as the token in send(), so
        // the handler matches it. Because MainHandler is shared, any other sender whose command
        // has the same tag loses its pending timeout too.
        MainHandler.getInstance().removeCallbacksAndMessages(tag);
    }

    /**
     * 设置车控命令
     *
     * @param command 命令
     */
    public final CommandSender setCommand(QuaririaVehicleCommand command) {
        // Returns this so the setters can be chained before send().
        this.command = command;
        return this;
    }

    /**
     * 设置监听
     *
     * @param listener 底层处理接口
     */
    public final CommandSender setListener(VehicleWarningListener listener) {
        // A null listener is allowed; every report then goes to a new default
        // VehicleWarningListener instance.
        this.listener = listener;
        return this;
    }

    /**
     * 设置pki模式
     *
     * @param pkiMode 是否为PKI模式
     */
    public final CommandSender setPkiMode(boolean pkiMode) {
        // Decides both the request class built in send() and which receive callback gets the
        // reply.
        this.pkiMode = pkiMode;
        return this;
    }

    /**
     * 是否需要走裸数据通道
     */
    private boolean isRawDataEnabled(){
        // The per-VIN setting is checked first and the global one second. Either one being true
        // selects the raw channel, so a global true cannot be overridden per VIN.
        if((listener == null ? new VehicleWarningListener() : listener).isEnableCommandRawDataReturn(command.getVin())){
            LogUtils.v("CommandSender", "App要求走裸数据通道");
            return true;
        }
        if((listener == null ? new VehicleWarningListener() : listener).isEnableCommandRawDataReturn()){
            LogUtils.v("CommandSender", "App要求走裸数据通道");
            return true;
        }
        return false;
    }

    /**
     * Both overloads are called, the second adding the VIN, so a listener gets each payload twice.
     * data is null for write failures, link failures and timeouts, and the exception is null for a
     * received payload.
     */
    private void dispatchRawData(byte[] data, QuaririaException exception) {
        (listener == null ? new VehicleWarningListener() : listener).onReceiveCommandRawData(data, exception);
        (listener == null ? new VehicleWarningListener() : listener).onReceiveCommandRawData(command.getVin(),data, exception);
    }
}
