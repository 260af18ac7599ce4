/*
 * Receives results that arrive when no request callback is waiting: the granted names or the
 * denied list.
 */
package com.quariria.library.permission;

import java.util.ArrayList;

/**
 * 监听App权限被系统修改的
 */
public interface SystemPermissionChangedResult {
    void onGranted(String[] permissions);
    void onDenied(ArrayList<String> rejectedPers);
}
