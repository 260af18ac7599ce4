/*
 * Keeps one SlaveBusiness per vin through the Multiton base, with a lazily built process-wide
 * manager.
 */
package com.quariria.key.multi.business.slave;

import com.quariria.key.base.Multiton;

/**
 * 每个 vin 一个从模块业务
 */
public final class SlaveBusinessManager extends Multiton<SlaveBusiness> {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed manager.
     */
    private static volatile SlaveBusinessManager instance;

    private SlaveBusinessManager() {
    }

    public static SlaveBusinessManager getInstance() {
        if (instance == null) {
            synchronized (SlaveBusinessManager.class) {
                if (instance == null) {
                    instance = new SlaveBusinessManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected SlaveBusiness generate() {
        return new SlaveBusiness();
    }
}
