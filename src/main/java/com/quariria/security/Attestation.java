/*
 * Result holder with a single public integer code field.
 */
package com.quariria.security;

public class Attestation<K> {
    public int code;
}
