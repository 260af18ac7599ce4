/*
 * Package-private holder grouping a key, an IV and a MAC key as raw bytes.
 */
package com.quariria.security;

class ByteBundle {

  public byte[] key;
  public byte[] iv;
  public byte[] macKey;
}
