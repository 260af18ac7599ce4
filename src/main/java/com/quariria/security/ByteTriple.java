package com.quariria.security;

/**
 * Package-private holder of three arrays, stored as assigned, never copied.
 */
class ByteTriple {

  public byte[] header;
  public byte[] body;
  public byte[] footer;
}
