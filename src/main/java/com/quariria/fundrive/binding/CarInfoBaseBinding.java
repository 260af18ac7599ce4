/*
 * Abstract base holding the car info click presenter. The constructor forwards only the component,
 * the root and the field count to ViewDataBinding and stores none of its three view arguments.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.clickhandlers.RegisterCarClickHandler;

public abstract class CarInfoBaseBinding extends ViewDataBinding {

  protected RegisterCarClickHandler presenter;

  protected CarInfoBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView imgCar, TextView txtCarLicense, TextView txtOwner) {
    super(bindingComponent, root, localFieldCount);
  }
}
