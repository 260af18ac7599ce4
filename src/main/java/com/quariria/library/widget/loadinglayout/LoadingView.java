/*
 * Three-dot loading indicator: the constructor inflates view_loading_animation and finds three
 * child views, and showAnimation highlights one of them at a time by swapping background
 * drawables. An RxJava interval ticks every 400 ms on the io scheduler and is observed on the main
 * thread, so background changes happen on the UI thread. The Disposable captured in onSubscribe is
 * shared by showAnimation, stopAnimation and onDetachedFromWindow.
 */
package com.quariria.library.widget.loadinglayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quariria.library.R;
import com.quariria.library.impl.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoadingView extends FrameLayout {

  private View view0;
  private View view1;
  private View view2;

  /**
   * Holds the current interval subscription. It is null until the first showAnimation and replaced
   * on each later call.
   */
  Disposable disposable;

  public LoadingView(Context context) {
    this(context, null);
  }

  public LoadingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View view = View.inflate(context, R.layout.view_loading_animation, this);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    view.setLayoutParams(params);

    view0 = findViewById(R.id.loading_0);
    view1 = findViewById(R.id.loading_1);
    view2 = findViewById(R.id.loading_2);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Disposing here stops the timer from changing backgrounds after the view has left the window.
    stopAnimation();
    super.onDetachedFromWindow();
  }

  public void showAnimation() {
    // Disposing any running interval first keeps repeated calls from stacking several timers on
    // the same three views.
    stopAnimation();

    Observable.interval(0L, 400L, TimeUnit.MILLISECONDS)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<Long>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            LoadingView.this.disposable = disposable;
          }

          @Override
          public void onNext(Long tick) {
            // The tick modulo 3 picks the highlighted ring: ticks 0, 1, 2, 3 give 0, 1, 2, 0. With
            // no initial delay, view0 lights at once and a full cycle takes 1.2 s.
            int ring = tick.intValue() % 3;
            if (ring == 0) {
              view0.setBackgroundResource(R.drawable.bg_ring_0ebeff_width_13);
              view1.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
              view2.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
            } else if (ring == 1) {
              view0.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
              view1.setBackgroundResource(R.drawable.bg_ring_0ebeff_width_13);
              view2.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
            } else if (ring == 2) {
              view0.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
              view1.setBackgroundResource(R.drawable.bg_ring_990ebeff_width_13);
              view2.setBackgroundResource(R.drawable.bg_ring_0ebeff_width_13);
            }
          }
        });
  }

  public void stopAnimation() {
    // A null or already disposed handle is skipped, so calling this before any animation or twice
    // in a row does nothing.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
