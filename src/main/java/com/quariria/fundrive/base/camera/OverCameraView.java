/*
 * Overlay drawn above the camera preview. On a focus request it turns a 200-pixel square around
 * the point into the camera's -1000..1000 area coordinates, asks the camera to focus and meter
 * there, and draws green corner marks around the square. Its own focusing flag blocks a new
 * autofocus until the activity clears it with setFoucuing(false), and clearFocusRect removes the
 * marks. Points are mapped against the full screen size, so the areas line up only when the
 * overlay covers the whole screen.
 */
package com.quariria.fundrive.base.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：绘制对焦框的view
 */

public class OverCameraView extends AppCompatImageView {
  /*画笔*/
  private Paint paint;
  /**
   * Null when no box should be drawn; focusAt sets it in view pixels.
   */
  private Rect focusRect;
  /**
   * Set once an autofocus starts; while it is true, startAutoFocus returns without doing anything.
   */
  private boolean focusing;
  private Context context;

  //默认构造函数
  public OverCameraView(Context context) {
    this(context, null);
  }

  //XML声明构造方法
  public OverCameraView(Context context, AttributeSet attr) {
    this(context, attr, 0);
  }

  //全参数构造方法
  public OverCameraView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
    initPaint(context);
  }

  //获取屏幕宽度
  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getWidth();
  }

  //获取屏幕高度
  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getHeight();
  }

  //初始化画笔
  private void initPaint(Context context) {
    this.context = context;
    paint = new Paint();
    paint.setColor(Color.GREEN);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3f);
  }

  //聚焦
  public void focusAt(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
    // A 200 by 200 box centred on the point: (540, 960) gives 440,860 to 640,1060.
    focusRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
    // Maps the box into camera space, where the screen spans -1000 to 1000, using integer
    // division. On a 1080 by 1920 screen the box above becomes left 440*2000/1080-1000 = -186, top
    // -105, right 185 and bottom 104.
    int left = focusRect.left * 2000 / getScreenWidth(context) - 1000;
    int top = focusRect.top * 2000 / getScreenHeight(context) - 1000;
    int right = focusRect.right * 2000 / getScreenWidth(context) - 1000;
    int bottom = focusRect.bottom * 2000 / getScreenHeight(context) - 1000;
    // 限制在(-1000,-1000)到(1000,1000)的范围内
    left = left < -1000 ? -1000 : left;
    // Only the outer side of each edge is clamped, because a point near a screen edge pushes just
    // that side out of range. A tap at x 0 gives left -1185, which is clamped to -1000.
    top = top < -1000 ? -1000 : top;
    right = right > 1000 ? 1000 : right;
    bottom = bottom > 1000 ? 1000 : bottom;
    startAutoFocus(camera, autoFocusCallback, new Rect(left, top, right, bottom));
    // postInvalidate triggers onDraw to draw the marks and may be called from any thread.
    postInvalidate();//绘制对焦框
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawFocusRect(canvas);
    super.onDraw(canvas);
  }

  /*绘制对焦框*/
  private void drawFocusRect(Canvas canvas) {
    if (focusRect != null) {
      // Each corner gets two bars, 20 px long and 2 px thick, lying just outside the box edges:
      // eight bars in all.
      int length = 20;
      int strokeWidth = 2;
      canvas.drawRect(
          focusRect.left - strokeWidth, focusRect.bottom, focusRect.left + length, focusRect.bottom + strokeWidth,
          paint);
      canvas.drawRect(
          focusRect.left - strokeWidth, focusRect.bottom - length, focusRect.left, focusRect.bottom, paint);

      canvas.drawRect(
          focusRect.left - strokeWidth, focusRect.top - strokeWidth, focusRect.left + length, focusRect.top, paint);
      canvas.drawRect(
          focusRect.left - strokeWidth, focusRect.top, focusRect.left, focusRect.top + length, paint);

      canvas.drawRect(focusRect.right - length, focusRect.top - strokeWidth, focusRect.right + strokeWidth,
          focusRect.top, paint);
      canvas.drawRect(
          focusRect.right, focusRect.top, focusRect.right + strokeWidth, focusRect.top + length, paint);

      canvas.drawRect(focusRect.right - length, focusRect.bottom, focusRect.right + strokeWidth,
          focusRect.bottom + strokeWidth, paint);
      canvas.drawRect(focusRect.right, focusRect.bottom - length, focusRect.right + strokeWidth,
          focusRect.bottom, paint);
    }
  }

  //设置是否聚焦
  public void setFoucuing(boolean focusing) {
    // The activity calls this with false when a focus ends, which lets startAutoFocus run again.
    this.focusing = focusing;
  }

  //开始自动对焦
  public void startAutoFocus(Camera camera, Camera.AutoFocusCallback cb, Rect focusRect) {
    // Skipped while an autofocus is in flight or when there is no camera.
    if (focusing || camera == null) return;
    try {
      List<Camera.Area> focusAreas = new ArrayList<>();
      // A single area with weight 1000 serves as both the focus area and the metering area.
      Camera.Area focusArea = new Camera.Area(focusRect, 1000);
      focusAreas.add(focusArea);
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFocusAreas(focusAreas);
      parameters.setMeteringAreas(focusAreas);
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);//设置聚焦模式为自动聚焦
      // Any running autofocus is cancelled before the new parameters are applied and a new
      // autofocus starts.
      camera.cancelAutoFocus();
      camera.setParameters(parameters);
      camera.autoFocus(cb);
      // Set only after autoFocus was accepted; if any step throws, the flag stays false and only a
      // log line is left.
      focusing = true;
    } catch (Exception e) {
      Log.e("设置相机参数异常", e.getMessage());
    }
  }

  //清除对焦框
  public void clearFocusRect() {
    // With the rect gone, drawFocusRect draws nothing, and postInvalidate triggers the redraw.
    focusRect = null;
    postInvalidate();
  }
}
