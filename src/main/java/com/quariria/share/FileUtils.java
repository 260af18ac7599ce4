package com.quariria.share;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class FileUtils {

    /**
     * Looks the file up in MediaStore by its absolute path. Returns its content URI, or null if
     * the file is not indexed or the query returns no cursor.
     */
    private static Uri queryMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = MediaStore.Files.getContentUri("external", id);
            }
            cursor.close();
        }
        return uri;
    }

    static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (context == null) {
            Log.e("FileUtils", "getFileUri current activity is null.");
            return null;
        }
        if (file == null || !file.exists()) {
            Log.e("FileUtils", "getFileUri file is null or not exists.");
            return null;
        }

        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = queryMediaUri(context, file);
        }
        if (uri == null) {
            uri = getLegacyFileUri(file);
        }
        return uri;
    }

    private static Uri getLegacyFileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // 通过反射关闭file:// Uri暴露检查
            try {
                Method method = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                Log.e("FileUtils", Log.getStackTraceString(e));
            }
        }
        return Uri.fromFile(file);
    }

}
