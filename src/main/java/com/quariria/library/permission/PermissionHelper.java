/*
 * Answers whether permissions can currently be used, choosing the check by platform level and the
 * app's target SDK: the runtime permission check on API 23 and up for apps targeting 23 and up,
 * the app-op mode for older-target apps there, and both combined below 23. PermissionManager calls
 * it to decide which permissions still have to be requested.
 */
package com.quariria.library.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {


    /**
     * An empty array counts as granted; otherwise every permission is checked, without stopping at
     * the first denial, and the result is true only if all of them pass.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        if (permissions.length == 0) {
            return true;
        }
        boolean allPermitted = true;
        for (String permission : permissions) {
            boolean permitted = hasPermission(context, permission);
            if (!permitted) {
                allPermitted = false;
            }
        }
        return allPermitted;
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // Both branches return, so the code after the try block runs only below API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean getTargetSdkVersion23 = context.getApplicationInfo().targetSdkVersion >= Build
                        .VERSION_CODES.M;
                if (getTargetSdkVersion23) {
                    return ContextCompat.checkSelfPermission(context, permission) == PackageManager
                            .PERMISSION_GRANTED;
                } else {
                    // For apps targeting below 23, checkSelfPermission reports install-time
                    // grants, so the app-op mode decides instead; a permission with no op, or a
                    // missing AppOpsManager, reports false.
                    AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    String op = AppOpsManagerCompat.permissionToOp(permission);
                    return op != null && opsManager != null
                            && opsManager.noteProxyOp(op, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from these system calls is printed and reported as not
            // permitted.
            e.printStackTrace();
            return false;
        }

        // Below API 23, the permission check must allow it, and the app-op mode too when one exists.
        int res = ContextCompat.checkSelfPermission(context, permission);
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null || appOps == null) {
            return res == PackageManager.PERMISSION_GRANTED;
        }


        // checkOp reads the mode for this process's uid and package without recording an access,
        // unlike noteProxyOp above.
        int mode = appOps.checkOp(op, Process.myUid(), context.getPackageName());
        return res == PackageManager.PERMISSION_GRANTED && mode == AppOpsManager.MODE_ALLOWED;
    }


    /**
     * Returns the same fixed prompt for any permission, pointing the user to the app's permission
     * page in system settings.
     */
    public static String getPermissionMsg(String permission) {
        return "在设置-应用-乘趣-权限打开相应权限，以正常使用";
    }
}
