/*
 * Singleton that sends vehicle commands through the secure key SDK and reports progress as
 * CommandItem values on a LiveData. A control may chain several commands: execute copies the
 * control's command list, and the SDK listener removes the head after each success, or after a
 * failure matching the configured fail result, then sends the next one. The head of
 * currentControl.commands is always the command whose prompts are shown, so execute must run
 * before any callback fires. When the vehicle is not connected, the control is posted to a second
 * LiveData instead of being sent.
 */
package com.quariria.fundrive.vehiclecontrol;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Color;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.custom.HexUtils;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.CmdBean;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.fundrive.datasource.network.entity.ResultItemBean;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;

import java.util.ArrayList;
import java.util.Map;

public class VehicleControlManager {

    /**
     * Receives the prompt text for each step; CommandItem.code carries the color for that text.
     */
    private MutableLiveData<CommandItem> resultLiveData = new MutableLiveData<>();
    private MutableLiveData<ControlBean> controlLiveData = new MutableLiveData<>();

    /**
     * Working copy whose commands list shrinks as steps finish; it is shared between execute and
     * the listener callbacks.
     */
    ControlBean currentControl;
    /**
     * Kept only so chained steps reuse its VIN.
     */
    QuaririaVehicleCommand currentCommand;
    /**
     * When a failure's result equals this bean's exsited value, the failure counts as already done
     * and the chain continues.
     */
    private ResultItemBean failResult;
    /**
     * Maps the four-digit result and reason key from formatPair to the reason text shown.
     */
    private Map<String, String> reasonMap;

    private int getSuccessColor() {
        return Color.parseColor("#ff0ebeff");
    }

    /**
     * Returns the same color as getSuccessColor.
     */
    private int getExecutingColor() {
        return Color.parseColor("#ff0ebeff");
    }

    private static class SingletonHolder {
        private static VehicleControlManager instance = new VehicleControlManager();
    }

    public static VehicleControlManager getInstance() {
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new VehicleControlManager();
        }
        return SingletonHolder.instance;
    }

    /**
     * Called once from the private constructor, so the callbacks read and change this singleton's
     * currentControl state.
     */
    private void registerListener() {
        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener() {
            @Override
            public boolean isEnableCommandRawDataReturn() {
                return super.isEnableCommandRawDataReturn();
            }

            @Override
            public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                super.onExecuteFail(response, e);
                //结果与已存在状态一致且还有后续指令时，继续执行下一条指令
                if (failResult != null && response.getResult() == failResult.exsited && currentControl.commands.size() > 1) {
                    currentControl.commands.remove(0);
                    executeCommand(currentControl.commands.get(0));
                    return;
                }

                Logger.info(FawCarApp.APP_NAME, "车控 " + response.getCommandCode() + "　执行失败, 失败原因" + response.getReason());
                // Failure text is the head's failedPrompt plus a reason suffix looked up from the
                // result and reason pair.
                resultLiveData.postValue(new CommandItem(currentControl.commands.get(0).failedPrompt + buildReasonSuffix(formatPair(response.getResult(), response.getReason())), true, getFailColor()));
            }

            @Override
            public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                super.onExecuteSuccess(response);
                Logger.info(FawCarApp.APP_NAME, "车控 " + response.getCommandCode() + " 执行成功");
                // After the success prompt, the next command is sent only if one remains; the last
                // one stays at the head.
                resultLiveData.postValue(new CommandItem(currentControl.commands.get(0).successPrompt, true, getSuccessColor()));
                if (currentControl.commands.size() > 1) {
                    currentControl.commands.remove(0);
                    executeCommand(currentControl.commands.get(0));
                }
            }

            @Override
            public void onExecuting(QuaririaVehicleCommandResponse response) {
                super.onExecuting(response);
            }

            @Override
            public void onReceiveCommandRawData(byte[] rawData, QuaririaException error) {
                super.onReceiveCommandRawData(rawData, error);

            }

            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                super.onSendFail(response, e);
                Logger.info(FawCarApp.APP_NAME, "车控 " + response.getCommandCode() + " 发送失败");
                Logger.logToFile(this, " 车控发送失败 " + e.errorCode);
                // Posts a generic send-failure message, then the head command's own failure prompt
                // with its reason.
                resultLiveData.postValue(new CommandItem("车控执行失败，请稍后重试", true, getFailColor()));
                resultLiveData.postValue(new CommandItem(currentControl.commands.get(0).failedPrompt + buildReasonSuffix(formatPair(response.getResult(), response.getReason())), true, getFailColor()));
            }

            @Override
            public void onSendSuccess(QuaririaVehicleCommandResponse response) {
                super.onSendSuccess(response);
                Logger.info(FawCarApp.APP_NAME, "车控 " + response.getCommandCode() + " 发送成功");
            }
        });
    }

    private VehicleControlManager() {
        registerListener();
    }

    private int getFailColor() {
        return Color.parseColor("#ffff4a00");
    }

    public MutableLiveData<ControlBean> getControlLiveData() {
        if (controlLiveData == null) {
            controlLiveData = new MutableLiveData<>();
        }
        return controlLiveData;
    }

    /**
     * Replaces both LiveData objects, so observers on the old ones stop receiving; callers must
     * fetch them again through the getters.
     */
    public void reset() {
        resultLiveData = new MutableLiveData<>();
        controlLiveData = new MutableLiveData<>();
    }

    public void setFailResult(ResultItemBean failResultItemBean) {
        this.failResult = failResultItemBean;
    }

    public void setReasonMap(Map<String, String> reasonMap) {
        this.reasonMap = reasonMap;
    }

    public MutableLiveData<CommandItem> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return resultLiveData;
    }

    /**
     * Copies the command list so the removals done by the callbacks never touch the caller's
     * ControlBean; commands must hold at least one entry, because get(0) runs immediately.
     */
    public void execute(QuaririaVehicleCommand command, ControlBean controlBean) {

        currentControl = new ControlBean();
        ArrayList<CmdBean> commands = new ArrayList<>();
        commands.addAll(controlBean.commands);
        currentControl.commands = commands;
        currentControl.isMain = controlBean.isMain;
        currentControl.icon = controlBean.icon;
        currentControl.name = controlBean.name;
        currentCommand = command;


        resultLiveData.postValue(new CommandItem(commands.get(0).executingPrompt, false, getExecutingColor()));
        int vehicleConnectionStatus = QuaririaSecureKeyManager.getVehicleConnectionStatus(command.getVin());
        // Status 0 sends the given command as it is; any other status leaves it unsent and hands
        // the original control to controlLiveData.
        if (vehicleConnectionStatus == 0) {
            QuaririaSecureKeyManager.sendVehicleCommand(command);
        } else {
            controlLiveData.postValue(controlBean);
        }
    }

    /**
     * Builds the next chained step from a CmdBean: it drops the first two characters of tag and
     * param before hex decoding, and keeps only the first decoded tag byte; for example, tag
     * "0x05" becomes byte 5.
     */
    private void executeCommand(CmdBean commandBean) {
        QuaririaVehicleCommand command = new QuaririaVehicleCommand.Builder()
                .setVin(currentCommand.getVin())
                .initWithTag(HexUtils.hexToBytes(commandBean.tag.substring(2))[0])
                .setTimeout(commandBean.timeout)
                .setData(HexUtils.hexToBytes(commandBean.param.substring(2)))
                .create();
        // Callers remove the finished command before calling, so the head here is the command
        // being sent.
        resultLiveData.postValue(new CommandItem(currentControl.commands.get(0).executingPrompt, false, getExecutingColor()));
        QuaririaSecureKeyManager.sendVehicleCommand(command);
    }

    /**
     * Zero-pads each value below 10 to two digits, so result 2 and reason 7 give "0207", and
     * result 12 and reason 3 give "1203".
     */
    private String formatPair(int result, int reason) {
        String pair = result < 10 ? "0" + result : "" + result;
        pair = reason < 10 ? pair + "0" + reason : pair + reason;
        return pair;
    }

    /**
     * A null map or a missing key both produce the unknown-reason text.
     */
    private String buildReasonSuffix(String pair) {
        if (reasonMap != null) {
            return ", 原因为" + (reasonMap.get(pair) != null ? reasonMap.get(pair) : "未知异常");
        }
        return ", 原因为" + "未知异常";
    }
}
