/*
 * Abstract base binding for a profile card, holding six strings as state and six views. Subclasses
 * supply setters for car number, car model, owner name, phone and nickname, and these setters
 * decide what each view shows. avatar has no setter here, and only nickname has a getter.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.library.widget.CircleImageView;

public abstract class ProfileBinding extends ViewDataBinding {

    protected String avatar;
    protected String carModel;
    protected String carNumber;
    protected String nickname;
    protected String ownerName;
    protected String phone;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView remarkText;

    @NonNull
    public final TextView titleText;

    public abstract void setCarNumber(@Nullable String carNumber);

    public abstract void setCarModel(@Nullable String carModel);

    public abstract void setOwnerName(@Nullable String ownerName);

    public abstract void setPhone(@Nullable String phone);

    public abstract void setNickname(@Nullable String nickname);

    @Nullable
    public String getNickname() {
        return this.nickname;
    }

    /**
     * title and subtitle are stored as titleText and subtitleText; the other views keep their
     * parameter names.
     */
    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatar, RelativeLayout container, TextView title, TextView subtitle, TextView cityText, TextView dateText, TextView remarkText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.cityText = cityText;
        this.dateText = dateText;
        this.remarkText = remarkText;
    }
}
