package com.quariria.library.network.util;

import com.quariria.library.config.AppConfig;

import java.util.HashMap;

public class AppHeaders {

    /**
     * One process-wide map; getHeaders returns it directly, so every caller shares later changes.
     */
    private static HashMap<String, String> headers = new HashMap<>();

    static {
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", "fundrive");
        // The app id is read once, when the class is first loaded.
        headers.put("appId", AppConfig.getAppid());
    }

    public static void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public static void deleteHeader(String key) {
        headers.remove(key);
    }

    public static HashMap getHeaders() {
        return headers;
    }
}
