/*
 * Overlays a loading indicator and a failure panel, both MATCH_PARENT, on top of whatever children
 * are declared for this FrameLayout. The constructor reads the loading_bg attribute, adds the
 * loading view and then adds the failure view hidden. onFinishInflate calls showProgress, so an
 * XML-inflated layout starts with the animation running. showProgress and showRetryView each hide
 * the other overlay and bring their own to the front, so at most one is visible after either call.
 * A click on the failure panel is forwarded to the registered CallBack's onRetry.
 */
package com.quariria.library.widget.loadinglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quariria.library.R;

public class LoadingLayout extends FrameLayout {

  private LoadingView loadingView;

  private LoadingFailedView loadFailedView;

  private CallBack callBack;

  private int loadingBgColor;

  public LoadingLayout(@NonNull Context context) {
    this(context, null);
  }

  public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // This must run before addLoadingView, which reads loadingBgColor to pick the overlay
    // background.
    initViews(attrs, defStyleAttr);

    addLoadingView();

    addRetryView();
  }

  private void addLoadingView() {
    loadingView = new LoadingView(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;

    // A loading_bg of 0, which is also the default when the attribute is absent, gives black; 1
    // gives a translucent tint. Any other value leaves the background unset.
    if (loadingBgColor == 0) {
      loadingView.setBackgroundColor(Color.BLACK);
    } else if (loadingBgColor == 1) {
      loadingView.setBackgroundColor(Color.parseColor("#7304040f"));
    }
    addView(loadingView, params);
  }

  private void addRetryView() {
    loadFailedView = new LoadingFailedView(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    addView(loadFailedView, params);

    // The panel stays hidden until showRetryView. It is added after the loading view, so it comes
    // later in child order.
    loadFailedView.setVisibility(GONE);

    loadFailedView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        // With no callback registered, a click on the panel does nothing.
        if (callBack != null) {
          callBack.onRetry();
        }
      }
    });
  }

  private void initViews(AttributeSet attrs, int defStyleAttr) {

    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
        R.styleable.LoadingLayout, defStyleAttr, 0);

    loadingBgColor = typedArray.getInt(R.styleable.LoadingLayout_loading_bg, 0);

    typedArray.recycle();
  }

  public CallBack getCallBack() {
    return callBack;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // onFinishInflate only runs after XML inflation. A LoadingLayout built in code keeps its
    // overlay visible but not animating until showProgress is called.
    showProgress();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  public void removeProgress() {
    // The interval subscription is disposed before the view is hidden, so no ticks keep arriving
    // while it is gone.
    loadingView.stopAnimation();
    loadingView.setVisibility(GONE);
  }

  public void removeRetryView() {
    loadFailedView.setVisibility(GONE);
  }

  public void setCallBack(CallBack callBack) {
    this.callBack = callBack;
  }

  public void showProgress() {
    removeRetryView();
    loadingView.setVisibility(VISIBLE);
    loadingView.bringToFront();
    loadingView.showAnimation();
  }

  public void showRetryView() {
    removeProgress();
    loadFailedView.setVisibility(VISIBLE);
    loadFailedView.bringToFront();
  }

  public interface CallBack {
    void onRetry();
  }
}
