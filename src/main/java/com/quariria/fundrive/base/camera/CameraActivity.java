/*
 * Full-screen photo capture screen opened for a result. Once camera permission is held, it opens
 * the camera, stacks a CameraPreview under an OverCameraView focus overlay, and focuses at the
 * screen centre one second later. A touch focuses at the touch point, the capture button takes one
 * picture and freezes the preview, and the save button writes the bytes as a timestamped JPEG in
 * DCIM, sets the result and finishes. The capturing and focusing flags gate these steps. Each
 * focus attempt schedules a reset task three seconds out, which the autofocus callback cancels.
 */
package com.quariria.fundrive.base.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：拍照
 */

public class CameraActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The saved photo's path in the result (also under "imagePath" and as the data URI).
   */
  public static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
  /**
   * Optional toast text shown in onCreate.
   */
  private static final String KEY_HINT = "KEY_HINT";
  /**
   * Optional message for the exit dialog.
   */
  private static final String KEY_EXIT_TEXT = "KEY_EXIT_TEXT";

  /**
   * Opens the camera for the fragment; the photo comes back to its onActivityResult under req.
   * hint is shown when the camera opens, exitText asks before leaving without a photo.
   */
  public static void startForResult(Fragment fragment, String hint, String exitText, int req) {
    Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
    intent.putExtra(KEY_HINT, hint);
    intent.putExtra(KEY_EXIT_TEXT, exitText);
    fragment.startActivityForResult(intent, req);
  }

  public static void startForResult(Fragment fragment, int req) {
    // With a null hint no toast appears, and the exit dialog uses its built-in question.
    startForResult(fragment, null, null, req);
  }

  /*程序界面*/
  private OverCameraView overlay;
  /**
   * Stays null if permission is denied. CameraPreview releases it when detached from the window.
   */
  private Camera camera;
  private ImageView exitButton;
  private ImageView takePhotoButton;
  private ImageView saveButton;
  /**
   * Created with the activity on the main thread, so the delayed focus and reset tasks run there.
   */
  private Handler handler = new Handler();

  /**
   * Set when a picture is requested and never cleared here, so after one capture both further
   * captures and new focus requests are skipped.
   */
  private boolean capturing;
  /**
   * True from a focus request until the callback or the 3-second reset task clears it; a
   * touch-down while it is set starts no new focus.
   */
  private boolean focusing;
  /*拍照的图片byte值*/
  private byte[] photoData;
  /**
   * Holds the latest reset task so the autofocus callback can cancel it; each focus request
   * replaces it.
   */
  private Runnable focusResetTask;
  /*自动对焦回调*/
  private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
    @Override
    public void onAutoFocus(boolean success, Camera focusedCamera) {
      // Clears the activity's and the overlay's focus flags and the drawn box, then cancels the
      // pending reset so its hint toast never appears.
      focusing = false;
      overlay.setFoucuing(false);
      overlay.clearFocusRect();
      handler.removeCallbacks(focusResetTask);
    }
  };

  /*在进入时自动对焦一次*/
  private void focusAtCenter() {
    // Centre of the display; on a 1080 by 1920 screen this is (540, 960), passed to the overlay as
    // view coordinates.
    float x = getScreenWidth(this) / 2.0f;
    float y = getScreenHeight(this) / 2.0f;
    focusing = true;
    // focusing is set even when no focus starts, and in that case only the reset task three
    // seconds later clears it.
    if (null != camera && !capturing) {
      overlay.focusAt(camera, autoFocusCallback, x, y); //聚焦
    }
    focusResetTask = () -> {
      Toast.makeText(this, "请调整合适的位置拍摄！", Toast.LENGTH_SHORT).show();
      focusing = false;
      overlay.setFoucuing(false);
      overlay.clearFocusRect();
    };
    // If autofocus has not reported within 3000 ms, the task shows a reposition hint and clears
    // the focus state.
    handler.postDelayed(focusResetTask, 3000);
  }

  /*设置为全屏模式*/
  private void setFullscreen() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /*初始化相机*/
  private void initCamera() {
    exitButton = findViewById(R.id.img_exit);
    FrameLayout layout = findViewById(R.id.camera_preview_layout);
    takePhotoButton = findViewById(R.id.take_photo_button);
    saveButton = findViewById(R.id.save_button);
    //打开摄像头
    camera = Camera.open();
    // The preview shares the camera opened just above and configures its sizes once its surface
    // exists.
    CameraPreview preview = new CameraPreview(this, camera);
    //设置cameraview
    overlay = new OverCameraView(this);

    // The preview is added before the overlay, so the focus marks are drawn over the live picture.
    layout.addView(preview);
    layout.addView(overlay);
    // focusAtCenter runs one second later on the handler's thread.
    Runnable runnable = () -> {
      focusAtCenter();
    };
    //在进入app时自动对焦一次
    handler.postDelayed(runnable, 1000);
  }

  /*保存照片*/
  private void savePhoto() {
    // Writes to the public DCIM folder and creates it if it is missing.
    String cacheUri =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    File path = new File(cacheUri);
    if (!path.exists()) {
      path.mkdirs();
    }
    // The name has second resolution (IMG_yyyyMMdd_HHmmss.jpg, local time), so two saves in the
    // same second share one file and the second overwrites the first.
    String filePath = path.getAbsolutePath()
        + File.separator
        + "IMG_"
        + formatTime("yyyyMMdd_HHmmss", System.currentTimeMillis())
        + ".jpg";
    File f = new File(filePath);
    FileOutputStream fileOutputStream = null;
    boolean written = false;
    try {
      fileOutputStream = new FileOutputStream(f);
      fileOutputStream.write(photoData);
      written = true;
      // The media scan starts only after the bytes were written, so the new file can be listed by
      // media apps.
      MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{filePath},
          null, null);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // RESULT_OK carries the path in "imagePath" and as data once the photo is written and the
      // stream closes. A failed write or close gives RESULT_FIRST_USER. If the stream never opened,
      // no result is set. finish() runs in every case.
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
          // A failed write is turned into an IOException here, so it reaches the same catch as a
          // failed close.
          if (!written) {
            throw new IOException("photo data not written");
          }
          Intent intent = new Intent();
          intent.putExtra("imagePath", filePath);
          intent.putExtra(KEY_IMAGE_PATH, filePath);
          intent.setData(Uri.parse(filePath));
          setResult(RESULT_OK, intent);
        } catch (IOException e) {
          setResult(RESULT_FIRST_USER);
          e.printStackTrace();
        }
      }
      finish();
    }
  }

  /*绑定按钮事件*/
  private void bindClickListeners() {
    exitButton.setOnClickListener(this);
    takePhotoButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
  }

  /*拍照*/
  private void takePhoto() {
    // Set before the request, so a second tap cannot start another capture.
    capturing = true;
    // Only the JPEG callback is passed; shutter, raw and postview are null. The callback stores
    // the bytes and stops the preview, leaving the shot on screen.
    camera.takePicture(null, null, null, (data, c) -> {
      photoData = data;
      camera.stopPreview();
    });
  }

  /*退出提示框*/
  public void showExitDialog() {
    // Uses the caller's exit text and falls back to a fixed question when that text is null or
    // empty.
    String exitText = getIntent().getStringExtra(KEY_EXIT_TEXT);
    DialogInfo dialogInfo =
        new DialogInfo.Builder(DialogType.EXECUTE, "push_dialog").setDialogContext(TextUtils.isEmpty(exitText) ? "确定要退出拍摄，进行手动添加车辆信息吗?" : exitText)
            .setPositiveText("继续拍摄")
            .setNegativeText("退出")
            .setTitleText("退出拍摄")
            .setBackAble(false)
            .setSpaceAble(false)
            .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
              @Override
              public void onPositiveBtnClick(String clickId) {

              }

              @Override
              public void onNegativeBtnClick(String clickId) {
                // Finishing this way sets no result, so the caller receives RESULT_CANCELED.
                finish();
              }
            })
            .create();
    DialogOps.showDialogFragment(getSupportFragmentManager(), dialogInfo);
  }

  @Override
  public void onBackPressed() {
    // Back never finishes directly; it always goes through the confirmation dialog.
    showExitDialog();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_exit:
        // The exit button takes the same path as the back key.
        onBackPressed();
        break;
      case R.id.take_photo_button:
        if (!capturing) {
          takePhoto();
        }
        break;
      case R.id.save_button:
        // Save does not check capturing. If no picture bytes exist yet, the write fails and the
        // caller gets RESULT_FIRST_USER.
        savePhoto();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camre);
    setFullscreen();
    // The hint toast shows before the permission check, so it appears even when permission is
    // later denied.
    if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_HINT))) {
      Toast.makeText(this, getIntent().getStringExtra(KEY_HINT), Toast.LENGTH_LONG).show();
    }
    // Camera and listeners are set up only once permission is held, either at once or in
    // onGranted. On denial the activity finishes and the buttons never get listeners.
    if (!PermissionManager.getInstance().hasPermission(this, Permissions.getCamera())) {
      requestPermissions(this, Permissions.getCamera(), new PermissionResultAction() {
        @Override
        public void onGranted() {
          initCamera();
          bindClickListeners();
        }

        @Override
        public void onDenied(ArrayList<String> deniedPermissions) {
          // The denial toast is shown just before finishing without a result.
          Toast.makeText(CameraActivity.this, "拍照需要使用相机权限", Toast.LENGTH_SHORT).show();
          finish();
        }
      });
    } else {
      initCamera();
      bindClickListeners();
    }
  }

  /*收集触屏事件*/
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without camera permission the camera and overlay were never set up, so touches skip
    // focusing.
    if (!PermissionManager.getInstance().hasPermission(this, Permissions.getCamera())) {
      return super.onTouchEvent(event);
    }
    // Only a finger-down while no focus is pending starts a focus; it follows the same steps as
    // focusAtCenter but at the touch point.
    if (event.getAction() == MotionEvent.ACTION_DOWN && !focusing) {
      float x = event.getX();
      float y = event.getY();
      focusing = true;
      if (null != camera && !capturing) {
        overlay.focusAt(camera, autoFocusCallback, x, y);
      }
      focusResetTask = () -> {
        Toast.makeText(this, "请调整合适的位置拍摄！", Toast.LENGTH_SHORT).show();
        focusing = false;
        overlay.setFoucuing(false);
        overlay.clearFocusRect();
      };
      handler.postDelayed(focusResetTask, 3000);
    }
    return super.onTouchEvent(event);
  }

  //获取屏幕高度
  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getHeight();
  }

  //获取屏幕宽度
  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getWidth();
  }

  //获取时间
  public static String formatTime(String format, long stamp) {
    // Locale.CHINA fixes the formatting; the time zone is the device default.
    SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
    Date d = new Date();
    d.setTime(stamp);
    return df.format(d);
  }
}
