/*
 * Runs an identity step in which the user types a name and card number or captures a card photo,
 * which fills both fields in. A photo from the camera screen or the system picker reaches
 * onActivityResult, and picker URIs are first turned into file paths by the static path helpers.
 * The image is then downscaled, compressed to JPEG, Base64-encoded and handed to
 * RegisterCarViewModel.loadLicenseById, and observeCarInfo writes the recognised values into the
 * binding. Submitting calls verifyIdentity, and the success observer saves the values to
 * SessionHelper and then moves on according to the source string, which the constructor stores in
 * the arguments and initData restores.
 */
package com.quariria.fundrive.business.garage.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.camera.CameraActivity;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.AbstractCertificationBinding;
import com.quariria.fundrive.business.garage.viewmodel.RegisterCarViewModel;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;
import com.quariria.library.utils.FragmentOps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The lint check is suppressed because of the constructor that takes an argument; that constructor
 * also writes the value into the arguments bundle, so it survives re-creation through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class RegisterCarFragment extends BaseFragment<AbstractCertificationBinding, RegisterCarViewModel> implements
        View.OnClickListener, ValueCallback {
    public static String tag = "RegisterCarFragment";
    /**
     * The three "from" values are the only ones observeRegisterResult acts on; any other source
     * saves the session values and then stays on this screen.
     */
    public static String modifyMobileFrom = "MODIFY_MOBILE";
    public static String registerCarFrom = "REGISTER_CAR";
    public static String loginFrom = "LOGIN";
    /**
     * Arguments key under which the constructor stores the source and from which initData reads it
     * back.
     */
    private static final String sourceKey = "KEY_SOURCE";
    /**
     * Starts empty, which matches none of the three source constants, so the login-only back
     * handling and every post-success route stay off until a source is set.
     */
    private String source = "";

    /** Used by the system when it re-creates the fragment; source comes back from the arguments. */
    public RegisterCarFragment() {
    }

    @SuppressLint("ValidFragment")
    public RegisterCarFragment(String from) {
        // The field is set directly as well as through the arguments, so it holds a value even
        // before initData runs.
        this.source = from;
        Bundle args = new Bundle();
        args.putString(sourceKey, from);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_certification;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The "" default keeps source non-null, so the equals checks against the constants
            // cannot throw.
            source = getArguments().getString(sourceKey, "");
        }
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RegisterCarViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Both observers are registered here, before any load or verify call can post a value to
        // them.
        observeCarInfo();
        observeRegisterResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are told apart only by request code, and each one acts only when the result
        // intent carries data.
        if (requestCode == RequestCodes.licenseRequestCode) {
            if (data != null) {
                binding.setCardNo(data.getStringExtra(IntentKeys.licenseKey));
            }
        } else if (requestCode == RequestCodes.cameraRequestCode) {
            if (data == null) {
                return;
            }
            String path = "";
            // From Android N the camera screen returns a file path in an extra, and the media
            // scanner is told about that file; on older versions the path comes from the encoded
            // path of the returned URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = data.getStringExtra("KEY_IMAGE_PATH");
                MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
            } else {
                if (data != null && data.getData() != null) {
                    path = data.getData().getEncodedPath();
                }
            }
            // An empty path, or a file that cannot be decoded, ends handling before anything is
            // shown or sent to the view model.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            Bitmap bitmap = decodeSampledBitmap(path);
            if (bitmap == null) {
                return;
            }
            binding.avatarImage.setImageBitmap(bitmap);
            // The preview shows the downscaled bitmap, and the same bitmap is re-encoded for
            // recognition, so the view model gets the smaller JPEG rather than the original file.
            String image64String = encodeToBase64(bitmap);
            viewModel.loadLicenseById(image64String);

        } else if (requestCode == RequestCodes.pickImageRequestCode) {
            if (data != null && data.getData() != null){
                // Picker results come back as content or document URIs, so getPath turns them into
                // a file path before decoding.
                String path = getPath(getActivity(), data.getData());
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                Bitmap bitmap = decodeSampledBitmap(path);
                if (bitmap == null) {
                    return;
                }

                binding.avatarImage.setImageBitmap(bitmap);
                String image64String = encodeToBase64(bitmap);
                viewModel.loadLicenseById(image64String);
            }
        }
    }

    /**
     * Decodes the file once at full size only to read its dimensions, then picks a target size: a
     * third of it for widths above 3000, half for widths above 2000, unchanged otherwise. The
     * second, bounds-only decode fills options.outWidth and outHeight for calculateInSampleSize,
     * and the last decode applies the result. Example: a 4000x3000 image targets 1333x1000, the
     * ratios round to 3, and BitmapFactory rounds a sample size down to a power of two, so it
     * decodes at 2000x1500. A width of 2000 or less gives sample size 1. Returns null when the
     * file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path) {

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int reqHeight = bitmap.getHeight();
        int reqWidth = bitmap.getWidth();

        if (reqWidth > 3000) {
            reqWidth = reqWidth / 3;
            reqHeight = reqHeight / 3;
        } else if (reqWidth > 2000) {
            reqWidth = reqWidth / 2;
            reqHeight = reqHeight / 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns 1 when the bounds already fit. Otherwise it returns the smaller of the two rounded
     * ratios, so neither side falls much below its target; 2500x1800 against 1250x900 gives ratios
     * 2 and 2, so 2.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * @param bitmap the specified bitmap object
     * @return the bitmap compressed as JPEG and encoded as a Base64 string, or null
     */
    public static String encodeToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 60 shrinks the upload. Base64.DEFAULT adds line breaks to the encoded
                // text, and the receiving side gets it in that form.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                baos.flush();
                baos.close();

                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Document URIs exist only from KitKat on; older versions query the URI's data column
     * directly.
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathFromUri(context, uri);
        } else {
            return getPathBeforeKitKat(context, uri);
        }
    }

    private static String getPathBeforeKitKat(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    @SuppressLint("NewApi")
    private static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        // A media document id has the form "type:number", and the part after the colon is used as
        // the row id in the external images table. A content URI that is not a document URI is
        // queried directly, a file URI yields its own path, and any other scheme yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);

            if (isMediaDocument(uri)) {
                String[] split = documentId.split(":");
                String sel = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {split[1]};

                path = queryDataColumn(context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel, selectionArgs);

            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number. A non-numeric id leaves the
                // path null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                            "content://downloads/public_downloads"), Long.valueOf(documentId));

                    path = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Reads the file path column from the first row only. Any query exception, a missing row or a
     * null cursor gives null, and the cursor is closed in every case.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection,
            String[] selectionArgs) {

        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding routes its clicks to onValue through the ValueCallback listener, not to
        // onClick.
        binding.setListener(this);
        binding.titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIdCardDialog();
            }
        });

        // Only when the flow started from login does the left title text go back to LoginActivity;
        // the NEW_TASK and CLEAR_TASK flags drop the existing task so this screen cannot be
        // returned to.
        if (loginFrom.equals(source)) {
            binding.titleBar.getLeftText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onValue(int viewId) {
        // Both fields must be non-empty before verification is called; an empty one shows a toast
        // and stops there.
        if (viewId == R.id.id_certification) {
            if (TextUtils.isEmpty(binding.getRealName())) {
                ToastUtil.showShortToast(getString(R.string.please_input_name));
                return;
            }
            if (TextUtils.isEmpty(binding.getCardNo())) {
                ToastUtil.showShortToast(getString(R.string.please_input_driver_license_number));
                return;
            }
            viewModel.verifyIdentity(binding.getCardNo(), binding.getRealName());
        } else if (viewId == R.id.flayout_take_picture) {

            // Returning early keeps requestCameraPermission from reaching openCamera while
            // detached, because that method opens the camera whenever it does not ask for
            // permission.
            if (getActivity() == null) {
                return;
            }

            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {

        // The request goes through the host activity cast to BaseActivity, so this fragment needs
        // that kind of host. The camera opens straight away when permission is already held, or on
        // grant; denial shows only a toast.
        if (getActivity() != null && !PermissionManager.getInstance()
                .hasPermission(getActivity(), Permissions.getCamera())) {
            ((BaseActivity) getActivity()).requestPermissions(getActivity(),
                    Permissions.getCamera(), new PermissionResultAction() {
                        @Override
                        public void onGranted() {
                            openCamera();
                        }

                        @Override
                        public void onDenied(ArrayList<String> permissions) {
                            Toast.makeText(getActivity(), "拍照需要使用相机权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            openCamera();
        }
    }

    private void observeRegisterResult() {
        // On success the keyboard is hidden first, then the card number and name are written to
        // the session before moving on, so the next screen can read them.
        viewModel.getRealNameResult().observe(this, isSuccess -> {
            if (isSuccess) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                SessionHelper.saveIdCard(binding.getCardNo());
                SessionHelper.saveUserName(binding.getRealName());

                // Modify-mobile adds a CheckDriveLicenseFragment on top, register-car opens
                // RegisterCarActivity in add mode, and login opens HomeActivity and finishes this
                // activity.
                if (modifyMobileFrom.equals(source)) {
                    FragmentOps.addFragment(getActivity().getSupportFragmentManager(), new CheckDriveLicenseFragment(
                            CheckDriveLicenseFragment.ACTION_MODIFY_MOBILE),
                            CheckDriveLicenseFragment.TAG);
                } else if (registerCarFrom.equals(source)) {
                    RegisterCarActivity.start(getActivity(), RegisterCarFragment2.ACTION_ADD);
                } else if (loginFrom.equals(source)) {
                    // 这里需要启动主页了
                    getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                }
            }
        });
    }

    private void observeCarInfo() {
        // A null recognition result clears the preview and leaves the typed fields as they are.
        viewModel.getLicenseResult().observe(this, driverLicenseEntity -> {
            if (driverLicenseEntity != null) {
                binding.setRealName(driverLicenseEntity.getRealName());
                binding.setCardNo(driverLicenseEntity.getCardNo());
            } else {
                binding.avatarImage.setImageBitmap(null);
            }
        });
    }

    /**
     * Holds the currently shown menu dialog; the listener below dismisses it and sets it back to
     * null after any choice.
     */
    BottomMenuDialog dialog;
    /**
     * 菜单项选择：0 拍照，1 从相册选择
     */
    private BottomMenuDialog.OnItemSelectedListener onItemSelectedListener = position -> {
        if (position == 0) {
            if (getActivity() != null) {
                requestCameraPermission();
            }
        } else if (position == 1) {
            openImagePicker();
        }

        // Runs after any position, including ones with no action, so a selection always closes the
        // menu.
        if ( dialog != null ){
            dialog.dismiss();
            dialog = null;
        }
    };

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (getActivity() == null) {
            return;
        }

        // Starting through the activity on behalf of this fragment sends the result back to this
        // fragment's onActivityResult under pickImageRequestCode.
        getActivity().startActivityFromFragment(this, intent,
                RequestCodes.pickImageRequestCode);
    }

    private void openCamera() {
        // The two strings are prompts shown by CameraActivity; its result comes back under
        // cameraRequestCode to the camera branch of onActivityResult.
        CameraActivity.startForResult(this,
                "对齐身份证信息页并点击拍照",
                "确定要退出拍摄，进行手动添加身份证信息吗?",
                RequestCodes.cameraRequestCode);
    }

    private void showIdCardDialog() {
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.CANCEL, "cancel_dialog")
                .setSpaceAble(false)
                .setBackAble(false)
                .setImageResourceId(R.drawable.icon_id_card)
                .setDialogContext("身份证正页")
                .create();
        // requireNonNull throws if the fragment is no longer attached to an activity.
        DialogOps.showDialogFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), dialogInfo);
    }
}
