/*
 * Creates BleMtuSetter objects for the inherited Multiton base through generate. The single
 * factory is built lazily, and thread-safely by the JVM, when Holder is first loaded.
 */
package com.quariria.key.ble.mtu;

import com.quariria.key.base.Multiton;

public final class BleMtuSetterFactory extends Multiton<BleMtuSetter> {

    @Override
    protected final BleMtuSetter generate() {
        return new BleMtuSetter();
    }


    private BleMtuSetterFactory() {
    }

    public static BleMtuSetterFactory getInstance() {
        return Holder.INSTANCE;
    }


    private static final class Holder {
        private static final BleMtuSetterFactory INSTANCE = new BleMtuSetterFactory();
    }
}
