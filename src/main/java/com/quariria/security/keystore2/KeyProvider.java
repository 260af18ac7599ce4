/*
 * Contract for alias-based key access over a key store: public key and certificate lookup,
 * signing, verifying by alias or by explicit public key, alias existence, and exception logging.
 */
package com.quariria.security.keystore2;

import java.security.PublicKey;
import java.security.cert.Certificate;

public abstract interface KeyProvider
{
  public abstract boolean verify(String alias, byte[] data, byte[] sign);

  public abstract PublicKey getPublicKey(String alias);

  public abstract Certificate getCertificate(String alias);

  public abstract boolean verify(PublicKey pubkey, byte[] data, byte[] sign);

  public abstract byte[] sign(String alias, byte[] data);

  public abstract boolean hasAlias(String alias);

  public abstract void logException(Exception e);
}
