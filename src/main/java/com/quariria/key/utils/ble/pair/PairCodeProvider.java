/*
 * Derives the six-digit pairing PIN from the vin and the device address: getPairCode checks the
 * inputs and pairCode does the hashing, and both give 0 when no code can be made.
 */
package com.quariria.key.utils.ble.pair;

import android.text.TextUtils;

import com.quariria.key.components.dependence.scan.ScanResult2;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 系统配对 PIN：由 vin 与车辆蓝牙地址算出的 6 位数字 (100000 - 999999)，车端按同样的方法计算。
 * 无法计算时为 0 (未知)，此时配对请求会被设置一个错误的 PIN 而失败。
 */
public final class PairCodeProvider {

    private PairCodeProvider() {
    }

    public static int getPairCode(ScanResult2 device, String vin) {
        if (device == null || TextUtils.isEmpty(device.getAddress()) || TextUtils.isEmpty(vin)) {
            return 0;
        }
        return pairCode(vin, device.getAddress());
    }

    /**
     * @return SHA-256("pair:" + VIN 大写 + ":" + 地址大写) 前 4 字节 (大端、无符号) 对 900000 取余再加 100000
     */
    public static int pairCode(String vin, String address) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(("pair:" + vin.toUpperCase(Locale.US) + ":" + address.toUpperCase(Locale.US))
                    .getBytes(Charset.forName("UTF-8")));
            // Reads the first four hash bytes as an unsigned big-endian number held in a long, so
            // it spans 0 to 4294967295 without going negative.
            long value = ((hash[0] & 0xFFL) << 24) | ((hash[1] & 0xFFL) << 16) | ((hash[2] & 0xFFL) << 8) | (hash[3] & 0xFFL);
            // Example: 4294967295 % 900000 = 167295, plus 100000 gives 267295; remainders 0 and
            // 899999 give the ends 100000 and 999999.
            return (int) (value % 900000L) + 100000;
        } catch (Exception e) {
            return 0;
        }
    }
}
