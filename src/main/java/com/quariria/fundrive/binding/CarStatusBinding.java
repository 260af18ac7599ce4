/*
 * Binds a status screen built around a refreshable recycler list. Six setters each store a value,
 * set one bit in mDirtyFlags, announce the property and request a rebind. Later, executeBindings
 * applies every changed value to the views. Bits 0x1 to 0x20 each belong to one setter, and 0x40
 * means refresh everything, so each step in executeBindings tests a mask made of its own bit plus
 * 0x40. Three Boolean setters pick a visibility or a string, and three String setters supply text.
 * The flags are copied and cleared under synchronized(this), so a change made after the copy is
 * kept for the next bind.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public class CarStatusBinding extends RecyclerRefreshBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions get fixed slots 7 to 11. Slots 0 to 6 are tagged views
        // found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.loading, 8);
        sViewsWithIds.put(R.id.ss, 9);
        sViewsWithIds.put(R.id.carStatus, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.LinearLayout loadingRow;
    @NonNull
    private final android.widget.TextView hintText;
    @NonNull
    private final android.widget.TextView refreshText;

    public CarStatusBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover indices 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CarStatusBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order. The container, loading layout,
        // recycler, swipe layout and title bar come from the id map, and two tagged TextViews come
        // from slots 2 and 5.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[10]
                , (LoadingLayout) bindings[8]
                , (com.quariria.library.recycler.BaseRecyclerView) bindings[11]
                , (com.quariria.library.recycler.BaseSwipeRefreshLayout) bindings[9]
                , (com.quariria.fundrive.base.widget.TitleBarView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
        );
        // Slots 0, 1, 3, 4 and 6 are kept in this class because executeBindings writes to them.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.loadingRow = (android.widget.LinearLayout) bindings[3];
        this.loadingRow.setTag(null);
        this.hintText = (android.widget.TextView) bindings[4];
        this.hintText.setTag(null);
        this.refreshText = (android.widget.TextView) bindings[6];
        this.refreshText.setTag(null);
        // The tags on the superclass's emptyText and emptyHint views are cleared here as well,
        // since this class binds text to both.
        this.emptyText.setTag(null);
        this.emptyHint.setTag(null);

        setRootTag(root);

        // Sets only 0x40, which matches every mask in executeBindings, so the first bind writes
        // all current values; Booleans that are still null are treated as false.
        invalidateAll();
    }
    
    @Override
    public void setTitle(@Nullable java.lang.String subtitle) {
        // The value is stored as subtitle and shown in emptyText (bit 0x8, checked by mask
        // 0x48).
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Each property id passed to notifyPropertyChanged is the same number that setVariable
        // dispatches on, for example 10 for setTitle.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String hint) {
        // Stored as hint and shown in hintText (bit 0x10, tested by mask 0x50).
        this.hint = hint;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable java.lang.String title) {
        // Stored as title and shown in titleText (bit 0x20, tested by mask 0x60).
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }
    @Override
    public void setEmpty(@Nullable java.lang.Boolean empty) {
        // This flag only picks which string emptyHint shows (mask 0x44).
        this.emptyFlag = empty;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public void setRefreshing(@Nullable java.lang.Boolean refreshing) {
        // Stored as loadingFlag, which controls the visibility of refreshText (bit 0x2, tested by
        // mask 0x42).
        this.loadingFlag = refreshing;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable java.lang.Boolean loading) {
        // Stored as refreshFlag, which controls the visibility of loadingRow (bit 0x1, tested by
        // mask 0x41).
        this.refreshFlag = loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Unknown ids return false, and a known id given a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (10 == variableId) {
            setTitle((java.lang.String) value);
        }
        else if (96 == variableId) {
            setSubtitle((java.lang.String) value);
        }
        else if (122 == variableId) {
            setHint((java.lang.String) value);
        }
        else if (92 == variableId) {
            setEmpty((java.lang.Boolean) value);
        }
        else if (73 == variableId) {
            setRefreshing((java.lang.Boolean) value);
        }
        else if (83 == variableId) {
            setLoading((java.lang.Boolean) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, so any bits already set by setters are replaced by 0x40,
            // which covers them all.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs after the copy leaves its
        // bit for the next bind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, so every step in this bind works from the same
        // value.
        java.lang.Boolean refreshFlag = this.refreshFlag;
        java.lang.Boolean loadingFlag = this.loadingFlag;
        java.lang.Boolean emptyTxt = this.emptyFlag;
        java.lang.String subtitle = this.subtitle;
        java.lang.String hint = this.hint;
        int OldloadingTextInt = 0;
        int refreshTextInt = 0;
        boolean loadingFlagRefresh = false;
        boolean refreshFlagEmpty1 = false;
        boolean emptyFlagEmptyString2 = false;
        java.lang.String emptyFlagEmptyStatusOnstatusOffstatusText = null;
        java.lang.String title = this.title;

        // For example, setLoading(true) sets 0x1, and 0x1 & 0x41 is non-zero. The flag unboxes to
        // true, so loadingRow becomes VISIBLE. A null flag skips the unbox and leaves loadingRow
        // INVISIBLE.
        if ((dirtyFlags & 0x41L) != 0) {

                if (refreshFlag != null) {
                    // read refreshFlag
                    refreshFlagEmpty1 = ViewDataBinding.safeUnbox(refreshFlag);
                }
            // The branch bits 0x80 to 0x1000 are set only on the local copy and are never written
            // back to mDirtyFlags.
            if((dirtyFlags & 0x41L) != 0) {
                if(refreshFlagEmpty1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read refreshFlag ? View.VISIBLE : View.INVISIBLE
                OldloadingTextInt = refreshFlagEmpty1 ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // Same pattern for loadingFlag under mask 0x42: true gives refreshText VISIBLE, while
        // false or null gives INVISIBLE.
        if ((dirtyFlags & 0x42L) != 0) {

                if (loadingFlag != null) {
                    // read loadingFlag
                    loadingFlagRefresh = ViewDataBinding.safeUnbox(loadingFlag);
                }
            if((dirtyFlags & 0x42L) != 0) {
                if(loadingFlagRefresh) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read loadingFlag ? View.VISIBLE : View.INVISIBLE
                refreshTextInt = loadingFlagRefresh ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // If emptyFlag is false or null, emptyHint shows R.string.power_status_on; if it is true,
        // emptyHint shows R.string.power_status_off. The string is looked up from emptyHint's
        // resources on each such bind.
        if ((dirtyFlags & 0x44L) != 0) {

                if (emptyTxt != null) {
                    // read emptyTxt
                    emptyFlagEmptyString2 = ViewDataBinding.safeUnbox(emptyTxt);
                }
            if((dirtyFlags & 0x44L) != 0) {
                if(!emptyFlagEmptyString2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read !emptyTxt ? power_status_on : power_status_off
                emptyFlagEmptyStatusOnstatusOffstatusText = !emptyFlagEmptyString2 ? emptyHint.getResources().getString(R.string.power_status_on) : emptyHint.getResources().getString(R.string.power_status_off);
        }
        // Each view update repeats its own mask test, so a view is touched only when its input or
        // 0x40 changed. For example, setHint("A") alone sets 0x20 and updates only titleText.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // loadingRow uses INVISIBLE rather than GONE, so it keeps its space in the layout
            // while hidden.
            this.loadingRow.setVisibility(OldloadingTextInt);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, hint);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.refreshText.setVisibility(refreshTextInt);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, subtitle);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // This step runs under the same 0x44 mask that chose the string above, so the text is
            // never set from the null default.
            TextViewBindingAdapter.setText(this.emptyHint, emptyFlagEmptyStatusOnstatusOffstatusText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
