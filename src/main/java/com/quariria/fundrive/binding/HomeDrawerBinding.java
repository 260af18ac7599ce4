/*
 * Binds a drawer screen: a user name text, the visibility of two containers driven by two Boolean
 * flags, a click on the header title, and an included side menu binding. Setters store a value,
 * set a dirty bit and request a rebind. executeBindings swaps out the flags under the lock,
 * unboxes the Booleans, updates only the affected views, then runs the side menu's pending
 * bindings. The header click goes through a PositionClickListener that calls back onPositionClick,
 * which reads clickHandler only when the click arrives.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class HomeDrawerBinding extends MainDrawerBinding implements PositionClickListener.PositionClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  private final TextView titleText;

  // listeners
  @Nullable
  private final View.OnClickListener mCallback7;

  /**
   * Bits: 0x2 userName, 0x4 loginState, 0x8 menuEnabled, 0x20 clickHandler, 0x40 full rebind; 0x80
   * to 0x400 are set only on the local copy inside executeBindings.
   */
  private long dirtyFlags = -1L;

  public HomeDrawerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots, laid out by the static block: slot 6 receives the included nav_header_home
    // binding, and slots 7 and 8 are views found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private HomeDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (DrawerLayout) bindings[1]
        , (LinearLayout) bindings[2]
        , (FrameLayout) bindings[8]
        , (AbstractMenuBinding) bindings[6]
        , (FrameLayout) bindings[4]
        , (FrameLayout) bindings[7]
        , (TextView) bindings[3]
        );
    this.drawerLayout.setTag(null);
    this.contentLayout.setTag(null);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.titleText = (TextView) bindings[5];
    this.titleText.setTag(null);
    this.frameContainer.setTag(null);
    this.headerTitle.setTag(null);
    setRootTag(root);
    // Position 1 is the only position this class creates, so onPositionClick does not branch on
    // it.
    mCallback7 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is in every mask in executeBindings, so the next pass sets all views and attaches
        // the header click listener.
        dirtyFlags = 0x40L;
    }
    // The included side menu is invalidated as well, so it rebinds in the same pass when
    // executeBindingsOn runs.
    sideMenu.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included side menu counts as pending for this binding too.
    if (sideMenu.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (86 == variableId) {
      setUserName((String) variable);
    }
    else if (108 == variableId) {
      setLoginState((Boolean) variable);
    }
    else if (109 == variableId) {
      setMenuEnabled((Boolean) variable);
    }
    else if (2 == variableId) {
      setTitle((String) variable);
    }
    else if (30 == variableId) {
      setClickHandler((ValueCallback) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUserName(@Nullable String UserName) {
    this.userName = UserName;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(86);
    super.requestRebind();
  }

  @Override
  public void setClickHandler(@Nullable ValueCallback ClickHandler) {
    this.clickHandler = ClickHandler;
    synchronized(this) {
        // 0x20 is in no mask in executeBindings, because clickHandler is only read when a click
        // arrives.
        dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setMenuEnabled(@Nullable Boolean MenuEnabled) {
    this.menuEnabled = MenuEnabled;
    synchronized(this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(109);
    super.requestRebind();
  }

  @Override
  public void setLoginState(@Nullable Boolean LoginState) {
    this.loginState = LoginState;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(108);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String userName = this.userName;
    java.lang.Boolean loginState = this.loginState;
    java.lang.Boolean menuEnabled = this.menuEnabled;

    boolean androidDatabindingViewDataBindingSafeUnboxLoginState = false;
    boolean androidDatabindingViewDataBindingSafeUnboxMenuEnabled = false;
    // Mask 0x44 is loginState or full rebind; a null loginState unboxes to false through
    // safeUnbox.
    if ((dirtyFlags & 0x44L) != 0) {
        androidDatabindingViewDataBindingSafeUnboxLoginState = ViewDataBinding.safeUnbox(loginState);
        if((dirtyFlags & 0x44L) != 0) {
            if(androidDatabindingViewDataBindingSafeUnboxLoginState) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
    }
    if ((dirtyFlags & 0x48L) != 0) {
        androidDatabindingViewDataBindingSafeUnboxMenuEnabled = ViewDataBinding.safeUnbox(menuEnabled);
        if((dirtyFlags & 0x48L) != 0) {
            if(androidDatabindingViewDataBindingSafeUnboxMenuEnabled) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
    }

    if ((dirtyFlags & 0x44L) != 0) {
          // Example: setLoginState(true) sets 0x4, which matches 0x44 and shows contentLayout;
          // false or null hides it with GONE, so it takes no layout space.
          this.contentLayout.setVisibility(((androidDatabindingViewDataBindingSafeUnboxLoginState) ? (View.VISIBLE) : (View.GONE)));
    }
    // Example: after setUserName alone the flags are 0x2, which matches 0x42 but none of the other
    // masks, so only titleText changes.
    if ((dirtyFlags & 0x42L) != 0) {
          TextViewBindingAdapter.setText(this.titleText, userName);
    }
    if ((dirtyFlags & 0x48L) != 0) {
          this.frameContainer.setVisibility(((androidDatabindingViewDataBindingSafeUnboxMenuEnabled) ? (View.VISIBLE) : (View.GONE)));
    }
    if ((dirtyFlags & 0x40L) != 0) {
          // mCallback7 is created once in the constructor, so it is attached only on a full
          // rebind.
          this.headerTitle.setOnClickListener(mCallback7);
    }
    // Runs the included side menu's own pending bindings after this layout's views are updated.
    ViewDataBinding.executeBindingsOn(sideMenu);
  }

  public void setTitle(@Nullable String Title) {

  }

  @Override
  public final void onPositionClick(int position, View v) {
      // The handler is read when the click happens, so one set after the last rebind still gets
      // the click; with no handler the click is dropped.
      ValueCallback clickHandler = this.clickHandler;
      boolean clickHandlerJavaLangObjectNull = false;
      clickHandlerJavaLangObjectNull = (clickHandler) != (null);
      if (clickHandlerJavaLangObjectNull) {
          // The handler always receives R.id.txt_ignore, whatever the position or view passed in.
          clickHandler.onValue(R.id.txt_ignore);
      }
  }

  static {
      // Nine slots in total; the include under the view at index 1, the DrawerLayout, places the
      // nav_header_home binding in slot 6.
      sIncludes = new ViewDataBinding.IncludedLayouts(9);
      sIncludes.setIncludes(
          1
          , new String[] {"nav_header_home"}
          , new int[] {6}
          , new int[] {R.layout.nav_header_home});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.root, 7);
      sViewsWithIds.put(R.id.main_container, 8);
  }
}
