/*
 * Delivers the result of the profile settings query: a map from setting index to on or off, or an
 * error.
 */
package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

import java.util.Map;

/**
 * 个性化设置查询回调
 */
public interface QuaririaGetProfilesCallback {
    /**
     * @param profiles 个性化设置项序号 -> 是否开启
     */
    void onSuccess(Map<Integer, Boolean> profiles);

    void onError(QuaririaException exception);
}
