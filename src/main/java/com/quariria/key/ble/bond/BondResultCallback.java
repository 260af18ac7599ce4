package com.quariria.key.ble.bond;

/**
 * BondStateChecker check bonding result callback
 */
public class BondResultCallback {

    /**
     * Receives 129 when bonded, otherwise 0; this base version ignores it.
     */
    public void onResult(int state) {

    }
}
