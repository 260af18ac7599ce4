/*
 * Package-private holder for an encrypted public key, a signature and quariria_pkeR bytes.
 */
package com.quariria.security;

class ByteSet {
  public byte[] encryptedPublicKey;
  public byte[] quariria_pkeR;
  public byte[] signature;
}
