package com.quariria.ares;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one event. put() is chainable and stores every value as its text; a null value
 * stays null. getAll() is the live map (AnalyticsOps merges the ext params into it), parse()
 * hands out a copy of it for the record.
 */
public class AnalyticsValue {
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * 添加参数
     *
     * @param key   参数名
     * @param value 参数值（String、数字等，按文本保存）
     */
    public AnalyticsValue put(String key, Object value) {
        values.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public Map<String, String> getAll() {
        return values;
    }

    /**
     * A copy, so later changes to this value do not reach a record already handed on.
     */
    public Map<String, String> parse() {
        return new HashMap<>(values);
    }
}
