/*
 * Shows a title and a subtitle string in two TextViews of a LinearLayout row through Android data
 * binding. Setters mark a dirty bit and request a rebind; executeBindings clears the flags under
 * the lock and writes only the matching views. The title goes to titleView2, which this class
 * owns, and the subtitle goes to titleView from the base class.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoItemBinding extends TextItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final LinearLayout root;

  @NonNull
  private final TextView titleView2;

  /**
   * Bits: 0x1 titleText, 0x2 subtitleText, 0x4 full rebind; the constructor's invalidateAll
   * replaces the starting -1 with 0x4.
   */
  private long dirtyFlags = -1L;

  public InfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Both tables are null, so mapBindings fills slots 0 to 2 and the private constructor casts
    // them to the root, titleView2 and the base titleView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private InfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.titleView2 = (TextView) bindings[1];
    this.titleView2.setTag(null);
    this.titleView.setTag(null);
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
    if (64 == variableId) {
      setTitleText((String) variable);
    }
    else if (99 == variableId) {
      setSubtitleText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitleText(@Nullable String TitleText) {
    this.titleText = TitleText;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(64);
    super.requestRebind();
  }

  @Override
  public void setSubtitleText(@Nullable String SubtitleText) {
    this.subtitleText = SubtitleText;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(99);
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
    java.lang.String subtitleText = this.subtitleText;

    // 0x5 is title or full rebind; for example, flags of 0x2 from setSubtitleText alone skip this
    // call, and only titleView is updated.
    if ((dirtyFlags & 0x5L) != 0) {
          TextViewBindingAdapter.setText(this.titleView2, titleText);
    }
    if ((dirtyFlags & 0x6L) != 0) {
          TextViewBindingAdapter.setText(this.titleView, subtitleText);
    }
  }
}
