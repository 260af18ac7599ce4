/*
 * Binds the home tab screen: a text view, two panels shown or hidden by nullable flags, an ignore
 * button and an included tab bar binding. Each setter stores its value, sets one dirty bit under
 * the lock and requests a rebind. executeBindings takes the bits, updates only the views they
 * cover, and then always runs the included binding's pending work. Invalidation and the pending
 * check also reach the included binding, so the screen counts as clean only when both bindings are
 * clean.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.library.widget.FragmentTabHost;

public class HomeTabBinding extends HomeTabBaseBinding implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    // 2: text, 4: firstVisible, 8: secondVisible, 32: handler, 64: full rebind
    private long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    @NonNull
    private final TextView textView;
    @Nullable
    private final View.OnClickListener clickListener;

    public HomeTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // There are eight slots: slot 6 is the included tab bar binding, slot 7 the tab content
        // frame, and the rest are views of this layout.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includes, viewIds));
    }

    private HomeTabBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0, the root, becomes thirdPanel, and slot 7 fills the fourth panel argument.
        super(bindingComponent, view, 1, (LinearLayout) bindings[1], (FrameLayout) bindings[4],
                (FrameLayout) bindings[0], (FrameLayout) bindings[7], (FragmentTabHost) bindings[3], (TabBarBinding) bindings[6], (TextView) bindings[2]);
        this.firstPanel.setTag(null);
        this.textView = (TextView) bindings[5];
        this.textView.setTag(null);
        this.secondPanel.setTag(null);
        this.thirdPanel.setTag(null);
        this.tabHost.setTag(null);
        this.ignoreButton.setTag(null);
        setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Maps numeric ids to setters and returns false for any other id. A value of the wrong
        // type for its id makes the cast throw.
        if (86 == variableId) {
            setText((String) variable);
        } else if (108 == variableId) {
            setFirstVisible((Boolean) variable);
        } else if (109 == variableId) {
            setSecondVisible((Boolean) variable);
        } else if (2 == variableId) {
            setSubtitle((String) variable);
        } else if (30 == variableId) {
            setHandler((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    /**
     * When bound, null counts as false, so a null flag hides the second panel.
     */
    public void setSecondVisible(@Nullable Boolean secondVisible) {
        this.secondVisible = secondVisible;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    public void setSubtitle(@Nullable String subtitle) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock because the included tab bar keeps its own dirty state,
        // and pending work there counts as pending here too.
        if (tabInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        // The included binding is invalidated as well, so a full rebind also refreshes the tab
        // bar, which executeBindings reaches through executeBindingsOn.
        this.tabInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;
        Boolean firstVisible = this.firstVisible;
        Boolean secondVisible = this.secondVisible;
        int secondVisibleViewVISIBLEViewGONE = 0;
        int firstVisibleViewVISIBLEViewGONE = 0;
        // 68 is firstVisible (4) plus full rebind (64). Example: setFirstVisible(null) sets bit 4,
        // safeUnbox(null) gives false, and so the first panel is set to GONE.
        long focusTitleFirstVisibleViewVISIBLEViewGONE = (dirtyFlags & 68);
        if (focusTitleFirstVisibleViewVISIBLEViewGONE != 0) {
            boolean firstVisibleBooleanUnbox = safeUnbox(firstVisible);
            if (focusTitleFirstVisibleViewVISIBLEViewGONE != 0) {
                if (firstVisibleBooleanUnbox) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            firstVisibleViewVISIBLEViewGONE = (firstVisibleBooleanUnbox) ? View.VISIBLE :
                    View.GONE;
        }
        // 72 is secondVisible (8) plus full rebind. TRUE gives VISIBLE, and FALSE or null gives
        // GONE.
        long focusTitleSecondVisibleViewVISIBLEViewGONE = (dirtyFlags & 72);
        if (focusTitleSecondVisibleViewVISIBLEViewGONE != 0) {
            boolean secondVisibleBooleanUnbox = safeUnbox(secondVisible);
            if (focusTitleSecondVisibleViewVISIBLEViewGONE != 0) {
                if (secondVisibleBooleanUnbox) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            secondVisibleViewVISIBLEViewGONE = (secondVisibleBooleanUnbox) ? View.VISIBLE :
                    View.GONE;
        }
        if ((dirtyFlags & 68) != 0) {
            this.firstPanel.setVisibility(firstVisibleViewVISIBLEViewGONE);
        }
        // 66 is text (2) plus full rebind. A null text is passed to the text adapter as it is.
        if ((dirtyFlags & 66) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 72) != 0) {
            this.secondPanel.setVisibility(secondVisibleViewVISIBLEViewGONE);
        }
        // The ignore button listener is set only on a full rebind. A handler change (bit 32) needs
        // no view update, because the handler is read at tap time.
        if ((dirtyFlags & 64) != 0) {
            this.ignoreButton.setOnClickListener(clickListener);
        }
        // This runs every time, so pending changes in the included tab bar are applied in the same
        // pass.
        executeBindingsOn(tabInclude);
    }

    static {
        // Slot 3 hosts the include: the tab host layout is inflated as the binding in slot 6, and
        // tab_content is collected into slot 7.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(3, new String[]{"view_home_activity_tab_host"}, new int[]{6},
                new int[]{R.layout.view_home_activity_tab_host});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tab_content, 7);
    }

    /**
     * Passes the ignore button's id to the handler, and does nothing when no handler is set.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        ValueCallback handler = this.handler;
        if (handler != null) {
            handler.onValue(R.id.txt_ignore);
        }
    }

    public void setHandler(@Nullable ValueCallback handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setFirstVisible(@Nullable Boolean firstVisible) {
        this.firstVisible = firstVisible;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }
}
