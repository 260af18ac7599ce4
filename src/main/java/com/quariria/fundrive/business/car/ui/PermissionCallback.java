/*
 * Forwards the outcome of a permission request to a CarMainFragment. A grant calls
 * fragment.startSecureInit(). A denial dismisses the global loading dialog and shows the
 * permission dialog for the first denied permission, using the fragment's
 * permissionDialogListener.
 */
package com.quariria.fundrive.business.car.ui;

import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;

import java.util.ArrayList;

class PermissionCallback implements PermissionResultAction {
    final CarMainFragment fragment;

    PermissionCallback(CarMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.startSecureInit();
    }

    @Override
    public void onDenied(ArrayList<String> permissionList) {
        LoadingDialog.dismissGlobal();
        // Only the first denied permission is shown, so the list must hold at least one entry.
        PermissionManager.getInstance().showPermissionDialog(fragment.getActivity(), permissionList.get(0), fragment.permissionDialogListener);
    }
}
