package com.quariria.security;

import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;

/**
 * Mutable exchange state where every field starts null until its setter runs. Arrays are stored
 * and returned as they are, not copied.
 */
class KeyState {

    private KeyPair keyPair = null;
    private ECPublicKey publicKey = null;

    private byte[] payload = null;
    private byte[] nonce = null;

    private byte[] hash = null;

    private byte[] sessionKey = null;
    private byte[] iv = null;
    private byte[] tag = null;

    public final byte[] getPayload() {
        return payload;
    }

    public final ECPublicKey getPublicKey() {
        return publicKey;
    }

    public final KeyPair getKeyPair() {
        return keyPair;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    public final void setPublicKey(ECPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public final byte[] getIv() {
        return iv;
    }

    public final byte[] getSessionKey() {
        return sessionKey;
    }

    public final byte[] getTag() {
        return tag;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * This is the only way to set hash, iv and tag. All four are replaced together, nulls
     * included.
     */
    public final void setMaterial(byte[] hash, byte[] sessionKey, byte[] iv, byte[] tag) {
        this.hash = hash;
        this.sessionKey = sessionKey;
        this.iv = iv;
        this.tag = tag;
    }

    public final void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public final byte[] getHash() {
        return hash;
    }

    public final void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    /**
     * Replaces only the session key, leaving hash, iv and tag from setMaterial unchanged.
     */
    public final void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }
}
