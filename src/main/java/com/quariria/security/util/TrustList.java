/*
 * Parses a DER octet string whose content is a SEQUENCE of two SETs: the first holds (UTF-8 name
 * octet string, integer version) sequences, the second holds digest octet strings. The lists keep
 * the SETs' stored order. Instances are ordered and compared by entry count, then by entry, then
 * by digest count, then by digest bytes, and equals and hashCode follow that same content.
 */
package com.quariria.security.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;

public final class TrustList implements Comparable {
  private List<VersionedName> entries;
  
  private List<byte[]> digests;
  
  /**
   * Sizes decide first: a list with 1 entry sorts before one with 2, whatever the names; only
   * equal sizes fall through to element-wise comparison.
   */
  private int compareWith(TrustList other) {
    int r = Integer.compare(this.entries.size(), other.entries.size());
    if (r != 0)
      return r; 
    for (int i = 0; i < this.entries.size(); i++) {
      r = this.entries.get(i).compareWith(other.entries.get(i));
      if (r != 0)
        return r; 
    } 
    r = Integer.compare(this.digests.size(), other.digests.size());
    if (r != 0)
      return r; 
    for (int j = 0; j < this.digests.size(); j++) {
      r = ByteArrayComparator.compareBytes(this.digests.get(j), other.digests.get(j));
      if (r != 0)
        return r; 
    } 
    return r;
  }
  
  private TrustList(DEROctetString extensionInfo) throws IOException {
    // A body whose elements are not the expected ASN.1 types raises ClassCastException, which
    // parse does not convert to null.
    ASN1Sequence signedExtension = (ASN1Sequence)ASN1Primitive.fromByteArray(extensionInfo.getOctets());
    ASN1Set entrySet = (ASN1Set)signedExtension.getObjectAt(0);
    this.entries = new ArrayList<VersionedName>();
    for (ASN1Encodable entry : entrySet.toArray())
      this.entries.add(new VersionedName((ASN1Sequence)entry)); 
    ASN1Set digests = (ASN1Set)signedExtension.getObjectAt(1);
    this.digests = new ArrayList<byte[]>();
    for (ASN1Encodable digest : digests.toArray())
      this.digests.add(((ASN1OctetString)digest).getOctets()); 
  }
  
  /**
   * Returns null for null input or an IOException while decoding the octets.
   */
  static TrustList parse(DEROctetString extensionInfo) {
    if (extensionInfo == null)
      return null; 
    try {
      return new TrustList(extensionInfo);
    } catch (IOException e) {
      return null;
    } 
  }
  
  /**
   * Any argument that is not a TrustList throws ClassCastException.
   */
  public final int compareTo(Object other) {
    return compareWith((TrustList)other);
  }
  
  public final boolean equals(Object other) {
    return (other instanceof TrustList && compareWith((TrustList)other) == 0);
  }
  
  public final int hashCode() {
    // The digest arrays are hashed by content through deepHashCode, so lists that equals treats as
    // equal also hash alike.
    return Objects.hash(new Object[] { this.entries, Arrays.deepHashCode(this.digests.toArray()) });
  }
  
  static final class ByteArrayComparator implements Comparator<byte[]> {
    @Override
    public final int compare(byte[] o1, byte[] o2) {
      return compareBytes(o1, o2);
    }
    
    public static int compareBytes(byte[] o1, byte[] o2) {
      // Length first, then signed bytes: {1,2} sorts before {1,2,3}, and {(byte)0xFF} sorts before
      // {0x01} because 0xFF compares as -1.
      int r = Integer.compare(o1.length, o2.length);
      if (r != 0)
        return r; 
      for (int i = 0; i < o1.length; i++) {
        r = Byte.compare(o1[i], o2[i]);
        if (r != 0)
          return r; 
      } 
      return r;
    }
  }
  
  public static final class VersionedName implements Comparable {
    private String name;
    
    private long version;

    private VersionedName(ASN1Sequence o){
      // Names are read from octet strings as UTF-8.
      this.name=new String(((ASN1OctetString)o.getObjectAt(0)).getOctets(), StandardCharsets.UTF_8);
      // longValue keeps only the low 64 bits of a larger integer.
      this.version=((ASN1Integer)o.getObjectAt(1)).getValue().longValue();
    }
    
    public final int compareWith(VersionedName other) {
      // Names compare by String.compareTo; the version decides only between equal names, for
      // example ("a",2) after ("a",1).
      int r = this.name.compareTo(other.name);
      if (r != 0)
        return r; 
      return Long.compare(this.version, other.version);
    }
    
    public final int compareTo(Object other) {
      return compareWith((VersionedName)other);
    }
    
    public final boolean equals(Object other) {
      return (other instanceof VersionedName && compareWith((VersionedName)other) == 0);
    }

    public final int hashCode() {
      return Objects.hash(new Object[] { this.name, Long.valueOf(this.version) });
    }
  }
}
