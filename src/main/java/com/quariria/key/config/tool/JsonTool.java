package com.quariria.key.config.tool;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * JSON 工具
 */
public final class JsonTool {

    private JsonTool() {
    }

    /**
     * Parses the text with Gson. Empty text, malformed JSON or any other failure gives null.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e(JsonTool.class, "json解析失败: " + e.getMessage());
            return null;
        }
    }
}
