/*
 * Abstract binding base for a shared-key view that exposes the key id and key time
 * HeadTailTextViews and holds label, flag and SharedKeyEntity values for subclasses.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.datasource.network.entity.SharedKeyEntity;

public abstract class SharedKeyBinding extends ViewDataBinding {

	@NonNull
	public final HeadTailTextView keyId;

	@NonNull
	public final HeadTailTextView keyTime;

	protected SharedKeyBinding(Object bindingComponent, View root, int localFieldCount,
	                           HeadTailTextView extraView1, HeadTailTextView extraView2, HeadTailTextView extraView3,
	                           HeadTailTextView keyId, HeadTailTextView keyTime) {
		super(bindingComponent, root, localFieldCount);
		this.keyId = keyId;
		this.keyTime = keyTime;
	}

	/**
	 * There are no accessors here; subclasses assign and read these three values.
	 */
	protected String label;

	protected Boolean flag;

	protected SharedKeyEntity sharedKey;
}
