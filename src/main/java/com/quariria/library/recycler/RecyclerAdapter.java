/*
 * An adapter that shows up to five header models followed by a list of item models, with each
 * model giving its own view type and creating its own holder. Adapter positions below the header
 * count map to headerModels; later positions map to viewItemModels, shifted back by that count.
 * getItemCount caches the header count in headerLength, and getItemViewType and onBindViewHolder
 * use that cached value. The position insert, removal and reset methods make no notify call, so
 * the caller must notify after using them.
 */
package com.quariria.library.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 列表适配器：可以返回 Item 的不同样式的 RecyclerItemModel
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 限制了最多5个头部view，可以修改
    private static int TYPE_HEADER_0 = 1 << 12;
    /**
     * Header types run from 4096 (1 << 12) to 4100. Items default to type 0 and must stay outside
     * this range, since a header with the same type is matched first when holders are created.
     */
    private static int TYPE_HEADER_1 = (1 << 12) + 1;
    private static int TYPE_HEADER_2 = (1 << 12) + 2;
    private static int TYPE_HEADER_3 = (1 << 12) + 3;
    private static int TYPE_HEADER_4 = (1 << 12) + 4;

    /**
     * The list index of each header is its adapter position.
     */
    private List<RecyclerItemModel> headerModels = new ArrayList<>(5);
    /**
     * Updated only in getItemCount.
     */
    private int headerLength = 0;
    private List<RecyclerItemModel> viewItemModels = new ArrayList<>();

    @NonNull
    private RecyclerView.ViewHolder generateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers are searched first, so a header type takes priority over an item type.
        for (RecyclerItemModel headerModel : headerModels) {
            if (headerModel.getItemType() == viewType) {
                return headerModel.generateViewHolder(parent);
            }
        }

        RecyclerItemModel temp = null;
        // There is no break, so when several items share a type the last one creates the holder;
        // models that share a type should therefore share their view setup.
        for (RecyclerItemModel viewItemModel : viewItemModels) {
            if (viewItemModel.getItemType() == viewType) {
                temp = viewItemModel;
            }
        }

        return temp.generateViewHolder(parent);
    }

    /**
     * Always goes to the front, so a second addHeader0 call pushes the first one to index 1.
     */
    public void addHeader0(RecyclerItemModel itemModel) {
        itemModel.setItemType(TYPE_HEADER_0);
        // 第一个进行顶部添加
        headerModels.add(0, itemModel);
        notifyItemInserted(0);
    }

    public void addHeader1(RecyclerItemModel itemModel) {
        itemModel.setItemType(TYPE_HEADER_1);
        // The slot matches the index only when the lower slots are filled. With just header0
        // present (size 1) this appends at 1. With three headers it inserts at 1 and shifts the
        // rest down. addHeader2 on an empty list lands at position 0.
        if (headerModels.size() <= 1) {
            // 数量不足，直接添加到末尾
            headerModels.add(itemModel);
            notifyItemInserted(headerModels.size() - 1);
        } else {
            // 数量足够，插入到指定位置
            headerModels.add(1, itemModel);
            notifyItemInserted(1);
        }
    }

    public void addHeader2(RecyclerItemModel itemModel) {
        itemModel.setItemType(TYPE_HEADER_2);
        if (headerModels.size() <= 2) {
            // 数量不足，直接添加到末尾
            headerModels.add(itemModel);
            notifyItemInserted(headerModels.size() - 1);
        } else {
            // 数量足够，插入到指定位置
            headerModels.add(2, itemModel);
            notifyItemInserted(2);
        }
    }

    public void addHeader3(RecyclerItemModel itemModel) {
        itemModel.setItemType(TYPE_HEADER_3);
        if (headerModels.size() <= 3) {
            // 数量不足，直接添加到末尾
            headerModels.add(itemModel);
            notifyItemInserted(headerModels.size() - 1);
        } else {
            // 数量足够，插入到指定位置
            headerModels.add(3, itemModel);
            notifyItemInserted(3);
        }
    }

    public void addHeader4(RecyclerItemModel itemModel) {
        itemModel.setItemType(TYPE_HEADER_4);
        if (headerModels.size() <= 4) {
            // 数量不足，直接添加到末尾
            headerModels.add(itemModel);
            notifyItemInserted(headerModels.size() - 1);
        } else {
            // 数量足够，插入到指定位置
            headerModels.add(4, itemModel);
            notifyItemInserted(4);
        }
    }

    public void addItem(RecyclerItemModel itemModel) {
        viewItemModels.add(itemModel);
        // Redraws the whole list rather than a single inserted row.
        notifyDataSetChanged();
    }

    /**
     * The position is an index into the item list, not an adapter position, and no notify call is
     * made.
     */
    public void addItemPosition(RecyclerItemModel itemModel, int position) {
        viewItemModels.add(position, itemModel);
    }

    public void addItems(List<RecyclerItemModel> itemModels) {
        viewItemModels.addAll(itemModels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        headerLength = headerModels.size();
        return viewItemModels.size() + headerLength;
    }

    /**
     * Returns the first item model with this type, or null; headers are not searched.
     */
    public RecyclerItemModel getItemModel(int itemType) {
        RecyclerItemModel itemModel = null;
        Iterator<RecyclerItemModel> iterator = viewItemModels.iterator();
        while (iterator.hasNext()) {
            RecyclerItemModel viewItemModel = iterator.next();
            if (viewItemModel.getItemType() == itemType) {
                itemModel = viewItemModel;
                break;
            }
        }
        return itemModel;
    }

    /**
     * Returns an index into the item list, so add the header count to get the adapter position;
     * returns -1 if no item has the type.
     */
    public int getItemPosition(int itemType) {
        int position = -1;
        for (int i = 0; i < viewItemModels.size(); i++) {
            if (viewItemModels.get(i).getItemType() == itemType) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerLength) {
            return headerModels.get(position).getItemType();
        } else {
            // For example, with 2 headers, position 5 reads item index 3.
            return viewItemModels.get(position - headerLength).getItemType();
        }
    }

    public List<RecyclerItemModel> getViewItemModels() {
        return viewItemModels;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            // Item models receive their item index, not the adapter position; headers receive the
            // adapter position, which equals their index.
            if (position < headerModels.size()) {
                headerModels.get(position).onBind(holder, position);
            } else {
                viewItemModels.get(position - headerLength).onBind(holder, position - headerLength);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return generateViewHolder(parent, viewType);
    }

    /**
     * Indices at or past the end are ignored; a negative index still reaches remove and throws
     * IndexOutOfBoundsException.
     */
    public void removeHeaderItem(int position) {
        if (position < headerModels.size()) {
            headerModels.remove(position);
        }
    }

    public void removeItem(int itemType) {
        // Only the first match is removed, and the break stops the for-each before it reads the
        // changed list, which would throw ConcurrentModificationException.
        for (RecyclerItemModel itemModel : viewItemModels) {
            if (itemModel.getItemType() == itemType) {
                viewItemModels.remove(itemModel);
                break;
            }
        }
    }

    /**
     * Positions are adapter positions that include headers. Removal runs from the end back to the
     * start so earlier indices stay valid. For example, with 2 headers, the range 3..5 removes
     * item indices 3, 2 and 1. Header positions and indices past the list end are skipped.
     */
    public void removeItemRange(int positionStart, int positionEnd) {
        int startPos = positionStart - headerModels.size();
        int endPos = positionEnd - headerModels.size();
        for (int i = endPos; i >= startPos; i--) {
            if (i >= 0 && viewItemModels.size() > i) {
                viewItemModels.remove(i);
            }

        }
    }

    /**
     * Headers are kept; no notify call is made.
     */
    public void resetAdapter() {
        viewItemModels.clear();
    }

    public void resetHeader() {
        headerModels.clear();
    }
}
