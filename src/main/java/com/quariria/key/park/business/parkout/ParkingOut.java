/*
 * Sends a park-out command to a vehicle and reports the outcome through an
 * InnerParkCommandCallback. startParkOut stores the caller's callback and checks the vehicle's
 * connector. It then marks STATE_PARK_OUT in the shared ParkStateManager and sends the command
 * with commandListener attached. The listener routes send failures, execution failures and
 * execution success into handleCommandResult, which on failure clears the park-out state, maps the
 * response's result and reason to a park error code where one is defined, and calls the callback.
 * Results are delivered to whichever callback the latest startParkOut stored, since the listener
 * reads the field at result time.
 */
package com.quariria.key.park.business.parkout;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.compat.stone.business.command.CommandSender;
import com.quariria.key.compat.stone.business.listener.VehicleWarningListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;

public class ParkingOut {

    /**
     * Replaced on each startParkOut call, including with null.
     */
    private InnerParkCommandCallback parkCommandCallback;

    /**
     * Lazily supplies a no-op callback so the result paths still have a callback to call, for
     * example after startParkOut was passed null.
     */
    private InnerParkCommandCallback getParkCommandCallback() {
        if (parkCommandCallback == null) parkCommandCallback = new InnerParkCommandCallback();
        return parkCommandCallback;
    }

    /**
     * One listener is shared by every command this instance sends; each override runs the
     * superclass handling first, then reports through handleCommandResult.
     */
    private VehicleWarningListener commandListener = new VehicleWarningListener() {
        @Override
        public void onSendFail(QuaririaVehicleCommandResponse errorResponse, QuaririaException
            exception) {
            super.onSendFail(errorResponse, exception);
            handleCommandResult(false, errorResponse, exception);
        }

        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse errorResponse, QuaririaException
            exception) {
            super.onExecuteFail(errorResponse, exception);
            handleCommandResult(false, errorResponse, exception);
        }

        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
            super.onExecuteSuccess(response);
            // Success still passes an exception built from code 0 rather than null.
            handleCommandResult(true, response, QuaririaParkException.toQuaririaException(0));
        }
    };

    public static class InnerParkCommandCallback {
        public void onParkOutResult(boolean success, QuaririaException exception,
                                    QuaririaVehicleCommandResponse response) {
        }
    }

    /**
     * Success returns at once and leaves STATE_PARK_OUT set; only failures remove it here.
     * Example: result 2 with reason 4 reports 10024, result 3 with reason 4 reports 10021, and
     * result 2 with reason 7 keeps the exception the listener passed in.
     */
    private void handleCommandResult(boolean success, QuaririaVehicleCommandResponse response,
                                     QuaririaException exception) {
        LogUtils.i(this, "泊出指令执行结果：" + String.valueOf(success));
        int result = response.getResult();
        int reason = response.getReason();
        if (success) {
            getParkCommandCallback().onParkOutResult(true, QuaririaParkException.toQuaririaException(0),
                response);
            return;
        }
        // The state is removed before the callback runs, so a callback that checks
        // ParkStateManager already sees park-out cleared.
        internalRemoveParkOutState();
        // map the vehicle's failure reason to a park error code
        if (result == 2) {
            switch (reason) {
                case 2:
                    exception = QuaririaParkException.toQuaririaException(10022);
                    break;
                case 3:
                    exception = QuaririaParkException.toQuaririaException(10029);
                    break;
                case 4:
                    exception = QuaririaParkException.toQuaririaException(10024);
                    break;
                case 5:
                    exception = QuaririaParkException.toQuaririaException(10031);
                    break;
                case 6:
                    exception = QuaririaParkException.toQuaririaException(10030);
                    break;
                case 9:
                    exception = QuaririaParkException.toQuaririaException(10023);
                    break;
                case 10:
                    exception = QuaririaParkException.toQuaririaException(10025);
                    break;
                case 11:
                    exception = QuaririaParkException.toQuaririaException(10026);
                    break;
                case 12:
                    exception = QuaririaParkException.toQuaririaException(10027);
                    break;
                case 13:
                    exception = QuaririaParkException.toQuaririaException(10028);
                    break;
                default:
                    break;
            }
        } else if (result == 3 && reason == 4) {
            exception = QuaririaParkException.toQuaririaException(10021);
        }
        getParkCommandCallback().onParkOutResult(false, exception, response);
    }

    private void internalAddParkOutState() {
        ParkStateManager.getInstance().addParkState(ParkState.STATE_PARK_OUT);
    }

    private void internalRemoveParkOutState() {
        ParkStateManager.getInstance().removeParkState(ParkState.STATE_PARK_OUT);
    }

    /**
     * When the connector is not connected, the callback gets error 4006 and an empty response; no
     * state is added and nothing is sent.
     */
    public void startParkOut(String vin, InnerParkCommandCallback parkCommandCallback) {
        this.parkCommandCallback = parkCommandCallback;
        VehicleConnector connector = VehicleConnectManager.getInstance().get(vin);
        if (!connector.isConnected()) {
            getParkCommandCallback().onParkOutResult(false, new QuaririaException(4006),
                new QuaririaVehicleCommandResponse());
            return;
        }
        // The state is added before sending so it is already set when a failure path removes it in
        // handleCommandResult.
        internalAddParkOutState();
        // PKI mode is chosen from the connector's vehicle property by
        // OfflineUsageCounter.isSecureKeyPolicy.
        new CommandSender().setCommand(getParkingOutCommand(vin)).setListener(commandListener)
            .setPkiMode(OfflineUsageCounter.isSecureKeyPolicy(connector.getVehicleProperty()))
            .send();
    }

    /**
     * Builds the command for the given VIN from a fixed three-byte payload and a timeout of 15.
     */
    private QuaririaVehicleCommand getParkingOutCommand(String vin) {
        return new QuaririaVehicleCommand.Builder()
            .setVin(vin)
            .initWithData(new byte[]{0x25, 0x01, 0x01})
            .setTimeout(15)
            .create();
    }
}
