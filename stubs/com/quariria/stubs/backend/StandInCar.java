/*
 * Part of the stand-in for the app's backend server (see BackendServer): the car behind a T-Box,
 * which answers the remote commands the server relays and reports its state as raw status bytes.
 */
package com.quariria.stubs.backend;

final class StandInCar {

    static final String PHONE_CONNECTED = "4001";
    static final String PHONE_DISCONNECTED = "4002";

    /**
     * Status bytes in the layout the app's vehiclestatusconfig reads (the BLE stand-in car's layout):
     * [0] locked, [1] open doors, [2] open windows, [3] power mode, [4..7] km (big-endian), [8] fuel %
     */
    static final int STATUS_MILEAGE = 4;
    static final int STATUS_LENGTH = 9;

    private final byte[] status = new byte[STATUS_LENGTH];
    private String address;

    /**
     * commandReq is hex: "4001"/"4002" tell the car a phone connected to / left it over BLE;
     * any other value is a command tag byte followed by its parameter bytes.
     * The answer is the tag (or the 4001/4002 word) followed by result byte 00.
     */
    String execute(String commandReq) {
        if (PHONE_CONNECTED.equals(commandReq) || PHONE_DISCONNECTED.equals(commandReq)) {
            return commandReq + "00";
        }
        byte[] bytes = hexToBytes(commandReq);
        if (bytes == null || bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "指令格式错误");
        }
        return commandReq.substring(0, 2).toUpperCase() + "00";
    }

    /** Sets the reading at offset: the mileage as its four bytes, any other reading as one byte. */
    void setStatus(int offset, long value) {
        int length = offset == STATUS_MILEAGE ? 4 : 1;
        for (int i = 0; i < length; i++) {
            status[offset + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }

    /** Raw status: the status bytes as hex. */
    String rawData() {
        StringBuilder hex = new StringBuilder();
        for (byte b : status) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
