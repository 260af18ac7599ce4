/*
 * Abstract binding base that keeps a layout's icon ImageView and TitleBarView as public final
 * fields, assigned once through a subclass constructor.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class ImageTitleBinding extends ViewDataBinding {

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TitleBarView titleBar;

	protected ImageTitleBinding(Object bindingComponent, View root, int localFieldCount,
	                            ImageView icon, TitleBarView titleBar) {
		super(bindingComponent, root, localFieldCount);
		this.icon = icon;
		this.titleBar = titleBar;
	}

	/**
	 * A title value that subclasses set and read.
	 */
	protected String title;
}
