/*
 * Callback contract pairing a start notice with a result that carries a VckException.
 */
package com.quariria.key.compat.stone.event;

import com.quariria.key.compat.stone.business.error.VckException;

/**
 * 接收SDK事件和错误的回调接口
 */
public interface StoneCallback {

    void onStart();

    void onResult(VckException exception);
}
