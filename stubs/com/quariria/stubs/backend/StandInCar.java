/*
 * Part of the stand-in for the app's backend server (see BackendServer): the car behind a T-Box,
 * which takes the remote commands the server relays and reports its state as raw status bytes.
 */
package com.quariria.stubs.backend;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

final class StandInCar {

    static final String PHONE_CONNECTED = "4001";
    static final String PHONE_DISCONNECTED = "4002";

    /** last parameter applied per command tag */
    private final TreeMap<Integer, byte[]> settings = new TreeMap<>();
    private boolean phoneConnected;
    private String address;

    /**
     * commandReq is hex: "4001"/"4002" tell the car a phone connected to / left it over BLE;
     * any other value is a command tag byte followed by its parameter bytes, which the car applies.
     * The answer is the tag (or the 4001/4002 word) followed by result byte 00.
     */
    String execute(String commandReq) {
        if (PHONE_CONNECTED.equals(commandReq) || PHONE_DISCONNECTED.equals(commandReq)) {
            phoneConnected = PHONE_CONNECTED.equals(commandReq);
            return commandReq + "00";
        }
        byte[] bytes = hexToBytes(commandReq);
        if (bytes == null || bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "指令格式错误");
        }
        byte[] param = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, param, 0, param.length);
        settings.put(bytes[0] & 0xFF, param);
        return commandReq.substring(0, 2).toUpperCase() + "00";
    }

    /**
     * Raw status: one byte 01/00 (a phone is connected over BLE or not), then for each tag the
     * car has applied, in tag order: tag, parameter length, parameter bytes.
     */
    String rawData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(phoneConnected ? 1 : 0);
        for (Map.Entry<Integer, byte[]> entry : settings.entrySet()) {
            out.write(entry.getKey());
            out.write(entry.getValue().length);
            out.write(entry.getValue(), 0, entry.getValue().length);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : out.toByteArray()) {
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
