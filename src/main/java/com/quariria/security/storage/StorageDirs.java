/*
 * Picks a directory path, in order of preference: the app-specific external "i-se" files directory
 * when it exists or can be created; else the external cache directory if storage is mounted or
 * non-removable; else the internal cache directory.
 */
package com.quariria.security.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class StorageDirs {

    public static String getStorageDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir("i-se");
        if (externalFilesDir == null) {
            String path = getExternalCacheDirOrEmpty(context);
            if (TextUtils.isEmpty(path)) {
                path = context.getCacheDir().getPath();
            }

            return path;
        } else if (!externalFilesDir.exists() && !externalFilesDir.mkdirs()) {
            String path = getExternalCacheDirOrEmpty(context);
            if (TextUtils.isEmpty(path)) {
                path = context.getCacheDir().getPath();
            }

            return path;
        }
        return externalFilesDir.getAbsolutePath();
    }

    private static String getExternalCacheDirOrEmpty(Context context) {
        // An empty string signals that the external cache is unusable, and callers turn that into
        // the internal cache path.
        return !isExternalStorageMounted() && !isExternalStorageFixed() || context.getExternalCacheDir() == null ? "" : context.getExternalCacheDir().getPath();
    }

    private static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    private static boolean isExternalStorageFixed() {
        return !Environment.isExternalStorageRemovable();
    }

}
