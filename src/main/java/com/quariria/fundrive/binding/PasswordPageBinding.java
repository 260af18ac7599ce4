/*
 * Abstract binding base for a password page that exposes the PasswordEditView, TitleBarView and
 * tip TextView as public final fields. It leaves setSelected and setBusy for subclasses to
 * implement. The getters return protected fields that only subclasses assign, so each returns null
 * until one does.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.PasswordEditView;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class PasswordPageBinding extends ViewDataBinding {

	@NonNull
	public final PasswordEditView passwordEdit;

	@NonNull
	public final TitleBarView titleBar;

	@NonNull
	public final TextView tipText;

	protected PasswordPageBinding(Object bindingComponent, View root, int localFieldCount,
	                              PasswordEditView passwordEdit, TitleBarView titleBar, TextView tipText) {
		super(bindingComponent, root, localFieldCount);
		this.passwordEdit = passwordEdit;
		this.titleBar = titleBar;
		this.tipText = tipText;
	}

	public abstract void setSelected(@Nullable Boolean selected);

	@Nullable
	public Boolean getEnabled() {
		return enabled;
	}

	public abstract void setBusy(@Nullable Boolean busy);

	@Nullable
	public String getHint() {
		return hint;
	}

	@Nullable
	public String getText() {
		return text;
	}

	@Nullable
	public Boolean getChecked() {
		return checked;
	}

	/**
	 * Subclasses write these four values; the getters above only read them.
	 */
	protected Boolean enabled;

	protected String hint;

	protected String text;

	protected Boolean checked;
}
