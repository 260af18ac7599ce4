/*
 * Lazily creates and caches one value per string key; subclasses supply the value through
 * createValue.
 */
package com.quariria.fundrive.business.sdkbusiness.connect;

import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedCache<T> {
    private ConcurrentHashMap<String,T> entries = new ConcurrentHashMap<>();

    /**
     * Synchronized so concurrent callers with the same key share one value; a null key maps to the
     * "" entry.
     */
    public synchronized T get(String key){
        if (key == null){
            key = "";
        }
        T value = entries.get(key);
        if (value == null){
            value = createValue();
            entries.put(key, value);
        }
        return value;
    }

    protected ConcurrentHashMap<String,T> getMap(){
        return entries;
    }

    protected abstract T createValue();
}
