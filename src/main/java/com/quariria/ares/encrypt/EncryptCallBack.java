/*
 * Single-method interface, so a lambda can supply the encryption of record JSON.
 */
package com.quariria.ares.encrypt;

/**
 * 事件数据加密回调：传入记录的JSON，返回加密后的文本。
 */
public interface EncryptCallBack {
    String onEncrypt(String json);
}
