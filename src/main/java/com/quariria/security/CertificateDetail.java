/*
 * Final class with mutable public fields: version, format, type, name and raw data bytes.
 */
package com.quariria.security;

public final class CertificateDetail {
    public int version; // 版本
    public String format;
    public String type; // 类型
    public String name;
    public byte[] data; // 数据
}
