/*
 * Binds a title bar with a back icon and a right-hand text inside a RelativeLayout: a Boolean
 * switches the back icon between VISIBLE and GONE, and a string is shown in rightText. setLoading
 * and setStatusText store fields inherited from TitleBarBinding2, set a dirty bit and request a
 * rebind. executeBindings clears the flags under the lock and updates only the views whose bits
 * are set.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.TitleBarView;

public class TitleLoadingBinding extends TitleBarBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // views
  @NonNull
  private final RelativeLayout root;

  /**
   * Bits: 0x1 titleText, 0x2 showBack, 0x4 full rebind; 0x8 and 0x10 are set only on the local
   * copy in executeBindings.
   */
  private long dirtyFlags = -1L;

  static {
      // Views with no binding expressions are found by id: slot 3 is the TitleBarView and slot 4
      // is the loading RelativeLayout, and both are passed to the base class.
      sViewsWithIds.put(R.id.title_view, 3);
      sViewsWithIds.put(R.id.loading_layout, 4);
  }

  public TitleLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TitleLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[4]
        , (TitleBarView) bindings[3]
        , (TextView) bindings[1]
        );
    this.backIcon.setTag(null);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.rightText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (20 == variableId) {
      setStatusText((String) variable);
    }
    else if (54 == variableId) {
      setLoading((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLoading(@Nullable Boolean ShowBack) {
    // setLoading stores into showBack, which drives backIcon's visibility; setVariable routes id
    // 54 here.
    this.showBack = ShowBack;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  public void setStatusText(@Nullable String TitleText) {
    this.titleText = TitleText;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String titleText = this.titleText;
    java.lang.Boolean showBack = this.showBack;

    boolean androidDatabindingViewDataBindingSafeUnboxShowBack = false;
    // Stays 0, the value of View.VISIBLE, when the mask misses, but then the setVisibility call
    // below is skipped too.
    int backIconVisibility = 0;
    if ((dirtyFlags & 0x6L) != 0) {
        // A null showBack unboxes to false, so the back icon stays hidden until true is set.
        androidDatabindingViewDataBindingSafeUnboxShowBack = ViewDataBinding.safeUnbox(showBack);
        if((dirtyFlags & 0x6L) != 0) {
            if(androidDatabindingViewDataBindingSafeUnboxShowBack) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // Example: setLoading(true) leaves the flags at 0x2, which matches 0x6, so the icon is
        // VISIBLE; setLoading(null) or false gives GONE.
        backIconVisibility = ((androidDatabindingViewDataBindingSafeUnboxShowBack) ? (View.VISIBLE) : (View.GONE));
    }

    if ((dirtyFlags & 0x6L) != 0) {
          this.backIcon.setVisibility(backIconVisibility);
    }
    // 0x5 is titleText or full rebind, so a change to showBack alone leaves rightText as it is.
    if ((dirtyFlags & 0x5L) != 0) {
          TextViewBindingAdapter.setText(this.rightText, titleText);
    }
  }
}
