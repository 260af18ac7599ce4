package com.quariria.fundrive.base.ui;

/**
 * Click callback of the bindings: a binding reports the id of the view that was clicked.
 */
public interface ValueCallback {
    void onValue(int viewId);
}
