package com.quariria.library.recycler;

/**
 * @Title: IViewData
 * @feature: 单独的一个view数据绑定，通知view更新。
 */
public interface IViewData<T> {

    /**
     * 单独绑定一个view.
     *
     * @param t
     */
    void update(T t);
}
