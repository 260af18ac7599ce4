/*
 * Describes one RecyclerView row: the data it shows and how its view is made, either from a layout
 * resource, from a View subclass built by reflection with a Context, or from a supplied
 * ViewDataBinding. Instances come only from the nested Builder. Its build makes one model, and its
 * buildItems makes one model per list element with shared settings. A caller first uses
 * generateViewHolder to create a holder, then onBind to push the data and click handler into
 * binding variables or, for View subclass rows, into IViewData.update.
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

public class RecyclerItemModelV2<T> {

    /**
     * Builder's itemType also starts at 0 and build always copies it, so rows whose type was never
     * set get this value.
     */
    private static final int TYPE_DEFAULT = 0;
    private IClickHandler clickHandler;
    private ItemOnClickListener itemOnClickListener;
    private int itemType = TYPE_DEFAULT;
    private int layoutId = -1;
    /**
     * For dataVariableId and clickVariableId, -1 means the variable is unset, and onBind skips the
     * matching setVariable call.
     */
    private int dataVariableId = -1;
    private int clickVariableId = -1;
    protected Context context;
    private Class<? extends View> viewClass;
    /**
     * Holds the builder's binding until generateViewHolder runs with a layoutId; that branch then
     * overwrites it with the binding it has just inflated.
     */
    private ViewDataBinding viewDataBinding;
    protected T data;
    /**
     * Stays null until generateViewHolder needs it, unless the builder supplied one. Only views
     * built without a parent use it.
     */
    private RecyclerView.LayoutParams layoutParams;

    private void setDataVariableId(int dataVariableId) {
        this.dataVariableId = dataVariableId;
    }

    private void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    private void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    private void setViewClass(Class<? extends View> viewClass) {
        this.viewClass = viewClass;
    }

    private void setViewDataBinding(ViewDataBinding viewDataBinding) {
        this.viewDataBinding = viewDataBinding;
    }

    /**
     * Picks the view source in a fixed order: layoutId first, then viewClass, then
     * viewDataBinding, so when several are set only the first counts. Any exception inside the
     * try, such as a missing constructor or a failed inflation, is printed, and the row becomes a
     * holder around an empty View.
     */
    RecyclerView.ViewHolder generateViewHolder(@NonNull ViewGroup parent) {
        // This check sits outside the try, so a model with no view source throws to the caller
        // instead of getting the empty fallback row.
        if (layoutId == -1 && viewClass == null && viewDataBinding == null) {
            throw new IllegalArgumentException("layoutId or viewClass or viewDataBinding must have value");
        }
        RecyclerView.ViewHolder vh;
        try {
            // Default params fill the parent's width and wrap the height. They are created once
            // and then copied for every holder this model creates.
            if (layoutParams == null)
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            View v = null;
            if (layoutId != -1) {
                // Passing the parent with attachToRoot false lets the parent create the root's
                // layout params without adding the view. Tagging the root with its binding is how
                // onBind finds the binding later.
                viewDataBinding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), layoutId, parent, false);
                if (viewDataBinding != null) {
                    v = viewDataBinding.getRoot();
                    v.setTag(viewDataBinding);
                } else {
                    // When DataBindingUtil.inflate gives null, the layout is inflated with no parent, so the layout
                    // params are set by hand. Such rows carry no binding tag, and onBind skips the
                    // variable updates for them.
                    v = View.inflate(context, layoutId, null);
                    // The cast holds because RecyclerView.LayoutParams extends MarginLayoutParams,
                    // and this copy constructor keeps the margins as well as the width and height.
                    v.setLayoutParams(new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams));
                }

            } else if (viewClass != null) {
                // getConstructor finds only a public constructor that takes a single Context.
                // Without one it throws NoSuchMethodException, and the catch turns that into the
                // empty row.
                Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
                v = constructor.newInstance(context);
                v.setLayoutParams(new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams));
            } else if (viewDataBinding != null) {
                // The supplied binding's root is used as it is; the tag lets onBind set its
                // variables.
                v = viewDataBinding.getRoot();
                v.setTag(viewDataBinding);
            }
            vh = new BaseViewHolder(v);
        } catch (Exception e) {
            vh = new BaseViewHolder(new View(context));
            e.printStackTrace();
        }
        return vh;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Binding variables are set only when their id is not -1 and the row's tag is a
     * ViewDataBinding. For View subclass models, an item view that implements IViewData receives
     * the data and a click listener that reports the position passed here.
     */
    void onBind(RecyclerView.ViewHolder holder, int position) {
        if (dataVariableId != -1 && holder.itemView.getTag() instanceof ViewDataBinding) {
            ((ViewDataBinding) holder.itemView.getTag()).setVariable(dataVariableId, data);
        }
        if (clickVariableId != -1 && holder.itemView.getTag() instanceof ViewDataBinding) {
            ((ViewDataBinding) holder.itemView.getTag()).setVariable(clickVariableId, clickHandler);
        }
        if (viewClass != null) {
            if (holder.itemView instanceof IViewData) {
                ((IViewData) holder.itemView).update(data);
                if (itemOnClickListener != null)
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemOnClickListener.onItemClick(v, data, position);
                        }
                    });
                else
                    holder.itemView.setOnClickListener(null);
            }

        }
    }

    public void setClickHandler(IClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setClickVariableId(int clickVariableId) {
        this.clickVariableId = clickVariableId;
    }

    public void setData(T data) {
        this.data = data;
    }

    void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLayoutParams(RecyclerView.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Private, so models come only from Builder. A null Context throws here, so build fails, and
     * so does buildItems with a non-empty list, when Builder.setContext was never called.
     */
    private RecyclerItemModelV2(Context context) {
        this.context = context;
        if (context == null)
            throw new IllegalArgumentException("Context must not be null");

    }

    /**
     * Receives the clicked view, this model's data and the position given to onBind. The model
     * stores it as a raw type, so the data type is not checked.
     */
    public interface ItemOnClickListener<T> {
        void onItemClick(View v, T data, int position);
    }

    public static class Builder<R> {
        private Context context;
        private int itemType;
        private int layoutId = -1;
        private R data;
        private List<R> datas;
        private int dataVariableId = -1;
        private int clickVariableId = -1;
        private Class<? extends View> itemView;
        private ViewDataBinding viewDataBinding;
        private IClickHandler clickHandler;
        private ItemOnClickListener itemClickListener;
        private RecyclerView.LayoutParams layoutParams;

        public RecyclerItemModelV2<R> build() {
            RecyclerItemModelV2<R> item = new RecyclerItemModelV2<>(context);
            item.setItemOnClickListener(itemClickListener);
            item.setItemType(itemType);
            item.setLayoutId(layoutId);
            item.setData(data);
            item.setViewClass(itemView);
            item.setViewDataBinding(viewDataBinding);
            item.setClickVariableId(clickVariableId);
            item.setDataVariableId(dataVariableId);
            item.setClickHandler(clickHandler);
            item.setLayoutParams(layoutParams);
            return item;
        }

        /**
         * Makes one model per element of datas, each with its own data but sharing the same
         * listener, handler, binding and layout params objects. It returns null when setDatas was
         * never called and an empty list for an empty one; for example, three elements give three
         * models of the same item type.
         */
        public List<RecyclerItemModelV2> buildItems() {
            List<RecyclerItemModelV2> items = null;
            if (datas != null) {
                items = new ArrayList<>(datas.size());
                RecyclerItemModelV2 item;
                for (int i = 0; i < datas.size(); i++) {
                    item = new RecyclerItemModelV2<>(context);
                    item.setItemOnClickListener(itemClickListener);
                    item.setItemType(itemType);
                    item.setLayoutId(layoutId);
                    item.setData(datas.get(i));
                    item.setViewClass(itemView);
                    item.setDataVariableId(dataVariableId);
                    item.setClickVariableId(clickVariableId);
                    item.setViewDataBinding(viewDataBinding);
                    item.setClickHandler(clickHandler);
                    item.setLayoutParams(layoutParams);
                    items.add(item);
                }
            }
            return items;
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

        public Builder<R> setLayoutParams(RecyclerView.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * generateViewHolder uses this binding only when neither a layout id nor an item view
         * class is set.
         */
        public Builder<R> setViewDataBinding(ViewDataBinding viewDataBinding) {
            this.viewDataBinding = viewDataBinding;
            return this;
        }

    }


}
