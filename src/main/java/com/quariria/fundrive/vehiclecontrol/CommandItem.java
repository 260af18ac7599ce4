/*
 * Immutable label, enabled flag and int code; VehicleControlManager fills the code with a color
 * int and uses enabled as false while executing.
 */
package com.quariria.fundrive.vehiclecontrol;

public class CommandItem {
    private String label;
    private boolean enabled;
    private int code;

    public CommandItem(String label, boolean enabled, int code) {
        this.label = label;
        this.enabled = enabled;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
