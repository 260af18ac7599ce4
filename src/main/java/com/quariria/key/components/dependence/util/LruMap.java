/*
 * Size-bounded map kept in access order: once an insert pushes the size past maxSize, it drops the
 * least recently used entry. If that entry's value is Releasable, it is released first.
 */
package com.quariria.key.components.dependence.util;

import com.quariria.key.components.dependence.ble.core.bluetooth.Releasable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public LruMap(int maxSize) {
        // The capacity lets maxSize entries fit under the 0.75 load factor without resizing; for
        // example, maxSize 10 gives ceil(13.33)+1 = 15. The true flag selects access order.
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > maxSize && eldest.getValue() instanceof Releasable) {
            ((Releasable) eldest.getValue()).release();
        }
        return size() > maxSize;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            builder.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return builder.toString();
    }

}
