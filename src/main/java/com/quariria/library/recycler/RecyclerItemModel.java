/*
 * A list row description: it holds the data, a view type, binding variable ids, click handlers and
 * one view source. The view source is a layout id, a View class with a Context constructor, or a
 * ready ViewDataBinding. RecyclerAdapter calls generateViewHolder to create the view and onBind to
 * push the data into it. In the data binding path, generateViewHolder stores the binding as the
 * root view's tag, and onBind reads that tag back to set variables. Builder copies its settings
 * into one model with build, or into one model per data element with buildItems.
 */
package com.quariria.library.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示到rv中的数据
 * 通用的recyclerView的Item，实例化一个item，会收集一些信息，包括数据绑定，事件绑定，显示的布局view等
 * @param <T>
 */
public class RecyclerItemModel<T> {
    /**
     * Models built without setItemType all share this type, because Builder's itemType also starts
     * at 0.
     */
    private static final int TYPE_DEFAULT = 0;
    /**
     * Set as the clickVariableId variable on the binding during onBind.
     */
    private IClickHandler clickHandler;
    protected T data;
    /**
     * item点击事件.
     */
    private ItemOnClickListener itemOnClickListener;
    /**
     * RecyclerAdapter overwrites this for headers.
     */
    private int itemType = TYPE_DEFAULT;
    /**
     * 布局id.
     */
    private int layoutId = -1;
    /**
     * For this field and clickVariableId, -1 means onBind skips setting that binding variable.
     */
    private int dataVariableId = -1;
    private int clickVariableId = -1;
    /**
     * 上下文.
     */
    protected Context context;
    /**
     * Must have a public constructor that takes a Context; it is used only when layoutId is -1.
     */
    private Class<? extends View> viewClass;
    /**
     * When a layout id is set, generateViewHolder replaces this with the binding it inflates.
     */
    private ViewDataBinding viewDataBinding;
    /**
     * 高度类型 -1 为 match_parent，其他为 wrap_content
     */
    private int heightType;

    /**
     * Only Builder calls this; a null context throws IllegalArgumentException.
     */
    private RecyclerItemModel(Context context) {
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
    }

    public static class Builder<R> {
        private Context context;
        /**
         * 布局id.
         */
        private int layoutId = -1;
        /**
         * 绑定数据.
         */
        private R data;
        /**
         * 多条绑定数据.
         */
        private List<R> datas;
        /**
         * item点击事件.
         */
        private ItemOnClickListener itemClickListener;
        /**
         * Defaults to 0, the same value as TYPE_DEFAULT.
         */
        private int itemType;
        private Class<? extends View> itemView;
        private ViewDataBinding viewDataBinding;
        /**
         * 绑定数据id.
         */
        private int dataVariableId = -1;
        private int clickVariableId = -1;
        private int heightType;
        private IClickHandler clickHandler;

        /**
         * Uses data and ignores datas; a null context makes the constructor throw.
         */
        public RecyclerItemModel<R> build() {
            RecyclerItemModel<R> recyclerItemModel = new RecyclerItemModel<R>(context);
            recyclerItemModel.setItemOnClickListener(itemClickListener);
            recyclerItemModel.setItemType(itemType);
            recyclerItemModel.setLayoutId(layoutId);
            recyclerItemModel.setData(data);
            recyclerItemModel.setViewClass(itemView);
            recyclerItemModel.setViewDataBinding(viewDataBinding);
            recyclerItemModel.setClickVariableId(clickVariableId);
            recyclerItemModel.setDataVariableId(dataVariableId);
            recyclerItemModel.setClickHandler(clickHandler);
            recyclerItemModel.setHeightType(heightType);
            return recyclerItemModel;
        }

        /**
         * Builds one model per element, all with the same type and settings. For example, 3 datas
         * give 3 models whose only difference is their data. Returns null, not an empty list, when
         * datas or context is null.
         */
        public List<RecyclerItemModel> buildItems() {
            List<RecyclerItemModel> recyclerItemModels = null;

            if (datas != null && context != null) {
                recyclerItemModels = new ArrayList<RecyclerItemModel>(datas.size());
                RecyclerItemModel<R> recyclerItemModel = null;
                for (int i = 0; i < datas.size(); i++) {
                    recyclerItemModel = new RecyclerItemModel<R>(context);
                    recyclerItemModel.setItemOnClickListener(itemClickListener);
                    recyclerItemModel.setItemType(itemType);
                    recyclerItemModel.setLayoutId(layoutId);
                    recyclerItemModel.setData(datas.get(i));
                    recyclerItemModel.setViewClass(itemView);
                    recyclerItemModel.setDataVariableId(dataVariableId);
                    recyclerItemModel.setClickVariableId(clickVariableId);
                    recyclerItemModel.setViewDataBinding(viewDataBinding);
                    recyclerItemModel.setClickHandler(clickHandler);
                    recyclerItemModel.setHeightType(heightType);
                    recyclerItemModels.add(recyclerItemModel);
                }
            }
            return recyclerItemModels;
        }

        public Builder<R> setClickHandler(IClickHandler clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        public Builder<R> setClickVariableId(int clickVariableId) {
            this.clickVariableId = clickVariableId;
            return this;
        }

        public Builder<R> setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder<R> setData(R data) {
            this.data = data;
            return this;
        }

        public Builder<R> setDataVariableId(int dataVariableId) {
            this.dataVariableId = dataVariableId;
            return this;
        }

        public Builder<R> setDatas(List<R> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<R> setHeightType(int heightType) {
            this.heightType = heightType;
            return this;
        }

        public Builder<R> setItemClickListener(ItemOnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder<R> setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder<R> setItemView(Class<? extends View> itemView) {
            this.itemView = itemView;
            return this;
        }

        public Builder<R> setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder<R> setViewDataBinding(ViewDataBinding viewDataBinding) {
            this.viewDataBinding = viewDataBinding;
            return this;
        }
    }

    public interface ItemOnClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * The position passed in is whatever the adapter supplies; for item rows that is the index
     * within the item list.
     */
    void onBind(RecyclerView.ViewHolder viewHolder, int position) {
        // 数据绑定
        if (dataVariableId != -1 && viewHolder.itemView.getTag() instanceof ViewDataBinding) {
            ((ViewDataBinding) viewHolder.itemView.getTag()).setVariable(dataVariableId, data);
        }

        // 事件绑定
        if (clickVariableId != -1 && viewHolder.itemView.getTag() instanceof ViewDataBinding) {
            ((ViewDataBinding) viewHolder.itemView.getTag()).setVariable(clickVariableId, clickHandler);
        }

        // view 绑定
        if (viewClass != null && viewHolder.itemView instanceof IViewData) {
            ((IViewData) viewHolder.itemView).update(data);
            // The item click listener is only set in the viewClass path, when the view implements
            // IViewData. Setting null clears a listener left over from the model previously bound
            // to a recycled holder.
            if (itemOnClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time.
                        itemOnClickListener.onItemClick(v, data, position);
                    }
                });
            } else {
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    public void setClickHandler(IClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setClickVariableId(int clickVariableId) {
        this.clickVariableId = clickVariableId;
    }

    private void setDataVariableId(int dataVariableId) {
        this.dataVariableId = dataVariableId;
    }

    public void setData(T data) {
        this.data = data;
    }

    private void setItemOnClickListener(ItemOnClickListener itemClickListener) {
        this.itemOnClickListener = itemClickListener;
    }

    /**
     * Package-private, so RecyclerAdapter can assign header types.
     */
    void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setHeightType(int heightType) {
        this.heightType = heightType;
    }

    private void setViewClass(Class<? extends View> viewClass) {
        this.viewClass = viewClass;
    }

    private void setViewDataBinding(ViewDataBinding viewDataBinding) {
        this.viewDataBinding = viewDataBinding;
    }

    /**
     * 按照item的配置生产出相应的ViewHolder：优先使用布局id，其次使用自定义的view类。
     *
     * @param parent
     * @return BaseViewHolder
     */
    @NonNull
    RecyclerView.ViewHolder generateViewHolder(@NonNull ViewGroup parent) {
        // layoutId、viewClass 和 viewDataBinding 必须存一个
        if (layoutId == -1 && viewClass == null && viewDataBinding == null) {
            // This is thrown outside the try below, so it reaches the caller.
            throw new IllegalArgumentException("layoutId or viewClass or viewDataBinding must have value");
        }

        BaseViewHolder baseViewHolder;

        // 使用 View 进行初始ViewHolder
        try {
            View view = null;
            if (layoutId != -1) {
                // The binding is inflated against the parent with attach set to false, so the root
                // keeps the layout params from its layout file, and heightType is not applied
                // here.
                viewDataBinding = DataBindingUtil.inflate(
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        layoutId, parent, false);
                // When no binding comes back, the layout is inflated as a plain view with no tag,
                // so onBind sets no binding variables on it.
                if (viewDataBinding != null) {
                    view = viewDataBinding.getRoot();
                    view.setTag(viewDataBinding);
                } else {
                    view = View.inflate(context, layoutId, null);
                    // The view was inflated without a root, so params are set here: width is
                    // MATCH_PARENT (-1), and height is MATCH_PARENT if heightType is -1, otherwise
                    // WRAP_CONTENT (-2).
                    view.setLayoutParams(new RecyclerView.LayoutParams(-1, heightType == -1 ? -1 : -2));
                }
            } else if (viewClass != null) {
                // getConstructor finds only a public constructor whose single parameter is a
                // Context; a missing one lands in the catch below.
                Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
                view = constructor.newInstance(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, heightType == -1 ? -1 : -2));
            } else {
                // Reached only when layoutId is -1 and viewClass is null, so the check above
                // guarantees viewDataBinding is non-null; the same root is returned on every call.
                view = viewDataBinding.getRoot();
                view.setTag(viewDataBinding);
            }
            baseViewHolder = new BaseViewHolder(view);
        } catch (Exception ex) {
            // Any failure during creation gives a holder wrapping an empty View, and the stack
            // trace is printed, so creation still returns a holder.
            baseViewHolder = new BaseViewHolder(new View(context));
            ex.printStackTrace();
        }
        return baseViewHolder;
    }
}
