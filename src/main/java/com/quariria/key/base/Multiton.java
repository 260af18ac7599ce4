package com.quariria.key.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 单实例多例模式，支持不同key
 */
public abstract class Multiton<T> {

    /**
     * 多例容器
     */
    private ConcurrentHashMap<String, T> pool = new ConcurrentHashMap<>();

    /**
     * 生成方法
     * @return T 泛型
     */
    protected abstract T generate();

    public Multiton() {
    }

    /**
     * 获取单例，传入key，返回对应泛型值，没有则新建
     * @param key key
     * @return T 泛型对象
     */
    public T get(String key) {
        // Concurrent first calls for one key may each generate, but only the first instance put
        // is kept and returned to every caller. A null key throws from ConcurrentHashMap.
        T single = pool.get(key);
        if (single == null) {
            single = generate();
            T existing = pool.putIfAbsent(key, single);
            if (existing != null) {
                single = existing;
            }
        }
        return single;
    }

    /**
     * Returns the live pool, so subclasses see entries added after this call.
     */
    protected ConcurrentHashMap<String, T> getMultitonPool() {
        return pool;
    }
}
