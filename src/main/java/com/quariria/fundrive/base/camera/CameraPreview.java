/*
 * Surface view that shows the camera preview. When its surface is created, it reads the camera's
 * supported preview and picture sizes, keeps those matching the window's aspect ratio, sets both
 * sizes and JPEG output, and starts the preview. surfaceChanged restarts the preview on the new
 * surface. surfaceDestroyed stops it only if setup had finished, and detaching from the window
 * releases the camera. The camera passed in must already be open, and it is no longer held after
 * detaching.
 */
package com.quariria.fundrive.base.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * 功能描述：拍照
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  private SurfaceHolder holder;
  private android.hardware.Camera camera;
  private boolean previewStarted;
  /**
   * Starts at 16:9 and is replaced by the window's ratio in surfaceCreated.
   */
  private AspectRatio aspectRatio;
  /**
   * Both lists are cleared and refilled on every surfaceCreated.
   */
  private final SizeList previewSizes = new SizeList();
  private final SizeList pictureSizes = new SizeList();
  /**
   * Read once in the constructor; a later rotation is not read again.
   */
  private int displayRotation;
  private Context context;

  public CameraPreview(final Context context, android.hardware.Camera camera) {
    super(context);
    this.context = context;
    this.camera = camera;

    holder = getHolder();
    holder.addCallback(this);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // The context must be an Activity; any other context throws ClassCastException here, and again
    // in surfaceCreated.
    displayRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();

    aspectRatio = AspectRatio.of(16, 9);
  }

  /*获取屏幕比例*/
  private AspectRatio computeAspectRatio(Activity activity) {
    // Uses the decor view's current size at the time surfaceCreated runs.
    return AspectRatio.of(activity.getWindow().getDecorView().getWidth(),
        activity.getWindow().getDecorView().getHeight());
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    // With no surface there is nothing to draw on, so the preview is left as it is.
    if (holder.getSurface() == null) {
      return;
    }
    // The preview is stopped so the display can be rebound. A failure to rebind is only printed,
    // and the preview restarts anyway.
    camera.stopPreview();
    try {
      camera.setPreviewDisplay(this.holder);
    } catch (IOException e) {
      e.printStackTrace();
    }
    camera.startPreview();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      aspectRatio = computeAspectRatio((Activity) context);
      // Display orientation and picture rotation are both fixed at 0, whatever displayRotation
      // holds.
      camera.setDisplayOrientation(0);
      android.hardware.Camera.Parameters parameters = camera.getParameters();
      previewSizes.clear();
      // Copies each supported preview size into the sorted list.
      for (Iterator<android.hardware.Camera.Size> it = parameters
          .getSupportedPreviewSizes()
          .iterator(); it.hasNext(); ) {
        android.hardware.Camera.Size size = it.next();
        previewSizes.add(new PreviewSize(size.width, size.height));
      }
      pictureSizes.clear();

      for (Iterator<android.hardware.Camera.Size> it = parameters
          .getSupportedPictureSizes()
          .iterator(); it.hasNext(); ) {
        android.hardware.Camera.Size size = it.next();
        pictureSizes.add(new PreviewSize(size.width, size.height));
      }

      // Takes the first size, in the set's order, that covers this view; see chooseBestSize.
      PreviewSize previewSize = chooseBestSize(previewSizes.sizesFor(aspectRatio));
      // sizesFor falls back to every size, so the set is empty only when the camera lists none;
      // last() then throws NoSuchElementException, which is not an IOException and escapes.
      PreviewSize pictureSize = pictureSizes.sizesFor(aspectRatio).last();
      // Preview and picture size are both taken from the sizes the camera lists.
      parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
      parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
      parameters.setPictureFormat(ImageFormat.JPEG);
      parameters.setRotation(0);

      camera.setParameters(parameters);
      camera.setPreviewDisplay(holder);
      camera.startPreview();
      // Set only when setup completed. surfaceDestroyed stops the preview only when this flag is
      // set.
      previewStarted = true;
    } catch (IOException e) {
      // Only IOException is caught; runtime failures such as a rejected setParameters propagate to
      // the caller.
      Log.e("CameraPreview", "相机预览错误: " + e.getMessage());
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The camera is kept for a new surface; it is released when the view is detached.
    if (camera != null && previewStarted) {
      camera.stopPreview();
      previewStarted = false;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Nulled after release, so surfaceDestroyed's null check skips a released camera.
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /*选择最优预览尺寸*/
  private PreviewSize chooseBestSize(SortedSet<PreviewSize> sizes) {
    // Uses this view's laid-out size. When the stored rotation is 90 or 270, width and height are
    // exchanged before the comparison.
    int width = getWidth();
    int height = getHeight();
    if (isSwapped(displayRotation)) {
      // Swaps without a temporary variable: 1080 by 1920 gives width 3000, then height 1080, then
      // width 1920.
      width += height;
      height = width - height;
      width = width - height;
    }
    PreviewSize previewSizeBest = null;
    // Walks the set in its order and stops at the first size at least as wide and as tall as the
    // view. If none qualifies, the last size is returned; an empty set returns null.
    for (Iterator<PreviewSize> it = sizes.iterator(); it.hasNext(); ) {
      previewSizeBest = it.next();
      if (width <= previewSizeBest.getWidth() && height <= previewSizeBest.getHeight()) {
        break;
      }
    }
    return previewSizeBest;
  }

  //是否需要交换长宽
  private boolean isSwapped(int displayRotation) {
    // Only the values 90 and 270 count as swapped; any other value leaves the measured width and
    // height as they are.
    switch (displayRotation) {
      case 90:
      case 270:
        return true;
      default:
        return false;
    }
  }
}
