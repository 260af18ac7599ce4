package com.quariria.security.util;

/**
 * Root of trust of a key attestation record: whether the bootloader is locked and how the boot
 * image was verified.
 */
public final class CertStatus {

    /**
     * Verified boot state, in the order of the attestation record's ENUMERATED values.
     */
    public enum CertVerifyState {
        VERIFIED, SELF_SIGNED, UNVERIFIED, FAILED
    }

    /** The device's bootloader is locked. */
    public final boolean trusted;

    public final CertVerifyState verifyState;

    public CertStatus(boolean trusted, CertVerifyState verifyState) {
        this.trusted = trusted;
        this.verifyState = verifyState;
    }
}
