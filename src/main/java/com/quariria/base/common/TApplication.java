/*
 * Loads the native libraries that the xlog logger needs. On creation it finds the current
 * process's name and opens an asynchronous xlog appender in per-process folders on external
 * storage. Log calls go to that appender only after onCreate has run initXlog; an empty process
 * name leaves logging unset.
 */
package com.quariria.base.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.List;

/**
 * A base class for Application context
 */

public class TApplication extends Application {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    /**
     * Read once, when the class loads, and shared by every process's log paths.
     */
    public static String SDCARD = Environment.getExternalStorageDirectory()
        .getAbsolutePath();

    /**
     * Matches this process's pid against the running-process list. It returns an empty string when
     * the service is missing, the list is null or empty, or no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == am) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : runningApps) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    private void initXlog(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        // For a process named "my.app:push", logs go to <SDCARD>/my.app:push/xlog and cache to
        // <SDCARD>/my.app:push/cache, so each process writes to its own folders.
        String directoryLog = SDCARD + "/" + processName + "/xlog";
        String directoryCache = SDCARD + "/" + processName + "/cache";
        Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, directoryCache, directoryLog,
            "QuariRia", 0, "");
        // With console output off, log lines reach only the files.
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initXlog(getProcessName(this));
    }
}
