/*
 * Decodes the handshake reply body in place. Each field getter reads data directly, either through
 * isSync for the 16-bit flag word or through value for one byte at a fixed offset. Version fields
 * take two bytes: the main version sits at the named offset and the minor version at offset + 1.
 * Getters never throw on a short body; missing bytes read as 0 and missing flags as false. Callers
 * therefore need isResultValid to tell a real 0 from an absent field.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 信息交换 (握手) 的应答。报文体：
 * [0..1] 同步标志位 (大端，bit0 = SYNC_LITE_AUTH ... bit11 = SYNC_BLE_ATTRIBUTES)，
 * 之后每项 1 字节，位置见 OFFSET_* 常量，共 BODY_LENGTH 字节。
 * result 为 0 且报文体完整时有效。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleInformationResponse.CHANNEL))
public class BleInformationResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x10;

    /**
     * These are bit numbers within the flag word, not byte offsets, and bit n is tested with mask
     * 1 << n. For example, SYNC_BLE_ATTRIBUTES (11) tests mask 0x0800, which lies in the first
     * flag byte.
     */
    public static final int SYNC_LITE_AUTH = 0;
    public static final int SYNC_SECURITY_KIT = 1;
    public static final int SYNC_COMMUNICATION_VERSION = 2;
    public static final int SYNC_BLE_SOFTWARE_VERSION = 3;
    public static final int SYNC_BLE_FIRMWARE_VERSION = 4;
    public static final int SYNC_BLE_PROTOCOL_VERSION = 5;
    public static final int SYNC_SECURITY_COMPONENT_VERSION = 6;
    public static final int SYNC_SECURITY_CHIP_VERSION = 7;
    public static final int SYNC_BLE_LOCATION_ALGORITHM_VERSION = 8;
    public static final int SYNC_BLE_MODULE_HARDWARE_VERSION = 9;
    public static final int SYNC_BLE_MODULE_SOFTWARE_VERSION = 10;
    public static final int SYNC_BLE_ATTRIBUTES = 11;

    /**
     * Byte offsets inside data, which excludes the header. Two-byte version fields are spaced 2
     * apart, and offsets 22 to 30 are single bytes.
     */
    public static final int OFFSET_FLAGS = 0;
    public static final int OFFSET_VEHICLE_AUTH_TYPE = 2;
    public static final int OFFSET_SECURITY_KIT = 3;
    public static final int OFFSET_COMMUNICATION_VERSION = 4;
    public static final int OFFSET_BLE_SOFTWARE_VERSION = 6;
    public static final int OFFSET_BLE_HARDWARE_VERSION = 8;
    public static final int OFFSET_BLE_PROTOCOL_VERSION = 10;
    public static final int OFFSET_SECURITY_COMPONENT_VERSION = 12;
    public static final int OFFSET_SECURITY_CHIP_VERSION = 14;
    public static final int OFFSET_BLE_LOCATION_VERSION = 16;
    public static final int OFFSET_BLE_MODULE_HARDWARE_VERSION = 18;
    public static final int OFFSET_BLE_MODULE_SOFTWARE_VERSION = 20;
    public static final int OFFSET_DEVICE_TYPE = 22;
    public static final int OFFSET_SLAVE_CONNECTION_TYPE = 23;
    public static final int OFFSET_SLAVE_MODULE_COUNT = 24;
    public static final int OFFSET_AVAILABLE_SLAVE_MODULE_COUNT = 25;
    public static final int OFFSET_BLE_ADVERTISING_TYPE = 26;
    public static final int OFFSET_BLE_LOCATION_TYPE = 27;
    public static final int OFFSET_PERSONALIZATION_TYPE = 28;
    public static final int OFFSET_SYNC_LOGIN_INFO_TYPE = 29;
    public static final int OFFSET_RTC_CALIBRATION_TYPE = 30;
    /** 报文体长度 */
    public static final int BODY_LENGTH = 31;

    /**
     * BODY_LENGTH 31 is the last offset (30) plus one, so any body of at least 31 bytes covers
     * every field; extra trailing bytes pass and are ignored. A result of RESULT_DONE does not
     * count as valid here.
     */
    public boolean isResultValid() {
        return result == RESULT_OK && data.length >= BODY_LENGTH;
    }

    /**
     * @return 车端的握手数据 (整个报文体)
     */
    public byte[] getVehicleHello() {
        // Returns the internal array itself, so any change the caller makes also changes what
        // every getter reads.
        return data;
    }

    private boolean isSync(int flag) {
        // With fewer than two bytes there is no flag word, so every flag reads false instead of
        // throwing.
        if (data.length < 2) {
            return false;
        }
        // The first byte is the high half. For example, bytes 0x01 0x03 give 0x0103, which sets
        // SYNC_LITE_AUTH (bit 0), SYNC_SECURITY_KIT (bit 1) and
        // SYNC_BLE_LOCATION_ALGORITHM_VERSION (bit 8).
        int flags = ((data[OFFSET_FLAGS] & 0xFF) << 8) | (data[OFFSET_FLAGS + 1] & 0xFF);
        return (flags & (1 << flag)) != 0;
    }

    private int value(int offset) {
        // Masking gives 0 to 255, so a byte of 0xFF reads as 255, and an offset past the end reads
        // 0 instead of throwing.
        return offset < data.length ? data[offset] & 0xFF : 0;
    }

    /**
     * Each isSync getter tests only its own bit and ignores both result and any body bytes beyond
     * the first two.
     */
    public boolean isSyncLiteAuth() {
        return isSync(SYNC_LITE_AUTH);
    }

    public boolean isSyncSecurityKit() {
        return isSync(SYNC_SECURITY_KIT);
    }

    public boolean isSyncCommunicationVersion() {
        return isSync(SYNC_COMMUNICATION_VERSION);
    }

    public boolean isSyncBleSoftwareVersion() {
        return isSync(SYNC_BLE_SOFTWARE_VERSION);
    }

    public boolean isSyncBleFirmwareVersion() {
        return isSync(SYNC_BLE_FIRMWARE_VERSION);
    }

    public boolean isSyncBleProtocolVersion() {
        return isSync(SYNC_BLE_PROTOCOL_VERSION);
    }

    public boolean isSyncSecurityComponentVersion() {
        return isSync(SYNC_SECURITY_COMPONENT_VERSION);
    }

    public boolean isSyncSecurityChipVersion() {
        return isSync(SYNC_SECURITY_CHIP_VERSION);
    }

    public boolean isSyncBleLocationAlgorithmVersion() {
        return isSync(SYNC_BLE_LOCATION_ALGORITHM_VERSION);
    }

    public boolean isSyncBleModuleHardwareVersion() {
        return isSync(SYNC_BLE_MODULE_HARDWARE_VERSION);
    }

    public boolean isSyncBleModuleSoftwareVersion() {
        return isSync(SYNC_BLE_MODULE_SOFTWARE_VERSION);
    }

    public boolean isSyncBleAttributes() {
        return isSync(SYNC_BLE_ATTRIBUTES);
    }

    public int getVehicleAuthType() {
        return value(OFFSET_VEHICLE_AUTH_TYPE);
    }

    public int getSecurityKit() {
        return value(OFFSET_SECURITY_KIT);
    }

    /**
     * The main and minor halves come from adjacent bytes and are returned separately. For example,
     * bytes 0x02 0x0A at offsets 4 and 5 give main 2 and minor 10.
     */
    public int getCommunicationMainVersion() {
        return value(OFFSET_COMMUNICATION_VERSION);
    }

    public int getCommunicationMinorVersion() {
        return value(OFFSET_COMMUNICATION_VERSION + 1);
    }

    public int getBleSoftwareMainVersion() {
        return value(OFFSET_BLE_SOFTWARE_VERSION);
    }

    public int getBleSoftwareMinorVersion() {
        return value(OFFSET_BLE_SOFTWARE_VERSION + 1);
    }

    public int getBleHardwareMainVersion() {
        return value(OFFSET_BLE_HARDWARE_VERSION);
    }

    public int getBleHardwareMinorVersion() {
        return value(OFFSET_BLE_HARDWARE_VERSION + 1);
    }

    public int getBleProtocolMainVersion() {
        return value(OFFSET_BLE_PROTOCOL_VERSION);
    }

    public int getBleProtocolMinorVersion() {
        return value(OFFSET_BLE_PROTOCOL_VERSION + 1);
    }

    public int getSecurityComponentMainVersion() {
        return value(OFFSET_SECURITY_COMPONENT_VERSION);
    }

    public int getSecurityComponentMinorVersion() {
        return value(OFFSET_SECURITY_COMPONENT_VERSION + 1);
    }

    public int getSecurityChipMainVersion() {
        return value(OFFSET_SECURITY_CHIP_VERSION);
    }

    public int getSecurityChipMinorVersion() {
        return value(OFFSET_SECURITY_CHIP_VERSION + 1);
    }

    public int getBleLocationMainVersion() {
        return value(OFFSET_BLE_LOCATION_VERSION);
    }

    public int getBleLocationMinorVersion() {
        return value(OFFSET_BLE_LOCATION_VERSION + 1);
    }

    public int getBleModuleHardwareMainVersion() {
        return value(OFFSET_BLE_MODULE_HARDWARE_VERSION);
    }

    public int getBleModuleHardwareMinorVersion() {
        return value(OFFSET_BLE_MODULE_HARDWARE_VERSION + 1);
    }

    public int getBleModuleSoftwareMainVersion() {
        return value(OFFSET_BLE_MODULE_SOFTWARE_VERSION);
    }

    public int getBleModuleSoftwareMinorVersion() {
        return value(OFFSET_BLE_MODULE_SOFTWARE_VERSION + 1);
    }

    /**
     * From offset 22 onward, each field is a single byte with no minor part, so these getters
     * return 0 to 255 directly.
     */
    public int getDeviceType() {
        return value(OFFSET_DEVICE_TYPE);
    }

    public int getSlaveConnectionType() {
        return value(OFFSET_SLAVE_CONNECTION_TYPE);
    }

    public int getSlaveModuleCount() {
        return value(OFFSET_SLAVE_MODULE_COUNT);
    }

    public int getAvailableSlaveModuleCount() {
        return value(OFFSET_AVAILABLE_SLAVE_MODULE_COUNT);
    }

    public int getBleAdvertisingType() {
        return value(OFFSET_BLE_ADVERTISING_TYPE);
    }

    public int getBleLocationType() {
        return value(OFFSET_BLE_LOCATION_TYPE);
    }

    public int getPersonalizationType() {
        return value(OFFSET_PERSONALIZATION_TYPE);
    }

    public int getSyncLoginInfoType() {
        return value(OFFSET_SYNC_LOGIN_INFO_TYPE);
    }

    /**
     * Reads the final byte that isResultValid requires. A 30-byte body answers every getter above,
     * but it returns 0 here and fails validation.
     */
    public int getRtcCalibrationType() {
        return value(OFFSET_RTC_CALIBRATION_TYPE);
    }
}
