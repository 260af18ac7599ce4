/*
 * Builds a grid of buttons from the car's JSON control list and sends a command when one is
 * tapped. updateConfig is the entry point for both bindCar and later updates. It stores the car,
 * hands the parsed command-result JSON to VehicleControlManager, filters the controls in
 * visibleControls and lays out the rest four to a row. setControlEnable toggles every button and
 * also gates execute, which builds the control's first command with buildCommand.
 */
package com.quariria.fundrive.business.car.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quariria.fundrive.base.widget.ControlButton;
import com.quariria.fundrive.custom.HexUtils;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.CmdBean;
import com.quariria.fundrive.datasource.network.entity.CommandExcuteResultBean;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.fundrive.vehiclecontrol.VehicleControlManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The car panel's control buttons: one ControlButton per control of the car's model
 * (controlContent), less the ones the owner switched off (cmdConfig, by displaySwitchKey). A tap
 * sends the control's first command through VehicleControlManager, which goes over Bluetooth when
 * the car is connected and through the server otherwise.
 */
public class ControlView extends LinearLayout {

    /**
     * Example: six controls give a row of four and a row of two. Each button has width 0 and
     * weight 1, so the two buttons in the short row each take half its width.
     */
    private static final int BUTTONS_PER_ROW = 4;

    private CarEntity car;
    /**
     * New buttons take this value, so a rebuild after setControlEnable(false) leaves them
     * disabled.
     */
    private boolean controlEnable = true;
    /**
     * The buttons of the current grid, kept so setControlEnable can reach them. The list is
     * cleared along with the views on each rebuild.
     */
    private final List<ControlButton> buttons = new ArrayList<>();

    public ControlView(@NonNull Context context) {
        this(context, null);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindCar(CarEntity car) {
        updateConfig(car);
    }

    /**
     * Rebuilds the buttons from the car's control content and hands the model's command result
     * codes (commandExcuteResult) to VehicleControlManager.
     */
    public void updateConfig(CarEntity car) {
        this.car = car;
        // Clearing comes before the null check, so a null car leaves an empty panel and makes
        // execute ignore taps.
        removeAllViews();
        buttons.clear();
        if (car == null) {
            return;
        }
        applyCommandResult(car.getCommandExcuteResult());

        LinearLayout row = null;
        for (ControlBean control : visibleControls(car)) {
            // Starts a new row for the first button and whenever the current row already holds
            // four.
            if (row == null || row.getChildCount() == BUTTONS_PER_ROW) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ControlButton button = new ControlButton(getContext());
            button.setCmdView(control);
            button.setEnabled(controlEnable);
            button.setOnClickListener(v -> execute(control));
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons.add(button);
        }
    }

    public void setControlEnable(boolean enable) {
        controlEnable = enable;
        for (ControlButton button : buttons) {
            button.setEnabled(enable);
        }
    }

    private List<ControlBean> visibleControls(CarEntity car) {
        List<ControlBean> result = new ArrayList<>();
        List<ControlBean> controls = fromJson(car.getControlContent(), new TypeToken<List<ControlBean>>() {
        }.getType());
        if (controls == null) {
            return result;
        }
        Map<String, Boolean> cmdConfig = fromJson(car.getCmdConfig(), new TypeToken<Map<String, Boolean>>() {
        }.getType());
        for (ControlBean control : controls) {
            // A control is hidden only when cmdConfig explicitly maps its key to false. A missing
            // map, a missing or null key, or a value of true all keep it. Example: {"k":false}
            // hides a control whose displaySwitchKey is "k".
            boolean switchedOff = cmdConfig != null && control.displaySwitchKey != null
                    && Boolean.FALSE.equals(cmdConfig.get(control.displaySwitchKey));
            // Controls with no commands are dropped too, so execute can always take
            // commands.get(0).
            if (!switchedOff && control.commands != null && !control.commands.isEmpty()) {
                result.add(control);
            }
        }
        return result;
    }

    private void applyCommandResult(String commandExcuteResult) {
        CommandExcuteResultBean result = fromJson(commandExcuteResult, CommandExcuteResultBean.class);
        // Missing or unparsable JSON hands null to both setFailResult and setReasonMap.
        VehicleControlManager.getInstance().setFailResult(result == null ? null : result.resultItem);
        VehicleControlManager.getInstance().setReasonMap(result == null ? null : result.errorMap);
    }

    /**
     * The first command goes out as built here; VehicleControlManager sends the chained ones.
     */
    private void execute(ControlBean control) {
        // Checked again at tap time, in addition to the buttons' enabled state.
        if (!controlEnable || car == null) {
            return;
        }
        VehicleControlManager.getInstance().execute(buildCommand(car.getVinNo(), control.commands.get(0)), control);
    }

    /**
     * The command's tag and parameters are "0x"-prefixed hex, read as VehicleControlManager reads
     * the chained commands.
     */
    static QuaririaVehicleCommand buildCommand(String vin, CmdBean cmd) {
        // substring(2) drops the "0x" prefix, and only the first byte of the decoded tag is kept.
        // A null timeout becomes 0, and a param that is null or no longer than "0x" sends empty
        // data.
        return new QuaririaVehicleCommand.Builder()
                .setVin(vin)
                .initWithTag(HexUtils.hexToBytes(cmd.tag.substring(2))[0])
                .setTimeout(cmd.timeout == null ? 0 : cmd.timeout)
                .setData(cmd.param == null || cmd.param.length() <= 2 ? new byte[0] : HexUtils.hexToBytes(cmd.param.substring(2)))
                .create();
    }

    private static <T> T fromJson(String json, Type type) {
        // Null, empty and malformed JSON all yield null, so each caller only needs a null check.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
