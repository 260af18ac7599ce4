/*
 * Debug-only network logging: each show method skips empty input, prints begin and end marker
 * lines around its content, and runs that content through JsonFormat.format for indentation.
 * showHeaders first turns the header map into JSON with Gson. Every line goes through logDebug,
 * which writes at error level under the tag "network" only when BuildConfig.DEBUG is true, so
 * release builds log nothing, though the strings are still built.
 */
package com.quariria.library.network.util;

import android.util.Log;

import com.google.gson.Gson;
import com.quariria.library.BuildConfig;

import java.util.Map;

public class NetWorkLog {

    private static void logDebug(String message) {
        if (BuildConfig.DEBUG) {
            Log.e("network", message);
        }
    }

    public static void showHeaders(Map<String, String> headers) {
        // An empty map logs nothing; a null map would throw a NullPointerException here.
        if (!headers.isEmpty()) {
            logDebug("@@@@@- Begin Headers:  Body -@@@@@");
            String json = new Gson().toJson(headers);
            logDebug(JsonFormat.format(json));
            logDebug("@@@@@- End Headers:  - @ @ @ @ @\r\n\r\n ");
        }
    }

    public static void showRequest(String requestTag, String request) {
        if (!request.isEmpty()) {
            logDebug("@@@@@- Begin " + requestTag + " -@@@@@");
            logDebug(JsonFormat.format(request));
            logDebug("@@@@@- End " + requestTag + " - @ @ @ @ @\r\n\r\n ");
        }
    }

    public static void showResponse(String responseTag, String response) {
        if (!response.isEmpty()) {
            logDebug("@@@@@- Begin " + responseTag + " -@@@@@");
            logDebug(JsonFormat.format(response));
            logDebug("@@@@@- End " + responseTag + " - @ @ @ @ @\r\n\r\n ");
        }
    }

    public static void showUrl(String urlTag, String url) {
        if (!url.isEmpty()) {
            logDebug("@@@@@- Begin " + urlTag + " Body -@@@@@");
            // A plain URL has no braces or brackets, so formatting mostly just breaks lines after
            // commas outside quotes.
            logDebug(JsonFormat.format(url));
            logDebug("@@@@@- End " + urlTag + " - @ @ @ @ @\r\n\r\n ");
        }
    }

    /**
     * String-aware pretty printer: it puts a newline and indentation after each opening brace,
     * opening bracket and comma, and before each closer, two spaces per level, while copying
     * quoted text verbatim and keeping any whitespace already in the input.
     */
    public static class JsonFormat {
        private static final String empty = "  ";

        /**
         * For {"a":1,"b":[2]} the output lines are {, then "a":1, and "b":[ at two spaces, then 2
         * at four spaces, then ] at two spaces, then } at none; if any exception occurs the input
         * is returned unchanged.
         */
        static String format(String json) {
            int indentLevel = 0;
            try {
                StringBuilder stringBuilder = new StringBuilder();
                char[] jsonChar = json.toCharArray();
                for (int i = 0; i < jsonChar.length; i++) {
                    // Copying runs until a quote preceded by an even number of backslashes, so
                    // escaped quotes stay inside the string and commas or brackets there are not
                    // treated as structure.
                    if (jsonChar[i] == '"') {
                        //双引号外面的逗号才进行换行处理
                        stringBuilder.append(jsonChar[i]);

                        while (true) {
                            // An unterminated string stops at the end of input; the outer loop
                            // then ends because i is already past the last index.
                            if (++i >= jsonChar.length) {
                                break;
                            }

                            // For text ending in two backslashes and a quote the count is 2, even,
                            // so the string closes; for one backslash and a quote the count is 1
                            // and copying goes on.
                            if (jsonChar[i] == '"' && isDoubleSerialBackslash(jsonChar, i - 1)) {
                                stringBuilder.append(jsonChar[i]);
                                break;
                            }

                            stringBuilder.append(jsonChar[i]);
                        }
                        // The for loop's increment then steps past the closing quote.
                        continue;
                    }
                    if (jsonChar[i] == ',') {
                        stringBuilder.append(',');
                        stringBuilder.append('\n');
                        stringBuilder.append(getEmpty(indentLevel));
                        continue;
                    }
                    if (jsonChar[i] == '{' || jsonChar[i] == '[') {
                        indentLevel++;
                        stringBuilder.append(jsonChar[i]);
                        stringBuilder.append('\n');
                        stringBuilder.append(getEmpty(indentLevel));
                        continue;
                    }
                    if (jsonChar[i] == '}' || jsonChar[i] == ']') {
                        // Extra closers can drive indentLevel below zero; getEmpty then returns an
                        // empty string because its loop never runs.
                        indentLevel--;
                        stringBuilder.append('\n');
                        stringBuilder.append(getEmpty(indentLevel));
                        stringBuilder.append(jsonChar[i]);
                        continue;
                    }
                    stringBuilder.append(jsonChar[i]);
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        private static String getEmpty(int level) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < level; i++) {
                stringBuilder.append(empty);
            }
            return stringBuilder.toString();
        }

        /**
         * 引号前连续的反斜杠个数为偶数时返回true，即该引号未被转义
         */
        private static boolean isDoubleSerialBackslash(char[] jsonChar, int i) {
            // Walks left from i, the index just before the quote, counting backslashes until a
            // different character or the start of the array.
            int backslashCount = 0;
            while (true) {
                if (i > -1) {
                    if (jsonChar[i] == '\\') {
                        backslashCount++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                i--;
            }
            return (backslashCount % 2) == 0;
        }


    }
}
