/*
 * One-by-one widget that supplies its own component, so updates reach only instances of this
 * provider, and inflates the small layout for each one.
 */
package com.quariria.vck.alive.widget;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.quariria.vck.alive.R;

public class WidgetForOneXOne extends WidgetProviderBase {

  @Override
  public ComponentName getComponentName(Context context) {
    return new ComponentName(context, WidgetForOneXOne.class);
  }

  @Override
  public RemoteViews createRemoteViews(Context context) {
    return new RemoteViews(context.getPackageName(), R.layout.widget_layout_one_one);
  }
}
