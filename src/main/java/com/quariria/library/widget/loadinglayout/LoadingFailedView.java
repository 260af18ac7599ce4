/*
 * Shows a load-failure panel: every constructor funnels into the three-argument one, which sets a
 * background drawable and inflates view_loading_failed into this RelativeLayout.
 */
package com.quariria.library.widget.loadinglayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quariria.library.R;

public class LoadingFailedView extends RelativeLayout {

  public LoadingFailedView(@NonNull Context context) {
    this(context, null);
  }

  public LoadingFailedView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingFailedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setBackgroundResource(R.drawable.bg_white_select_water_ware);

    // Passing this as the root attaches the inflated views directly as children, so no separate
    // addView is needed.
    View.inflate(context, R.layout.view_loading_failed, this);
  }
}
