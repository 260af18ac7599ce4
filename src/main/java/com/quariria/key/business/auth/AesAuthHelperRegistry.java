/*
 * Holds one lazily created registry instance, using double-checked locking on a volatile field.
 * generate() gives the Multiton base a fresh AesAuthHelper each time it is called, and each helper
 * has its own callback and retry flag.
 */
package com.quariria.key.business.auth;

import com.quariria.key.base.Multiton;

/**
 * AesAuthHelper包装类
 */
public class AesAuthHelperRegistry extends Multiton {

    private static volatile AesAuthHelperRegistry instance;

    private AesAuthHelperRegistry() {
    }

    public static AesAuthHelperRegistry getInstance() {
        if (instance == null) {
            synchronized (AesAuthHelperRegistry.class) {
                if (instance == null) {
                    instance = new AesAuthHelperRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    protected Object generate() {
        return new AesAuthHelper();
    }

}
