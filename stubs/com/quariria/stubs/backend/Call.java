/*
 * Part of the stand-in for the app's backend server (see BackendServer): one request as the
 * handlers see it (path variables, the caller's token, the JSON or multipart body).
 */
package com.quariria.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Call {

    final Map<String, String> vars;
    final String token;
    final String contentType;
    final byte[] body;
    /** scheme, host and port the caller reached, e.g. "http://127.0.0.1:8080" */
    final String origin;
    private JsonObject json;

    Call(Map<String, String> vars, String token, String contentType, byte[] body, String origin) {
        this.vars = vars;
        this.token = token;
        this.contentType = contentType;
        this.body = body;
        this.origin = origin;
    }

    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    JsonElement parsed = new JsonParser().parse(text);
                    if (parsed.isJsonObject()) {
                        json = parsed.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    throw new ApiError(ApiError.BAD_PARAMETER, "请求格式错误");
                }
            }
        }
        return json;
    }

    /** A body field as text, or null when it is absent or null. */
    String field(String name) {
        JsonElement value = json().get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A body field that must be present and not blank. */
    String required(String name) {
        String value = field(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMETER, "缺少参数" + name);
        }
        return value.trim();
    }
}
