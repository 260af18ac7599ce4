package com.quariria.key.config.vehicleinfo.convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 按解析规则把车辆状态报文转换为车辆信息
 */
public final class VehicleInfoConvertor {

    /**
     * 解析结果中的原始数值
     */
    public static final String KEY_VALUE = "value";

    /**
     * 解析结果中的取值含义 (规则中没有对应含义时为数值本身)
     */
    public static final String KEY_TEXT = "text";

    private VehicleInfoConvertor() {
    }

    /**
     * One entry per rule item whose bytes lie inside the data: item key -> {"value": Long,
     * "text": String}. Null data or an invalid rule gives an empty map.
     */
    public static Map<String, Map<String, Object>> convert(byte[] data, Regulation regulation) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        if (data == null || regulation == null || !regulation.isValid()) {
            return result;
        }
        for (Regulation.Item item : regulation.getItems()) {
            Long value = readValue(data, item);
            if (value == null) {
                continue;
            }
            String text = String.valueOf(value);
            if (item.getValues() != null && item.getValues().containsKey(text)) {
                text = item.getValues().get(text);
            }
            Map<String, Object> entry = new HashMap<>();
            entry.put(KEY_VALUE, value);
            entry.put(KEY_TEXT, text);
            result.put(item.getKey(), entry);
        }
        return result;
    }

    /**
     * The warn codes of the items whose value is one of their warn values, in rule order.
     */
    public static ArrayList<Integer> getWarnResult(byte[] data, Regulation regulation) {
        ArrayList<Integer> warnings = new ArrayList<>();
        if (data == null || regulation == null || !regulation.isValid()) {
            return warnings;
        }
        for (Regulation.Item item : regulation.getItems()) {
            if (item.getWarnCode() <= 0 || item.getWarnValues() == null) {
                continue;
            }
            Long value = readValue(data, item);
            if (value != null && item.getWarnValues().contains(value.intValue())) {
                warnings.add(item.getWarnCode());
            }
        }
        return warnings;
    }

    /**
     * Null when the item's bytes are not all inside the data.
     */
    private static Long readValue(byte[] data, Regulation.Item item) {
        int length = item.getByteLength() <= 0 ? 1 : Math.min(item.getByteLength(), 7);
        if (item.getByteIndex() < 0 || item.getByteIndex() + length > data.length) {
            return null;
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[item.getByteIndex() + i] & 0xFF);
        }
        value >>>= Math.max(item.getBitOffset(), 0);
        if (item.getBitLength() > 0 && item.getBitLength() < 64) {
            value &= (1L << item.getBitLength()) - 1;
        }
        return value;
    }
}
