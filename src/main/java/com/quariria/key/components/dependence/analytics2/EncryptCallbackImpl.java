/*
 * Lets the analytics SDK encrypt outgoing text by passing it to ResponseDecryptor's encrypt method
 * and returning the result.
 */
package com.quariria.key.components.dependence.analytics2;

import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.key.dkta.ResponseDecryptor;

final class EncryptCallbackImpl implements EncryptCallBack {

    @Override
    public String onEncrypt(String cipher) {
        return ResponseDecryptor.getInstance().encrypt(cipher);
    }
}
