/*
 * Per-request callback: onGranted when every requested permission is held, onDenied with the
 * denied names.
 */
package com.quariria.library.permission;

import java.util.ArrayList;

public interface PermissionResultAction {
    void onGranted();

    void onDenied(ArrayList<String> rejectedPers);
}
