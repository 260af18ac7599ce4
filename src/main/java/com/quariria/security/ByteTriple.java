/*
 * Package-private holder for a public key, a signature and a fingerprint as raw bytes.
 */
package com.quariria.security;

class ByteTriple {

  public byte[] publicKey;
  public byte[] signature;
  public byte[] fingerprint;
}
