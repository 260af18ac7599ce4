/*
 * Keeps one MultiConnect per vin through the Multiton base, with a lazily built process-wide
 * manager.
 */
package com.quariria.key.multi;

import com.quariria.key.base.Multiton;

/**
 * 每个 vin 一个多外设连接
 */
public final class MultiConnectManger extends Multiton<MultiConnect> {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed manager to
     * other threads.
     */
    private static volatile MultiConnectManger instance;

    private MultiConnectManger() {
    }

    public static MultiConnectManger getInstance() {
        if (instance == null) {
            synchronized (MultiConnectManger.class) {
                if (instance == null) {
                    instance = new MultiConnectManger();
                }
            }
        }
        return instance;
    }

    @Override
    protected MultiConnect generate() {
        return new MultiConnect();
    }
}
