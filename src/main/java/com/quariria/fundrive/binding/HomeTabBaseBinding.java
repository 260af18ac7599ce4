/*
 * Abstract base for the home tab screen binding. It holds the bound values (a handler, a text and
 * two visibility flags) and final references to the panels, the tab host, the included tab bar
 * binding and the ignore button. The constructor stores the views except the fourth panel
 * argument, and registers the included tab bar binding as contained in this one.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.library.widget.FragmentTabHost;

public abstract class HomeTabBaseBinding extends ViewDataBinding {

  protected ValueCallback handler;
  protected String text;
  protected Boolean secondVisible;
  protected Boolean firstVisible;

  @NonNull
  public final LinearLayout firstPanel;
  @NonNull
  public final FrameLayout secondPanel;
  @NonNull
  public final FrameLayout thirdPanel;
  @NonNull
  public final FragmentTabHost tabHost;
  @NonNull
  public final TabBarBinding tabInclude;
  @NonNull
  public final TextView ignoreButton;

  protected HomeTabBaseBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout firstPanel, FrameLayout secondPanel, FrameLayout thirdPanel,
      FrameLayout fourthPanel, FragmentTabHost tabHost, TabBarBinding tabInclude,
      TextView ignoreButton) {
    super(bindingComponent, root, localFieldCount);
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.tabHost = tabHost;
    this.tabInclude = tabInclude;
    setContainedBinding(tabInclude);
    this.ignoreButton = ignoreButton;
  }
}
