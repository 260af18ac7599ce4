package com.quariria.library.recycler.paginate;

import android.support.v7.widget.RecyclerView;

import com.quariria.library.recycler.paginate.recycler.RecyclerPaginate;

/**
 * Base for pagination helpers. with() is the entry point and returns a RecyclerPaginate builder.
 */
public abstract class Paginate {
    /**
     * 没有更多的数据时显示的项
     */
    protected boolean isShowLoadingRow = true;
    /**
     * Build with RecyclerView and callbacks.
     *
     * @param recyclerView recycler view to attach.
     * @param callbacks    callbacks.
     * @return new instance.
     */
    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginate.Builder(recyclerView, callbacks);
    }

    public boolean isShowLoadingRow(){
        return isShowLoadingRow;
    }

    /**
     * 设置显示或隐藏没有更多的数据项
     */
    public abstract void setShowLoadingRow(boolean isShowLoadingRow);

    /**
     * 解绑。要移除所有的监听，view,item
     */
    public abstract void unbind();

    /**
     * Implemented by the owner of the data, which reports its loading state and fetches the next
     * page.
     */
    public interface Callbacks{
        /**
         * 获取更多数据的方法
         */
        void onLoadMore();

        /**
         * 是否正在加载
         */
        boolean isLoading();

        /**
         * 是否已经加载完全部的数
         */
        boolean hasLoadedAllItems();

    }
}
