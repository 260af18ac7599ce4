package com.quariria.ares.natives;

/**
 * Called by the native layer when a sync with the analytics server has finished.
 */
public interface OnSyncCompleteListener {
    void onSyncComplete(String tag);
}
