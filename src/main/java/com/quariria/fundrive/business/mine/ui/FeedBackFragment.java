/*
 * Collects feedback text and up to three images, then hands them to
 * FeedBackViewModel.submitFeedback. Images come from the camera or the gallery, which the user
 * picks in a bottom menu dialog. The result arrives in onActivityResult, which passes the file
 * path to addImage. addImage shows a downsampled, rotated preview in the first free slot, writes a
 * JPEG copy and records its path in pathOne, pathTwo or pathThree, which onClick later gathers.
 * Slot occupancy is read from frame visibility, so the preview frames and the path fields must
 * always change together. A true submit result closes the screen through onBackPressed.
 */
package com.quariria.fundrive.business.mine.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.ProfileEditBaseBinding;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment2;
import com.quariria.fundrive.business.mine.viewmodel.FeedBackViewModel;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.fundrive.custom.DateFormatter;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.impl.TextWatcherImpl;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>意见反馈
 */
public class FeedBackFragment extends BaseFragment<ProfileEditBaseBinding, FeedBackViewModel> implements View.OnClickListener, ValueCallback {

    public static String TAG = "FeedBackFragment";
    /**
     * Built each time the menu is shown and set back to null by dialogListener after a choice, so
     * every tap gets a fresh dialog.
     */
    BottomMenuDialog photoDialog;
    /**
     * Output file of the latest camera capture; openCamera sets it before launching the camera and
     * onActivityResult reads it back, so it must survive between the two calls.
     */
    File            photoFile;

    /**
     * Each path field belongs to one image slot and is reset to an empty string by its delete
     * button; onClick skips null or empty paths.
     */
    String pathOne;//上传图片路径
    String pathTwo;
    String pathThree;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_feed_back;
    }

    @Override
    protected void initData() {}

    private void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        if (null != getActivity()) {
            // The picked image comes back to this fragment's onActivityResult under
            // GALLERY_REQUEST; nothing is launched while the fragment is detached.
            getActivity().startActivityFromFragment(this,
                    photoPickerIntent, RequestCodes.GALLERY_REQUEST);
        }
    }

    /**
     * openCamera : 打开相机
     *
     */
    private void openCamera() {
        if (null == getActivity()) {
            return;
        }
        // The file name is built from the current time to the second, in the public DCIM folder.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "IMG_" + DateFormatter.formatTime("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".jpg";
        photoFile = new File(path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri picUri;
        if (Build.VERSION.SDK_INT >= 24) {
            picUri =
                    FileProvider.getUriForFile(getActivity(), "com.quariria.fundrive"
                            + ".fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(photoFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // Grants the camera app read and write access to the output URI so it can save the photo
        // there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getActivity().startActivityFromFragment(this,
                intent, RequestCodes.CAMERA_REQUEST);
    }

    private void bindSendButton() {
        View sendButton = binding.titleBar.findViewById(R.id.txt_send);
        sendButton.setOnClickListener(this);
    }

    private void addTextWatcher() {
        binding.input.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Shows the running count against the 200 limit, e.g. 35 typed characters display
                // as 35/200.
                binding.setNickname(String.valueOf(s.length()) + "/200");
            }

        });
    }

    private void initWordCount() {
        binding.setNickname("0/200");
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(FeedBackViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Only a non-null true result leaves the screen; false or null keeps the user on the form.
        viewModel.getSubmitResult().observe(this, isSubmitSucceed -> {
            if (null != isSubmitSucceed && isSubmitSucceed && null != getActivity()) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless one of the two request codes below fills it.
        String imgPath = "";
        // 拍照
        if (requestCode == RequestCodes.CAMERA_REQUEST) {
            // The camera writes the image to photoFile and returns no data, so the path comes
            // from the field.
            imgPath = String.valueOf(photoFile);
            //通知系统相册刷新
            if (Build.VERSION.SDK_INT >= 24) {
                // Runs only on API 24 and later, using the path stored in photoFile.
                MediaScannerConnection.scanFile(getActivity(), new String[]{imgPath}, null, null);
            }
            addImage(imgPath);
        } else if (requestCode == RequestCodes.GALLERY_REQUEST) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // Turns the picked content URI into a file path, because the size check, decoding
                // and rotation all work on paths.
                imgPath = RegisterCarFragment2.getFilePathFromUri(getActivity(), uri);
                // Gallery images over 10 MB are rejected with a toast and not added; camera
                // captures skip this check.
                boolean isFileTooLarge = isFileTooLarge(imgPath);
                if (isFileTooLarge) {
                    ToastUtil.showCenterToast("图片大于10M");
                    return;
                }
                addImage(imgPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_send) {//点击发送
            // Nothing is submitted while the binding's nickname value is empty.
            if (!TextUtils.isEmpty(binding.getNickname())) {
                // Builds the upload list in slot order and leaves out empty slots, so with only
                // pathTwo set the list has one element.
                List<String> imgs = new ArrayList<>();
                if (!TextUtils.isEmpty(pathOne)) {
                    imgs.add(pathOne);
                }
                if (!TextUtils.isEmpty(pathTwo)) {
                    imgs.add(pathTwo);
                }
                if (!TextUtils.isEmpty(pathThree)) {
                    imgs.add(pathThree);
                }
                viewModel.submitFeedback(binding.getNickname(), imgs);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the binding's handler; as the ValueCallback, its onValue
        // reacts to the camera and delete ids.
        binding.setHandler(this);
        addTextWatcher();
        initWordCount();
        bindSendButton();
    }

    @Override
    public void onValue(int id) {
        if (id == R.id.fl_camera) {//相机
            // A hidden frame marks a free slot; the picker opens only while at least one of the
            // three frames is hidden, otherwise a toast explains the limit.
            if (View.GONE == binding.secondFrame.getVisibility() ||
                    View.GONE == binding.fourthFrame.getVisibility() ||
                    View.GONE == binding.thirdFrame.getVisibility()) {
                photoDialog = new BottomMenuDialog();
                photoDialog.setListener(dialogListener);
                photoDialog.setItems(RegisterCarFragment2.getPhotoOptions());
                if (null != getActivity()) {
                    photoDialog.show(getActivity().getSupportFragmentManager(), BottomMenuDialog.TAG);
                }
            } else {
                ToastUtil.showCenterToast(getString(R.string.add_picture_notice));
            }
        } else if (id == R.id.img_one_delete) {//删除第一张图片
            // Each delete clears its preview, hides its frame so addImage can reuse the slot, and
            // empties the matching path: button one pairs firstAvatar with secondFrame, button two
            // pairs thirdAvatar with fourthFrame, button three pairs secondAvatar with thirdFrame.
            binding.firstAvatar.setImageDrawable(null);
            binding.secondFrame.setVisibility(View.GONE);
            pathOne = "";
        } else if (id == R.id.img_two_delete) {//删除第二张图片
            binding.thirdAvatar.setImageDrawable(null);
            binding.fourthFrame.setVisibility(View.GONE);
            pathTwo = "";
        } else if (id == R.id.img_three_delete) {//删除第三张图片
            binding.secondAvatar.setImageDrawable(null);
            binding.thirdFrame.setVisibility(View.GONE);
            pathThree = "";
        }

    }

    /**
     * Index 0 takes a photo after the permission check and index 1 opens the gallery, following
     * the order of the items from getPhotoOptions; any choice then dismisses and drops the dialog.
     */
    private BottomMenuDialog.OnItemSelectedListener dialogListener = new BottomMenuDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (index == 0) {
                if (null != getActivity()) {
                    checkCameraPermission();
                }
            } else if (index == 1) {
                openGallery();
            }
            if (null != photoDialog) {
                photoDialog.dismiss();
                photoDialog = null;
            }
        }
    };

    /**
     * checkCameraPermission : 检测拍照权限
     */
    private void checkCameraPermission() {
        // If the camera permission is missing, the request goes through the hosting BaseActivity
        // and openCamera runs only from onGranted, while a denial just shows a toast. With the
        // permission already held, or with no activity, control falls through to openCamera, which
        // returns early when there is no activity.
        if (null != getActivity() && !PermissionManager.getInstance().
                hasPermission(getActivity(), Permissions.getCamera())) {
            ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getCamera(), new PermissionResultAction() {
                @Override
                public void onDenied(ArrayList<String> permissionList) {
                    Toast.makeText(getActivity(), "拍照需要使用相机权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onGranted() {
                    openCamera();
                }
            });
            return;
        }
        openCamera();
    }

    /**
     * addImage : 添加图片
     *
     */
    private void addImage(String imgPath) {
        // Null when the file cannot be decoded, in which case no slot changes.
        Bitmap mBitmap = decodeSampledBitmap(imgPath);
        if (null != getActivity() && mBitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates the preview by the angle getExifRotation returns for the file, so photos
            // taken sideways are displayed upright.
            matrix.setRotate(RegisterCarFragment2.getExifRotation(imgPath));
            Bitmap rotatedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(), rotatedBitmap);
            // The stored copy is decoded again at full size rather than taken from the sampled
            // preview, then saveBitmap writes it as a quality-50 JPEG.
            Bitmap bitmapTmp = BitmapFactory.decodeFile(imgPath);
            String bPath = saveBitmap(bitmapTmp);
            // Fills the first free slot in the order one, two, three, and if all frames are
            // visible the image is dropped. A failed save leaves bPath null, so the slot keeps the
            // source path.
            if (View.GONE == binding.secondFrame.getVisibility()) {
                binding.secondFrame.setVisibility(View.VISIBLE);
                binding.firstAvatar.setImageDrawable(bd);
                pathOne = TextUtils.isEmpty(bPath) ? imgPath : bPath;
            } else if (View.GONE == binding.fourthFrame.getVisibility()) {
                binding.fourthFrame.setVisibility(View.VISIBLE);
                binding.thirdAvatar.setImageDrawable(bd);
                pathTwo = TextUtils.isEmpty(bPath) ? imgPath : bPath;
            } else if (View.GONE == binding.thirdFrame.getVisibility()) {
                binding.thirdFrame.setVisibility(View.VISIBLE);
                binding.secondAvatar.setImageDrawable(bd);
                pathThree = TextUtils.isEmpty(bPath) ? imgPath : bPath;
            }
        }
    }

    /**
     * 判断选中图片大小
     *
     */
    private boolean isFileTooLarge(String filePath) {
        File f = new File(filePath);
        boolean tooLarge = false;
        // A missing file counts as not too large, so the caller goes on to addImage.
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                long fileSize = fis.available();
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and the size is taken from
                // available() on a freshly opened stream.
                if (fileSize > 10 * 1024 * 1024) {
                    tooLarge = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return tooLarge;
    }

    /**
     * decodeSampledBitmap : 根据路径获得图片并压缩，返回bitmap用于显示
     *
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        // This first full decode only supplies the dimensions and yields null for an unreadable
        // file.
        Bitmap mBitmap = BitmapFactory.decodeFile(filePath);
        if (mBitmap != null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            // The target shrinks to a third above 3000 px width and to half above 2000 px;
            // narrower images keep their size, which gives an inSampleSize of 1. E.g. 4000x3000
            // targets 1333x1000, giving a sample size of 3.
            if (width > 3000) {
                width /= 3;
                height /= 3;
            } else if (width > 2000) {
                width /= 2;
                height /= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight for calculateInSampleSize without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options);
        }
        return null;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. E.g. 2400x1800 against 1200x900 gives ratios 2 and 2, so the result is 2.
     * BitmapFactory rounds the value down to a power of two, so 3 acts as 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height
            // and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * saveBitmap : 保存图片
     */
    private String saveBitmap(Bitmap bitmap) {
        // Copies go to a fixed folder under the external storage root, created on first use, and
        // each file is named after the current time in milliseconds.
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        File dir = new File(rootPath + "sdcard/examplecorp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(path);

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // JPEG at quality 50 makes the upload smaller; on any IOException the method returns
            // null, so addImage falls back to the source path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    // Closing again after the close in the try block does no harm and also covers
                    // an exception thrown before that close.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

}
