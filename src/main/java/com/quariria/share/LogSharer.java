package com.quariria.share;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.quariria.ui.Toaster;

import java.io.File;
import java.util.List;

/**
 * 日志分享
 */
public class LogSharer {

    /**
     * Resolved once, when the class loads.
     */
    private static String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Example: "<external>/<process>/xlog/QuariRia_<date>.xlog", with the date formatted by
     * FormatUtils.DEFAULT_FORMAT. An unknown process name leaves an empty path segment.
     */
    private static String getLogFilePath(Context context) {
        return logDirectory + "/" + getProcessName(context) + "/xlog/QuariRia_" + FormatUtils.format(FormatUtils.DEFAULT_FORMAT) + ".xlog";
    }

    /**
     * Returns "" when there is no ActivityManager, the process list is null or empty, or no entry
     * matches this pid.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processlist = manager.getRunningAppProcesses();
        if (processlist == null || processlist.isEmpty()) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : processlist) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * Linear scan of the installed packages for the same package passed to setPackage below.
     */
    private static boolean isWeChatInstalled(Context context) {
        boolean installed = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName
                        .equals("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }

        return installed;
    }

    /**
     * 分享当前日志
     */
    public static void shareLog(Context context) {
        String logPath = getLogFilePath(context);
        File logFile = new File(logPath);
        // If the log file is missing, a toast is shown and nothing is shared.
        if (!logFile.exists()) {
            Toaster.showToast(context, "无对应日志");
            return;
        }

        Uri shareFile = FileUtils.getFileUri(context, logFile);

        Intent shareIntent = new Intent();
        shareIntent.setType("*/*");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareFile);
        // NEW_TASK (here and on the chooser) lets a non-Activity context start the chooser.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (isWeChatInstalled(context)) {
            shareIntent.setPackage("com.tencent.mm");
        }

        context.startActivity(Intent.createChooser(shareIntent, "分享日志文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
