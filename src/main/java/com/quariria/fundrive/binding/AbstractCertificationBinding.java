/*
 * Abstract binding base for the certification form. It exposes five layout views as public final
 * fields and keeps the bindable values that FragCertificationBinding reads when it rebinds.
 * FragCertificationBinding implements the three setters by storing each value in its field,
 * marking a dirty bit and requesting a rebind. The two getters read those fields back directly.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class AbstractCertificationBinding extends ViewDataBinding {

    // Use for the modifiable properties in the xml.
    protected String inputText;
    /**
     * label backs getRealName and setRealName, and inputText backs getCardNo and setCardNo, so the
     * field names differ from the property names.
     */
    protected String label;
    protected Boolean enabled;
    protected ValueCallback listener;

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final EditText licenseEdit;

    protected AbstractCertificationBinding(Object bindingComponent, View root, int localFieldCount,
                                         RelativeLayout container, Button submitButton, ImageView avatarImage, LinearLayout certificationRow,
                                         LinearLayout nameRow, ScrollView scrollView, TitleBarView titleBar, TextView noticeText, EditText licenseEdit) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.submitButton = submitButton;
        this.avatarImage = avatarImage;
        this.titleBar = titleBar;
        this.licenseEdit = licenseEdit;
    }

    /**
     * getRealName returns label and getCardNo returns inputText as last stored; in
     * FragCertificationBinding both also follow typing in the name and license fields through its
     * inverse watchers.
     */
    @Nullable
    public String getRealName() {
        return label;
    }

    @Nullable
    public String getCardNo() {
        return inputText;
    }

    public abstract void setListener(@Nullable ValueCallback listener);

    public abstract void setRealName(@Nullable String label);

    public abstract void setCardNo(@Nullable String inputText);
}
