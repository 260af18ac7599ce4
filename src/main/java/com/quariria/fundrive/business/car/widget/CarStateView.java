package com.quariria.fundrive.business.car.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quariria.fundrive.business.sdkbusiness.connect.VehicleStatus;

/**
 * The car panel's status strip: mileage, residual oil and power as last reported
 * (VehicleStatus). A tap opens the car's details (the panel sets the click listener).
 */
public class CarStateView extends TextView {

    private static final String NO_VALUE = "--";

    public CarStateView(@NonNull Context context) {
        this(context, null);
    }

    public CarStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        resetStatus();
    }

    /**
     * Shows the latest status; call it when VehicleStatus reports a change.
     */
    public void showStatus() {
        String power = VehicleStatus.getPowerModeName();
        setText("里程 " + valueOr(VehicleStatus.getMileageLiveData().getValue(), " km")
                + "  油量 " + valueOr(VehicleStatus.getResidualOil(), "%")
                + "  电源 " + (TextUtils.isEmpty(power) ? NO_VALUE : ("ON".equals(power) ? "开" : "关")));
    }

    /**
     * Clears the strip, e.g. when another car is selected.
     */
    public void resetStatus() {
        setText("里程 " + NO_VALUE + "  油量 " + NO_VALUE + "  电源 " + NO_VALUE);
    }

    private static String valueOr(String value, String unit) {
        return TextUtils.isEmpty(value) ? NO_VALUE : value + unit;
    }
}
