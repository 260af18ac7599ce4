/*
 * Abstract base for a profile edit binding. It holds the nickname, hint and handler values, plus
 * final references to an input field, four frames, three round avatars each with a badge image, a
 * title bar and a title text. The constructor stores each argument in the field of the same name.
 * Many parameters share a type, so passing two frames or two avatars in swapped order still
 * compiles and wires the wrong views to those fields.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.custom.RoundImageView;

public abstract class ProfileEditBaseBinding extends ViewDataBinding {

  protected String nickname;
  protected String hint;
  protected ValueCallback handler;

  @NonNull
  public final EditText input;
  @NonNull
  public final FrameLayout firstFrame;
  @NonNull
  public final FrameLayout secondFrame;
  @NonNull
  public final FrameLayout thirdFrame;
  @NonNull
  public final FrameLayout fourthFrame;
  @NonNull
  public final RoundImageView firstAvatar;
  @NonNull
  public final ImageView firstAvatarBadge;
  @NonNull
  public final RoundImageView secondAvatar;
  @NonNull
  public final ImageView secondAvatarBadge;
  @NonNull
  public final RoundImageView thirdAvatar;
  @NonNull
  public final ImageView thirdAvatarBadge;
  @NonNull
  public final TitleBarView titleBar;
  @NonNull
  public final TextView title;

  protected ProfileEditBaseBinding(Object bindingComponent, View root, int localFieldCount,
      EditText input, FrameLayout firstFrame, FrameLayout secondFrame, FrameLayout thirdFrame,
      FrameLayout fourthFrame, RoundImageView firstAvatar, ImageView firstAvatarBadge,
      RoundImageView secondAvatar, ImageView secondAvatarBadge, RoundImageView thirdAvatar,
      ImageView thirdAvatarBadge, TitleBarView titleBar, TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.input = input;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.fourthFrame = fourthFrame;
    this.firstAvatar = firstAvatar;
    this.firstAvatarBadge = firstAvatarBadge;
    this.secondAvatar = secondAvatar;
    this.secondAvatarBadge = secondAvatarBadge;
    this.thirdAvatar = thirdAvatar;
    this.thirdAvatarBadge = thirdAvatarBadge;
    this.titleBar = titleBar;
    this.title = title;
  }

  /**
   * Returns the last nickname stored in the field, or null if none has been set. The hint has no
   * getter here.
   */
  @Nullable
  public String getNickname() {
    return nickname;
  }

  public abstract void setHandler(@Nullable ValueCallback handler);

  public abstract void setNickname(@Nullable String nickname);
}
