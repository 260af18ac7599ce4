/*
 * Provides one lazily created KeyManagerSingleton through the holder idiom. INSTANCE is built when
 * SingletonHolder is first loaded, which is on the first getInstance call.
 */
package com.quariria.key.business.keymanagement;

/**
 * Using internally.
 */
public final class KeyManagerSingleton {

    public static KeyManagerSingleton getInstance() {
        return KeyManagerSingleton.SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        private static KeyManagerSingleton INSTANCE = new KeyManagerSingleton();
    }
}
