package com.quariria.key.components.dependence.ble.core.bluetooth;

/**
 * 可释放的资源：LruMap 在淘汰最旧的条目前调用 release
 */
public interface Releasable {

    /**
     * 释放持有的资源
     */
    void release();
}
