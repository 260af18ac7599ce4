package com.quariria.key.config.vehicleinfo.convert;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 车辆信息解析规则: 车辆状态报文中每一项的位置与取值含义.
 * <pre>
 * {"items":[{"key":"powerMode","byteIndex":0,"byteLength":1,"bitOffset":0,"bitLength":2,
 *            "values":{"0":"OFF","1":"ACC","2":"ON"},"warnCode":1,"warnValues":[1,2]}]}
 * </pre>
 * An item's raw value is the unsigned big-endian number in byteLength bytes from byteIndex, shifted
 * right by bitOffset and cut to bitLength bits (0 means all the bits). warnCode (1-32) is reported
 * as a leave-car warning when the raw value is one of warnValues.
 */
public class Regulation {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * Valid when there is at least one item and every item has a key and a position.
     */
    public boolean isValid() {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (Item item : items) {
            if (item == null || TextUtils.isEmpty(item.key) || item.byteIndex < 0) {
                return false;
            }
        }
        return true;
    }

    public static class Item {
        private String key;
        private int byteIndex;
        private int byteLength = 1;
        private int bitOffset;
        private int bitLength;
        private Map<String, String> values;
        private int warnCode;
        private List<Integer> warnValues;

        public String getKey() {
            return key;
        }

        public int getByteIndex() {
            return byteIndex;
        }

        public int getByteLength() {
            return byteLength;
        }

        public int getBitOffset() {
            return bitOffset;
        }

        public int getBitLength() {
            return bitLength;
        }

        public Map<String, String> getValues() {
            return values;
        }

        public int getWarnCode() {
            return warnCode;
        }

        public List<Integer> getWarnValues() {
            return warnValues;
        }
    }
}
