/*
 * Shows a dialog pinned to the bottom of the screen with two tappable views, and reports which one
 * was tapped as an integer to an OnDialogActionListener. The two-argument constructor stores text
 * that onCreateView writes into the layout. onStart stretches the window across the bottom with a
 * dimmed backdrop and makes it cancelable, and onViewCreated wires the taps. Taps are ignored
 * until setListener has been called.
 */
package com.quariria.fundrive.business.mine.ui;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.TextDialogBinding;

/**
 * 自定义提示框.
 *
 */
public class BottomExitDialogFragment extends DialogFragment {

  private TextDialogBinding binding;
  private String title;
  private String message;

  private OnDialogActionListener listener;

  /**
   * title and message are held only in fields and never in arguments, so a fragment the system
   * recreates through the no-argument constructor shows the layout's own text.
   */
  @SuppressLint("ValidFragment")
  public BottomExitDialogFragment(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public BottomExitDialogFragment() {
  }

  public void setListener(OnDialogActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME removes the default dialog frame, so DialogTheme and the inflated layout
    // decide how the dialog looks.
    setStyle(STYLE_NO_FRAME,R.style.DialogTheme);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_bottom_exit, null, false);
    // Text is applied only when title is non-null and message is not the empty string; a null
    // message passes this check. title goes into cancelButton and message into the title view.
    if(title!=null&&!"".equals(message)) {
      binding.cancelButton.setText(title);
      binding.title.setText(message);
    }
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() != null) {
      Window window = getDialog().getWindow();
      if (window == null) return;
      WindowManager.LayoutParams wlp = window.getAttributes();
      wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
      // dimAmount runs from 0 (no dimming) to 1 (fully dark), and it takes effect only because
      // FLAG_DIM_BEHIND is added below.
      wlp.dimAmount = 0.6f;
      wlp.gravity = Gravity.BOTTOM;
      window.setAttributes(wlp);
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      if (getDialog() != null) {
        getDialog().setCanceledOnTouchOutside(true);
      }
      setCancelable(true);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // If the fragment has no context, it returns before any click handlers are attached.
    if (getContext() == null) return;
    // Tapping the title view reports 1 and tapping confirmButton reports -1; neither handler
    // dismisses the dialog itself.
    binding.title.setOnClickListener(v -> {
      if (listener != null){
        listener.onAction(1);
      }
    });

    binding.confirmButton.setOnClickListener(v -> {
      if (listener != null){
        listener.onAction(-1);
      }
    });
  }

  public interface OnDialogActionListener {
    /**
     * @param which 被点击按钮的标识（1 或 -1）
     */
    void onAction(int which);
  }
}
