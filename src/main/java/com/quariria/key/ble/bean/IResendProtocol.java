package com.quariria.key.ble.bean;

/**
 * 等待应答有时限的请求：超过 spiltTime 未应答时按 BleResendManager 重发或回调超时
 */
public interface IResendProtocol {

    BleResendManager getResendManager();
}
