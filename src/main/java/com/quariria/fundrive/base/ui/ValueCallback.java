package com.quariria.fundrive.base.ui;

/**
 * Click callback of the bindings: hands the id of the view that was clicked to its screen.
 */
public interface ValueCallback {

    void onValue(int viewId);
}
