/*
 * Mutable holder for one exchange's key material: a local key pair, a peer elliptic-curve public
 * key, a shared secret, shared info, and the derived IV, session, decrypt and MAC keys. Every
 * field starts null, and nothing enforces an order of setter calls, so a getter returns null until
 * its setter has run. Setters store the given references and getters return them, so callers and
 * this object share the same arrays.
 */
package com.quariria.security;

import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;

class KeyState {

    /**
     * This key pair is independent of publicKey, which is supplied separately through
     * setPublicKey.
     */
    private KeyPair keyPair = null;
    private ECPublicKey publicKey = null;

    /**
     * The shared secret is stored as given; nothing in this class derives it from keyPair or
     * publicKey.
     */
    private byte[] sharedSecret = null;
    private byte[] sharedInfo = null;

    private byte[] iv = null;

    private byte[] sessionKey = null;
    private byte[] decryptKey = null;
    private byte[] macKey = null;

    public final byte[] getSharedSecret() {
        return sharedSecret;
    }

    public final ECPublicKey getPublicKey() {
        return publicKey;
    }

    public final KeyPair getKeyPair() {
        return keyPair;
    }

    public final byte[] getSharedInfo() {
        return sharedInfo;
    }

    public final void setPublicKey(ECPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public final byte[] getDecryptKey() {
        return decryptKey;
    }

    public final byte[] getSessionKey() {
        return sessionKey;
    }

    public final byte[] getMacKey() {
        return macKey;
    }

    public final void setSharedSecret(byte[] sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    /**
     * This is the only way to set iv, decryptKey and macKey. All four are replaced together, nulls
     * included.
     */
    public final void setMaterial(byte[] iv, byte[] sessionKey, byte[] decryptKey, byte[] macKey) {
        this.iv = iv;
        this.sessionKey = sessionKey;
        this.decryptKey = decryptKey;
        this.macKey = macKey;
    }

    public final void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public final byte[] getIv() {
        return iv;
    }

    public final void setSharedInfo(byte[] sharedInfo) {
        this.sharedInfo = sharedInfo;
    }

    /**
     * Replaces only the session key, leaving iv, decryptKey and macKey from setMaterial unchanged.
     */
    public final void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }
}
