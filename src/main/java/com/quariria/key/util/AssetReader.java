/*
 * Loads a whole asset file as UTF-8 text and turns every read failure into an empty string that
 * callers can test.
 */
package com.quariria.key.util;

import android.content.Context;

import com.quariria.key.components.implementation.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文件
 */
public final class AssetReader {

    private AssetReader() {
    }

    /**
     * The whole asset as UTF-8 text; "" when it is missing or cannot be read.
     */
    public static String read(Context context, String fileName) {
        // A null context or name returns "" before the asset manager is touched.
        if (context == null || fileName == null) {
            return "";
        }
        // try-with-resources closes the stream on both the success and the IOException paths. A
        // missing asset throws FileNotFoundException, an IOException, so it also ends in "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The asset length is not known ahead, so it is copied in 4096-byte chunks.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters whole even when they
            // cross a chunk edge. An empty asset gives "".
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.d(AssetReader.class, "asset " + fileName + " not readable: " + e.getMessage());
            return "";
        }
    }
}
