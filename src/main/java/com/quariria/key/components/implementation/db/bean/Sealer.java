package com.quariria.key.components.implementation.db.bean;

import com.quariria.key.dkta.ResponseDecryptor;

/**
 * Field cipher of the database beans: the SDK cipher ({@link ResponseDecryptor}). A null field
 * is stored as an empty text.
 */
final class Sealer {

    private Sealer() {
    }

    /** The sealed text, or null when the cipher fails. */
    static String seal(String clear) {
        if (clear == null) {
            return "";
        }
        String sealed = ResponseDecryptor.getInstance().encrypt(clear);
        return sealed.isEmpty() ? null : sealed;
    }

    static String open(String sealed) {
        if (sealed == null || sealed.isEmpty()) {
            return sealed;
        }
        return ResponseDecryptor.getInstance().decrypt(sealed);
    }
}
