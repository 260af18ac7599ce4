/*
 * Vehicle command listener with an extra no-op hook for successful commands that carry warning
 * indexes; subclasses override it to handle them.
 */
package com.quariria.key.compat.stone.business.listener;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.listener.VehicleCommandListener;

import java.util.ArrayList;

public class VehicleWarningListener extends VehicleCommandListener {

    public void onExecuteSuccessWithWarnings(QuaririaVehicleCommandResponse responseDatas, ArrayList<Integer> warningIndexes) {
    }

}
