/*
 * A plain ViewHolder: RecyclerItemModel creates only this type, and RecyclerAdapter binds models
 * only to holders of this type.
 */
package com.quariria.library.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @feature: 通用的继承<link >RecyclerView.ViewHolder</link>ViewHolder一般情况下只实例化即可
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
