package com.quariria.key.cache;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Description:持久化缓存基类
 */
public abstract class PersistentCache {

    /**
     * 缓存初始化
     * @param context 上下文
     */
    public abstract PersistentCache init(@NonNull Context context);

    /**
     * 缓存保存
     * @param context 上下文
     */
    public abstract void onSave(@NonNull Context context);

    /**
     * 缓存数据重新加载
     * @param context 上下文
     */
    protected abstract PersistentCache reload(@NonNull Context context);
}
