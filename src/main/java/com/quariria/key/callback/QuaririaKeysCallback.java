package com.quariria.key.callback;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.exception.QuaririaException;

import java.util.List;

/**
 * 钥匙列表查询回调
 */
public interface QuaririaKeysCallback {
    /**
     * @param keys    当前页的钥匙
     * @param hasMore 服务端是否还有下一页 (totalCount > pageNo * pageSize)
     */
    void onSuccess(List<QuaririaSecureKey> keys, boolean hasMore);

    void onError(QuaririaException exception);
}
