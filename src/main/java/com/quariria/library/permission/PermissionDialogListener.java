/*
 * Callbacks from PermissionManager's settings dialog: cancel for the negative button, goSetting
 * for the positive one.
 */
package com.quariria.library.permission;

/**
 * 在系统没有给该权限时，自定义弹框提示跳到Setting的监听接口
 */
public interface PermissionDialogListener {
    void cancel();

    void goSetting();

}
