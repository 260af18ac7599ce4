/*
 * Base activity that passes each runtime permission result to the framework first and then to
 * EasyPermissions. EasyPermissions reports grants and denials back through the PermissionCallbacks
 * methods, which subclasses must implement because this class is abstract.
 */
package com.quariria.base.common;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class TActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
