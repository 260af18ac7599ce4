/*
 * Mirrors the two send-stage callbacks of VehicleCommandListener with the same response and
 * exception types, for callers that track only whether one command was sent.
 */
package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * 单次车控指令的发送结果回调. Does nothing by default.
 */
public class VehicleCommandSendListener {

    public void onSendSuccess(QuaririaVehicleCommandResponse response) {
    }

    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }
}
