/*
 * Decodes the body status bits of a vehicle frame (doors, central locks, windows, hood, trunk,
 * sunroof and power) and answers whether they are closed or locked. The constructor parses bytes 0
 * to 2 once into int fields, and the public checks only compare those fields. An instance is
 * therefore a fixed snapshot of one frame.
 */
package com.quariria.key.park.business.receiver.parser;

public class ParseVehicleStatus {

    /**
     * 主驾车门开启状态
     */
    private int driverDoorStatus = 0;
    /**
     * 副驾车门开启状态
     */
    private int passengerDoorStatus = 0;
    /**
     * 左后车门开启状态
     */
    private int leftRearDoorStatus = 0;
    /**
     * 右后车门开启状态
     */
    private int rightRearDoorStatus = 0;
    /**
     * 主驾上锁状态
     */
    private int driverLockStatus = 0;
    /**
     * 副驾上锁状态
     */
    private int passengerLockStatus = 0;

    /**
     * 后备箱状态
     */
    private int trunkStatus = 0;
    /**
     * 前舱盖状态
     */
    private int hoodStatus = 0;
    /**
     * 电源状态
     */
    private int powerStatus = 0;

    /**
     * 驾驶窗状态
     */
    private int driverWindowStatus = 0;
    /**
     * 副驾窗状态
     */
    private int passengerWindowStatus = 0;
    /**
     * 左后窗状态
     */
    private int leftBehindWindowStatus = 0;
    /**
     * 右后窗状态
     */
    private int rightBehindWindowStatus = 0;
    /**
     * 天窗状态
     */
    private int sunroofStatus = 0;

    /**
     * The array must be non-null and hold at least three bytes, or parsing throws.
     */
    public ParseVehicleStatus(byte[] vehicleInfo) {
        parseVehicleStatus(vehicleInfo);
    }

    private boolean isDriverDoorClosed() {
        return driverDoorStatus == 0;
    }

    private boolean isDriverLocked() {
        return driverLockStatus == 1;
    }

    /**
     * Window fields are two bits wide (0 to 3), and only the value 1 counts as closed. Doors
     * differ: 0 means closed. Locks use 1 to mean locked.
     */
    private boolean isDriverWindowClosed() {
        return driverWindowStatus == 1;
    }

    private boolean isLeftRearDoorClosed() {
        return leftRearDoorStatus == 0;
    }

    private boolean isLeftRearWindowClosed() {
        return leftBehindWindowStatus == 1;
    }

    private boolean isPassengerDoorClosed() {
        return passengerDoorStatus == 0;
    }

    private boolean isPassengerLocked() {
        return passengerLockStatus == 1;
    }

    private boolean isPassengerWindowClosed() {
        return passengerWindowStatus == 1;
    }

    private boolean isRightRearDoorClosed() {
        return rightRearDoorStatus == 0;
    }

    private boolean isRightRearWindowClosed() {
        return rightBehindWindowStatus == 1;
    }

    /**
     * Byte 1 holds one bit per item: bit 7 is the driver lock, bit 6 the passenger lock, bits 5 to
     * 2 the four doors, bit 1 the hood and bit 0 the trunk. Sign extension from a negative byte
     * does no harm because each shift is masked: (byte) 0xC0 >> 7 is -1, and -1 & 1 gives 1.
     */
    private void parseVehicleStatus(byte[] vehicleStatus) {
        // 驾驶员的中控锁状态
        driverLockStatus = (vehicleStatus[1] >> 7) & 1;
        // 乘客的中控锁状态
        passengerLockStatus = (vehicleStatus[1] >> 6) & 1;

        // 主驾门开关状态
        driverDoorStatus = (vehicleStatus[1] >> 5) & 1;
        // 副驾门开关状态
        passengerDoorStatus = (vehicleStatus[1] >> 4) & 1;
        // 左后门开关状态
        leftRearDoorStatus = (vehicleStatus[1] >> 3) & 1;
        // 右后门开关状态
        rightRearDoorStatus = (vehicleStatus[1] >> 2) & 1;

        trunkStatus = vehicleStatus[1] & 1;
        hoodStatus = (vehicleStatus[1] >> 1) & 1;
        // 车窗状态
        driverWindowStatus = (vehicleStatus[2] >> 6) & 3;
        // Example: a byte 2 of 0x55 splits into the pairs 01 01 01 01, so all four windows read 1
        // and isWindowClosed returns true.
        passengerWindowStatus = (vehicleStatus[2] >> 4) & 3;
        leftBehindWindowStatus = (vehicleStatus[2] >> 2) & 3;
        rightBehindWindowStatus = (vehicleStatus[2]) & 3;

        // Byte 0 packs the sunroof into its low four bits and power into bits 5 and 4. Bits 7 and
        // 6 are not read.
        sunroofStatus = vehicleStatus[0] & 0x0F;
        powerStatus = (vehicleStatus[0] >> 4) & 0x03;
    }

    public boolean isDoorClosed() {
        return isDriverDoorClosed() && isPassengerDoorClosed() && isLeftRearDoorClosed() && isRightRearDoorClosed();
    }

    /**
     * Only the driver and passenger lock bits are read, since byte 1 has no lock bits for the rear
     * doors.
     */
    public boolean isDoorLocked() {
        return isDriverLocked() && isPassengerLocked();
    }

    public boolean isHoodClosed() {
        return hoodStatus == 0;
    }

    public boolean isPowerClosed() {
        return powerStatus == 0;
    }

    public boolean isSunroofClosed() {
        return sunroofStatus == 0;
    }

    public boolean isTrunkClosed() {
        return trunkStatus == 0;
    }

    /**
     * True only when all fourteen checks pass. Beyond doors and locks, this needs every window at
     * 1, and any nonzero trunk, hood, sunroof or power value fails it.
     */
    public boolean isVehicleLocked() {
        return isDriverLocked() && isPassengerLocked() && isDriverDoorClosed() && isPassengerDoorClosed()
                && isLeftRearDoorClosed() && isRightRearDoorClosed() && isDriverWindowClosed() && isTrunkClosed()
                && isHoodClosed() && isPassengerWindowClosed() && isLeftRearWindowClosed() && isRightRearWindowClosed()
                && isSunroofClosed() && isPowerClosed();
    }

    public boolean isWindowClosed() {
        return isDriverWindowClosed() && isPassengerWindowClosed()
                && isLeftRearWindowClosed() && isRightRearWindowClosed();
    }

}
