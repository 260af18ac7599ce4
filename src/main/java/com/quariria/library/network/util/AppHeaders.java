/*
 * Holds the process-wide default HTTP headers that HeaderInterceptor puts on each request, seeded
 * with a JSON content type, a user agent and an app id.
 */
package com.quariria.library.network.util;

import com.quariria.library.config.AppConfig;

import java.util.HashMap;

public class AppHeaders {

    /**
     * One process-wide map; getHeaders returns the current map, and each change replaces it with an updated copy.
     */
    private static volatile HashMap<String, String> headers = new HashMap<>();

    static {
        // Seeding runs on the initial map before any caller can obtain it, so these are the only
        // in-place changes.
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", "fundrive");
        headers.put("appId", AppConfig.getAppid());
    }

    /**
     * synchronized stops two writers from copying the same old map and losing one update; readers
     * take no lock and see either the old or the new map.
     */
    public static synchronized void addHeader(String key, String value) {
        HashMap<String, String> copy = new HashMap<>(headers);
        copy.put(key, value);
        headers = copy;
    }

    public static synchronized void deleteHeader(String key) {
        HashMap<String, String> copy = new HashMap<>(headers);
        copy.remove(key);
        headers = copy;
    }

    /**
     * Returns the current map itself, raw-typed.
     */
    public static HashMap getHeaders() {
        return headers;
    }
}
