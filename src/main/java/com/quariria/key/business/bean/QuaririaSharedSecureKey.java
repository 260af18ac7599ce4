package com.quariria.key.business.bean;

/**
 * 要分享出去的钥匙: vin, 接收人手机号, 有效期, 钥匙类型 (2 或 4, 默认 2) 与停车位置
 */
public class QuaririaSharedSecureKey extends QuaririaSecureKey {
}
