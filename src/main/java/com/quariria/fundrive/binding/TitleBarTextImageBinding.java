/*
 * Binds a title bar with two text-image views whose right-hand images are switched by two nullable
 * flags, and sends taps on each to a shared listener. Setters for loading, refreshing and the
 * listener store into inherited fields, set their dirty bit under the lock and request a rebind.
 * executeBindings takes and clears the bits, loads the hook drawable for a flag that is TRUE and
 * clears the image otherwise, and attaches both click listeners only on a full rebind.
 * onPositionClick uses the position each listener was built with to pick the id it sends.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TextImageView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class TitleBarTextImageBinding extends TitleBarBinding3 implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    // 1: loading, 2: refreshing, 4: listener, 8: full rebind
    private long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    @NonNull
    private final LinearLayout root;
    @Nullable
    private final View.OnClickListener secondClick;
    @Nullable
    private final View.OnClickListener firstClick;

    public TitleBarTextImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // There are four slots: 0 is the root, 1 and 2 are the two text-image views, and 3 is the
        // title bar from viewIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewIds));
    }

    private TitleBarTextImageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextImageView) bindings[2], (TextImageView) bindings[1], (TitleBarView) bindings[3]);
        this.backImage.setTag(null);
        this.rightImage.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        // Positions 1 and 2 tell the two taps apart in onPositionClick. secondClick is attached to
        // rightImage and firstClick to backImage.
        this.secondClick = new PositionClickListener(this, 1);
        this.firstClick = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Maps numeric ids to setters, and any other id returns false with no state changed.
        if (7 == variableId) {
            setLoading((Boolean) variable);
        } else if (8 == variableId) {
            setRefreshing((Boolean) variable);
        } else if (30 == variableId) {
            setListener((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 1, and only rightImage's image depends on it.
     */
    @Override
    public void setLoading(@Nullable Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Sets bit 2, and only backImage's image depends on it.
     */
    @Override
    public void setRefreshing(@Nullable Boolean refreshing) {
        this.refreshing = refreshing;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean loading = this.loading;
        Drawable loadingCastRightImageDrawable = null;
        Boolean refreshing = this.refreshing;
        Drawable refreshingCastRightImageDrawable = null;
        // 9 is loading (1) plus full rebind (8). Example: loading TRUE loads icon_hook_blue, while
        // FALSE or null leaves the drawable null, which clears the image.
        long loadingJavaLangObjectNull = (dirtyFlags & 9);
        if (loadingJavaLangObjectNull != 0) {
            boolean loadingBooleanUnbox = safeUnbox(loading);
            if (loadingJavaLangObjectNull != 0) {
                if (loadingBooleanUnbox) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (loadingBooleanUnbox) {
                loadingCastRightImageDrawable = getDrawableFromResource(this.rightImage, R.drawable
                        .icon_hook_blue);
            } else {
                loadingCastRightImageDrawable = null;
            }
        }
        // 10 is refreshing (2) plus full rebind. The same drawable is loaded, this time resolved
        // against backImage.
        long refreshingJavaLangObjectNull2 = (dirtyFlags & 10);
        if (refreshingJavaLangObjectNull2 != 0) {
            boolean refreshingBooleanUnbox = safeUnbox(refreshing);
            if (refreshingJavaLangObjectNull2 != 0) {
                if (refreshingBooleanUnbox) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if (refreshingBooleanUnbox) {
                refreshingCastRightImageDrawable = getDrawableFromResource(this.backImage, R.drawable.icon_hook_blue);
            } else {
                refreshingCastRightImageDrawable = null;
            }
        }
        // Listeners are wired only on a full rebind. A listener change (bit 4) takes effect on the
        // next tap, because mListener is read then.
        if ((dirtyFlags & 8) != 0) {
            this.backImage.setOnClickListener(this.firstClick);
            this.rightImage.setOnClickListener(this.secondClick);
        }
        // Example: setRefreshing(TRUE) alone sets bit 2. Since 2 & 10 is nonzero, backImage shows
        // the hook, and since 2 & 9 is zero, rightImage is left as it was.
        if ((dirtyFlags & 10) != 0) {
            TextImageView.bindRightImage(this.backImage,
                    refreshingCastRightImageDrawable);
        }
        if ((dirtyFlags & 9) != 0) {
            TextImageView.bindRightImage(this.rightImage,
                    loadingCastRightImageDrawable);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Position 1 comes from rightImage and sends id_all_door, and position 2 comes from
        // backImage and sends id_all. With no listener set, either tap does nothing.
        switch(position) {
            case 1: {
                ValueCallback listener = this.mListener;
                if (listener != null) {
                    listener.onValue(R.id.id_all_door);
                }
                break;
            }
            case 2: {
                ValueCallback listener1 = this.mListener;
                if (listener1 != null) {
                    listener1.onValue(R.id.id_all);
                }
                break;
            }
            default:
                break;
        }
    }

    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title_bar, 3);
    }

    @Override
    public void setListener(@Nullable ValueCallback listener) {
        this.mListener = listener;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
