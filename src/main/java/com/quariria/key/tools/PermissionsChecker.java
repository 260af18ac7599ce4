package com.quariria.key.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionsChecker {

    /**
     * Returned by lacksPermissionsStr when every permission is granted.
     */
    public static final String PERMISSION_SUCCESS = "permission_suc";

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first permission in the list that is not granted, or "permission_suc" when all are.
     */
    public String lacksPermissionsStr(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return PERMISSION_SUCCESS;
    }
}
