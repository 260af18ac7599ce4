/*
 * Abstract binding base for a user-center layout: it keeps the user name, logged-in flag and
 * listener for FragMineBinding to bind, and exposes only the name text view as a public field.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;

public abstract class AbstractUserCenterBinding extends ViewDataBinding {

    // Use for the modifiable properties in the xml.
    protected String userName;
    protected Boolean loggedIn;
    protected ValueCallback listener;

    @NonNull
    public final TextView nameText;

    protected AbstractUserCenterBinding(Object bindingComponent, View root, int localFieldCount,
                                        ImageView chatImage, HeadTailTextView feedBackItem, HeadTailTextView helpCenterItem, HeadTailTextView settingItem,
                                        HeadTailTextView userInfoItem, HeadTailTextView versionInfoItem, TextView nameText, TextView welcomeText) {
        super(bindingComponent, root, localFieldCount);
        // FragMineBinding writes userName into this view whenever the user-name bit or a full
        // invalidation is dirty.
        this.nameText = nameText;
    }
}
