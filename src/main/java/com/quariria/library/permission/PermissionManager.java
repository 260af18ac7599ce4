/*
 * Single shared coordinator for runtime permission requests and the settings dialog.
 * applyPermission stores a result callback and asks the system only for permissions not yet held,
 * or reports granted at once when none are missing. The hosting Activity has to forward its
 * onRequestPermissionsResult here, so that the stored callback gets onGranted or onDenied once and
 * is then cleared. When no request callback is waiting, results go to a
 * SystemPermissionChangedResult instead. showPermissionDialog keeps the activity and listener in
 * fields until one of the dialog's two buttons is pressed, and since all state lives in one
 * instance, only one request and one dialog are tracked at a time.
 */
package com.quariria.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    /**
     * Results that arrive with any other request code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 18;
    private static PermissionManager holder = new PermissionManager();
    /**
     * Set by showPermissionDialog and cleared by either dialog button.
     */
    private PermissionDialogListener mSetDialogListener;

    private PermissionResultAction resultAction;
    /**
     * Assigned only through the four-argument onRequestPermissionsResult and never cleared here,
     * so it keeps receiving results that arrive with no request callback waiting.
     */
    private SystemPermissionChangedResult systemPermissionChangeResult;
    private Activity activity;
    /**
     * The last set sent to the system; it fills the denied list when a result arrives with empty
     * arrays.
     */
    private String[] requestedPermissions;

    private PermissionManager() {

    }

    private void askPerMission(Activity activity, String[] permArray, PermissionResultAction action) {
        // Null or empty input counts as granted: the stored callback is cleared first so a later
        // system result cannot reach it, then onGranted runs synchronously.
        if (permArray == null || permArray.length == 0) {
            resultAction = null;
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        List<String> requestPermission = new ArrayList<>();

        // Only missing permissions are requested; asking for CAMERA and WRITE_EXTERNAL_STORAGE
        // while storage is already held sends just CAMERA.
        for (String perm : permArray) {
            if (!PermissionHelper.hasPermission(activity, perm)) {
                requestPermission.add(perm);
            }
        }

        if (requestPermission.size() > 0) {
            requestPermission(activity, requestPermission.toArray(new String[0]));
        } else {
            resultAction = null;
            if (action != null) {
                action.onGranted();
            }
        }

    }

    public static PermissionManager getInstance() {
        return holder;
    }

    private void requestPermission(Activity activity, String[] permissions) {
        requestedPermissions = permissions;
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    public void applyPermission(Activity activity, String[] permArray, PermissionResultAction resultAction) {
        // Stored before asking so the result handler can find it; a second call before the first
        // result arrives replaces it, and the first callback is never told.
        this.resultAction = resultAction;
        askPerMission(activity, permArray, resultAction);
    }

    public boolean hasPermission(Context activity, String permission) {
        return PermissionHelper.hasPermission(activity, permission);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, SystemPermissionChangedResult systemPermissionChangeResult) {
        if (resultAction == null) {
            // A waiting request callback takes precedence; the system-change listener is updated
            // only when none is waiting.
            this.systemPermissionChangeResult = systemPermissionChangeResult;
        }
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showPermissionDialog(Activity activity, String permission, @Nullable PermissionDialogListener listener) {
        this.activity = activity;
        // Not cancelable, so the back key and outside touches do not close it and the user has to
        // pick a button, which clears the stored fields.
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage(PermissionHelper.getPermissionMsg(permission))
                .setPositiveButton("去设置", mSetPermissionListener)
                .setNegativeButton("取消", mCancelSetPermissionListener)
                .setCancelable(false)
                .create()
                .show();
        mSetDialogListener = listener;
    }

    public boolean hasPermission(Context activity, String[] permArray) {
        return PermissionHelper.hasPermission(activity, permArray);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                final int length = grantResults.length;
                ArrayList<String> deniedPermissions = new ArrayList<>();
                boolean granted = length > 0;
                if (length == 0 && requestedPermissions != null) {
                    // An interrupted request gives empty arrays; every permission that was asked for
                    // is reported as denied.
                    deniedPermissions.addAll(Arrays.asList(requestedPermissions));
                }
                for (int i = 0; i < length; i++) {
                    // Any value other than 0 (PERMISSION_GRANTED) counts as denied, and an empty
                    // grantResults array reports denied.
                    if (grantResults[i] != 0) {
                        // For permissions CAMERA and CONTACTS with results 0 and -1, only CONTACTS
                        // is added, and the callback gets onDenied with that one entry.
                        deniedPermissions.add(permissions[i]);
                        granted = false;
                    }
                }
                if (resultAction != null) {
                    if (granted) {
                        resultAction.onGranted();
                    } else {
                        resultAction.onDenied(deniedPermissions);
                    }
                    // Cleared after use so each request callback fires only once.
                    this.resultAction = null;
                } else if (systemPermissionChangeResult != null) {
                    if (granted) {
                        // Passes the permissions array from this result, not requestedPermissions.
                        systemPermissionChangeResult.onGranted(permissions);
                    } else {
                        systemPermissionChangeResult.onDenied(deniedPermissions);
                    }
                }


        }
    }

    /**
     * Positive button: hands the stored activity to PermissionSettings.goSetting and then notifies
     * the listener, clearing each field after use.
     */
    private DialogInterface.OnClickListener mSetPermissionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                PermissionSettings.goSetting(activity);
                activity = null;
            }
            if (mSetDialogListener != null) {
                mSetDialogListener.goSetting();
                mSetDialogListener = null;
            }
        }
    };

    /**
     * Negative button: notifies cancel if a listener was given, then clears both fields either
     * way.
     */
    private DialogInterface.OnClickListener mCancelSetPermissionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mSetDialogListener != null) {
                mSetDialogListener.cancel();
            }
            mSetDialogListener = null;
            activity = null;
        }
    };
}
