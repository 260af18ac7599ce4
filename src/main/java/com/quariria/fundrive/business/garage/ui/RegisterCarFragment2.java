/*
 * Screen for registering a new car or editing an existing one, chosen by the mode held in the
 * fragment arguments. In modify mode onViewCreated fills the fields from the car entity and
 * rebuilds the control grid from its command config and control item list. Results from child
 * screens (license editor, camera, gallery, MAC and SN scanners, car type picker) come back
 * through onActivityResult and are written into the binding. A photo is sent to the view model as
 * Base64 JPEG, and the recognised data comes back through observeCarInfo. Saving calls
 * updateCarInfo in modify mode or addCar from the add button, and both use the shared
 * selectedControls, vinEditable, vmiId and vmiNo.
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
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.camera.CameraActivity;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.widget.SelectControl;
import com.quariria.fundrive.binding.RegisterCarBinding;
import com.quariria.fundrive.business.garage.ui.cardetail.ModifyLicenseFragment;
import com.quariria.fundrive.business.garage.viewmodel.RegisterCarViewModel;
import com.quariria.fundrive.business.mine.ui.FeedBackFragment;
import com.quariria.fundrive.business.scanner.ScannerActivity;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.CarControlBean;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.SelectCarControlBean;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;
import com.quariria.library.recycler.RecyclerAdapter;
import com.quariria.library.recycler.RecyclerItemModel;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.library.utils.FragmentOps;
import com.quariria.library.utils.SystemOps;
import com.quariria.library.utils.UiOps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the class has constructors with arguments;
 * whatever they set is also stored in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class RegisterCarFragment2 extends BaseFragment<RegisterCarBinding , RegisterCarViewModel>
        implements View.OnClickListener, ValueCallback {

    /**
     * Used as the log tag when EXIF data cannot be read in getExifRotation.
     */
    public static String TAG = "RegisterCarFragment";
    public static String ACTION_ADD = "ADDCAR";
    /**
     * Code compares mode only against ACTION_MODIFY, so any other mode value, ACTION_ADD included,
     * takes the add path.
     */
    public static String ACTION_MODIFY = "MODIFY_CAR_INFORMATION";

    /**
     * The car being edited in modify mode; it stays null when the one-argument constructor is
     * used.
     */
    public  CarEntity carEntity;
    private String mode;
    /**
     * Whether the chosen model can read the VIN itself. When false, addCar derives the VIN from
     * the MAC, and a changed VIN in modify mode skips the length check and the confirmation
     * dialog.
     */
    public boolean vinEditable;
    /**
     * Current control toggles behind the grid. setupControlGrid and loadControlItems replace the
     * list, item clicks flip entries in place, and both save paths turn it into {key: isSelect}
     * JSON.
     */
    ArrayList<SelectCarControlBean> selectedControls = new ArrayList<>();
    /**
     * vmiId and vmiNo are only set from a car type picker result and are passed on to addCar.
     */
    public String vmiId;
    public String vmiNo;
    /**
     * A new adapter is created each time the grid is rebuilt, so this reference always points to
     * the current one.
     */
    RecyclerAdapter controlAdapter = new RecyclerAdapter();
    /**
     * One shared decoration instance, so a rebuild can remove it before adding it again. Adding it
     * twice would double the spacing. Each cell gets 2dp of left and right offset and 8dp of top
     * offset.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = UiOps.dip2px(2);
            outRect.top = UiOps.dip2px(8);
            outRect.right = UiOps.dip2px(2);
        }
    };
    /**
     * Argument bundle keys read back in initData.
     */
    private static final String modeKey = "KEY_MODE";
    private static final String carKey = "KEY_CAR";

    /** Used by the system when it re-creates the fragment; mode and carEntity come back from the arguments. */
    public RegisterCarFragment2() {
    }

    /**
     * mode and carEntity are set through these constructors and kept in the arguments, which
     * initData reads back.
     */
    @SuppressLint("ValidFragment")
    public RegisterCarFragment2(String mode) {
        // Delegates with a null car, so the arguments hold a null parcelable under the car key.
        this(mode, null);
    }

    @SuppressLint("ValidFragment")
    public RegisterCarFragment2(String mode,CarEntity carEntity) {
        // Fields are set directly and also copied into the arguments, which keeps them for a
        // re-created instance.
        this.mode = mode;
        this.carEntity = carEntity;
        Bundle args = new Bundle();
        args.putString(modeKey, mode);
        args.putParcelable(carKey, carEntity);
        setArguments(args);
    }

    @Override
    protected void initViewModel() {
        // The view model is scoped to this fragment, so it outlives configuration changes of this
        // fragment only.
        viewModel =  ViewModelProviders.of(this).get(RegisterCarViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        // The license result observer, the add observer and the modify observer are all attached
        // on the same lifecycle owner.
        super.observeViewModel();
        observeCarInfo();
        observeAddSuccess();
        observeModifySuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result comes from ModifyLicenseFragment through its target-fragment link. Save is
        // enabled only if the license is not locked and the returned value differs. The returned
        // value is written either way.
        if (requestCode == RequestCodes.MODIFY_LICENSE) {
            if (intent != null) {
                if (!binding.isLicenseLocked() && !binding.getLicense().equals(intent.getStringExtra(IntentKeys.licenseKey)))
                    binding.modifyTitleBar.setRightEnable(true);
                binding.setLicenseNo(intent.getStringExtra(IntentKeys.licenseKey));
            }
        } else if(requestCode == RequestCodes.TAKE_PHOTO) {//拍照上传的返回路径
            String picturePath = "";
            if (intent != null) {
                picturePath = intent.getStringExtra("KEY_IMAGE_PATH");
            }
            // On API 24 and above the new file is handed to the media scanner so it appears in the
            // gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MediaScannerConnection.scanFile(getActivity(), new String[] { picturePath }, null, null);
            }
            // Only a decoded bitmap is uploaded. On a decode failure the photo flag and the
            // license data stay unchanged.
            Bitmap bitmap = FeedBackFragment.decodeSampledBitmap(picturePath);
            if(bitmap != null){
                String src = bitmapToBase64(bitmap);
                viewModel.loadLicense(src);
                binding.setPhotoSelected(true);
            }

        } else if(requestCode == RequestCodes.PICK_PHOTO) {
            // The gallery Uri is first resolved to a file path. The preview is decoded at full
            // size and rotated, while the upload goes through the sampled decode.
            if (intent != null && intent.getData() != null) {
                String path = getFilePathFromUri(getActivity(),intent.getData());
                showPreviewImage(path);
                Bitmap bitmap = FeedBackFragment.decodeSampledBitmap(path);
                if(bitmap != null){
                    String src = bitmapToBase64(bitmap);
                    viewModel.loadLicense(src);
                    binding.setPhotoSelected(true);
                }
            }
        } else if (requestCode == RequestCodes.SCAN_MAC) {
            // An empty or missing scan result clears the MAC field, so a cancelled scan also
            // erases an earlier value.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("mMac"))) {
                binding.setMacAddress(intent.getStringExtra("mMac"));
            } else {
                binding.setMacAddress("");
            }
        }  else if (requestCode == RequestCodes.SELECT_CAR_TYPE) {
            // A result without a type name resets the placeholder and leaves vmiId, vmiNo and the
            // controls unchanged. Read-VIN support defaults to true when the extra is missing.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(SelectCarTypeFragment.selectCarModelType))) {
                binding.setCarType(intent.getStringExtra(SelectCarTypeFragment.selectCarModelType));
                vmiId = intent.getStringExtra(SelectCarTypeFragment.selectCarModelId);
                vmiNo = intent.getStringExtra(SelectCarTypeFragment.selectCarVmiNo);
                vinEditable = intent.getBooleanExtra(SelectCarTypeFragment.isSupportReadVinKey,true);
                binding.setSupportReadVin(vinEditable);
                // When the picker sends a control list, every control starts selected in a new
                // grid. Without one, the previous grid and toggles stay.
                if(intent.getStringExtra(SelectCarTypeFragment.controlList)!=null){
                    binding.setControlsVisible(true);
                    loadControlItems(intent.getStringExtra(SelectCarTypeFragment.controlList));
                }
            } else {
                binding.setCarType("请选择车辆型号");
            }
        }  else if (requestCode == RequestCodes.SCAN_SN) {
            // An empty or missing SN result clears the field, the same way as the MAC scan.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("mSN"))) {
                binding.setSn(intent.getStringExtra("mSN"));
            } else {
                binding.setSn("");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks on the right title text go to onClick, which has an empty body. Form actions go
        // through the binding's click handler and onValue.
        binding.titleBar.findViewById(R.id.txt_title_bar_right).setOnClickListener(this);
        binding.setClickHandler(this);
        binding.clickView.setOnClickListener(this);
        binding.setVenNo("");
        binding.setVinNo("");
        binding.titleBar.setRightClickListener(firstView -> {

        });
        // Modify save. A changed VIN on a model that reads the VIN must be exactly 17 characters
        // and then goes through showModifyVinDialog. For example, "ABC" only shows the toast. Any
        // other case updates at once. controlJson is null unless a toggle differs from the stored
        // config.
        binding.modifyTitleBar.setRightClickListener(n -> {
            if (!binding.getVin().equals(carEntity.getVinNo()) && vinEditable) {
                if (17 == binding.getVin().length()) {
                    showModifyVinDialog();
                } else {
                    ToastUtil.showCenterToast("车架号长度应该为17位");
                }
            } else {
                String controlJson = buildControlJson();
                viewModel.updateCarInfo(binding.getVin(), binding.getLicense(), binding.getVen(), controlJson);
            }
        });
        binding.setTitleText(getString(R.string.car_type));
        binding.setSupportReadVin(true);
        if (mode.equals(ACTION_MODIFY)) {
            // In modify mode, VIN support comes from the stored car and not from a picker result.
            vinEditable = carEntity.isSupportReadVin();
            binding.setSupportReadVin(vinEditable);
            // The VIN field stays focusable only when the car's status is "2". For any other
            // status it cannot take focus.
            if(!"2".equals(carEntity.getStatus())) {
                binding.editVin.setFocusable(false);
            }
            viewModel.setCar(carEntity);
            binding.setLicenseEnabled(false);
            binding.setCarType(carEntity.getVmiMarketName());
            binding.setLicenseNo(carEntity.getLicenseNo());
            binding.setVinNo(carEntity.getVinNo());
            binding.setVenNo(carEntity.getVenNo());
            binding.licenseInput.setEnabled(false);
            binding.licenseInput.setOnKeyListener(null);
            binding.txtScanNotice.setText(getString(R.string.update_scan_license_notice));
            binding.setTitleText(getString(R.string.update_car_type));
            // Each key of the stored command config becomes a grid entry, in the map's iteration
            // order. Name and key are copied from the control item with the same key, and the
            // selected state comes from the config value. For example, config {"k1":false} with
            // item k1 named "A" gives entry A, not selected.
            if(carEntity.getCmdConfig()!=null){//设置车辆控制列表
                binding.setControlsVisible(true);
                Map<String,Boolean> cmdConfig = parseCmdConfig();
                ArrayList<SelectCarControlBean> controls = new ArrayList<>();
                Type type = new TypeToken<List<CarControlBean>>() {}.getType();
                ArrayList<CarControlBean> items = new Gson().fromJson(carEntity.getControlItemInfo(),type);
                for(String s:cmdConfig.keySet()){
                    SelectCarControlBean selectCarControlBean =new SelectCarControlBean();
                    Boolean b = cmdConfig.get(s);
                    for(CarControlBean item: items){
                        if(item.key.equals(s)){
                           selectCarControlBean.name = item.name;
                           selectCarControlBean.key = item.key;
                        }
                    }
                   selectCarControlBean.isSelect = b;
                   controls.add(selectCarControlBean);
                }
                setupControlGrid(controls);
            }
        } else {
            binding.setLicenseEnabled(true);
        }
        bindTextWatchers();
        // Save stays disabled until something changes: a new license, VIN or VEN text, or a
        // toggled control. The binding's first pass enables it and adds its own text watchers
        // (after the ones above, which compare against the bound values), so that pass runs first.
        binding.executePendingBindings();
        binding.modifyTitleBar.setRightEnable(false);
    }

    private void observeModifySuccess() {
        // A true value means the update succeeded, and the hosting activity is closed. Null or
        // false leaves the screen open.
        viewModel.getInfoUpdated().observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean && getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Adopts the given list as selectedControls and shows it in a three-column grid.
     */
    private void setupControlGrid(ArrayList<SelectCarControlBean> controls){
        selectedControls = controls;
        controlAdapter = new RecyclerAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        binding.controlRecycler.removeItemDecoration(itemDecoration);
        binding.controlRecycler.setLayoutManager(gridLayoutManager);
        binding.controlRecycler.addItemDecoration(itemDecoration);
        bindControlAdapter(selectedControls,controlAdapter);
        binding.controlRecycler.setAdapter(controlAdapter);
    }

    private void observeAddSuccess() {
        // Closes the hosting activity once the add request reports success.
        viewModel.getCarAdded().observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean && getActivity() != null) {
                getActivity().finish();
            }
        });
    }


    /**
     * With the camera permission already granted, the camera opens at once. Otherwise it opens
     * only after a grant, and a denial shows a toast.
     */
    private void openCameraOrRequest() {
        if (getActivity() != null && !PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getCamera())) {
            ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getCamera(), new PermissionResultAction() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onDenied(ArrayList<String> permissions) {
                    Toast.makeText(getActivity(),"拍照需要使用相机权限",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            openCamera();
        }
    }

    /**
     * Returns a new list on each call, in display order: take a photo, then choose from the album.
     */
    public static List<String> getPhotoOptions() {
        List<String> options = new ArrayList<>();
        options.add("拍摄");
        options.add("从相册选择上传");
        return options;
    }

    private void observeCarInfo(){
        // In modify mode a recognised VIN does not overwrite the stored VIN. VEN, license number
        // and name are always replaced. A null result resets the photo flag and clears the
        // preview.
        viewModel.getLicenseResult().observe(this, entity -> {
            if(entity != null){
                if(!mode.equals(ACTION_MODIFY)){
                    binding.setVinNo(entity.getVinNo());
                }
                binding.setVenNo(entity.getVenNo());
                binding.setLicenseNo(entity.getCardNo());
                binding.setRealName(entity.getRealName());
            } else{
                binding.setPhotoSelected(false);
                binding.imgLicensePhoto.setImageBitmap(null);
            }
        });
    }
    private void openCamera() {
        // The photo comes back in onActivityResult under TAKE_PHOTO.
        CameraActivity.startForResult(this,RequestCodes.TAKE_PHOTO);
    }


    /**
     * Attaches change watchers that enable save, and focus listeners that turn a field's label red
     * when focus leaves it while invalid and white when it gains focus.
     */
    private void bindTextWatchers() {

        binding.editVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled only when the typed text differs from the value the binding
                // holds. Text pushed in from the binding therefore does not count as an edit.
                if (!s.toString().equals(binding.getVin())) {
                    binding.modifyTitleBar.setRightEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.editVen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(binding.getVen())) {
                    binding.modifyTitleBar.setRightEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        binding.licenseView.getDownView().setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                // A license shorter than 7 characters is marked red on leaving the field.
                if (binding.getLicense().length() <7) {
                    binding.licenseView.getUpView().setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                binding.licenseView.getUpView().setTextColor(getResources().getColor(R.color.white));
            }
        });

        binding.editRealName.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                if (TextUtils.isEmpty(binding.getRealName())) {
                    binding.txtRealNameLabel.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                binding.txtRealNameLabel.setTextColor(getResources().getColor(R.color.white));
            }
        });

        binding.editVin.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                // The VIN must have 17 characters. An empty or shorter value turns the label red.
                if (TextUtils.isEmpty(binding.getVin()) || 17 > binding.getVin().length())  {
                    binding.txtVinLabel.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                binding.txtVinLabel.setTextColor(getResources().getColor(R.color.white));
            }
        });

        binding.editVen.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                if (TextUtils.isEmpty(binding.getVen()))  {
                    binding.txtVenLabel.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                binding.txtVenLabel.setTextColor(getResources().getColor(R.color.white));
            }
        });

        binding.editMac.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                // 17 characters is the length of a full colon-separated MAC such as
                // "AA:BB:CC:DD:EE:FF".
                if (TextUtils.isEmpty(binding.getMac()) || 17 > binding.getMac().length()) {
                    binding.txtMacLabel.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                binding.txtMacLabel.setTextColor(getResources().getColor(R.color.white));
            }
        });

        binding.editMac.addTextChangedListener(new TextWatcher() {
            // Length before each edit, so afterTextChanged can tell typing from deleting.
            int lastlength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastlength = s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Adds a colon after every second hex digit while typing. "AB" has 2 digits, which
                // is even, so it becomes "AB:". The setText call runs the watcher again on "AB:",
                // which ends with ':' and adds nothing. After 10 digits, "AA:BB:CC:DD:EE" becomes
                // "AA:BB:CC:DD:EE:". The last two digits give 12, which is over 10, so the value
                // ends at 17 characters. Deleting never grows the length, so backspacing over a
                // colon works.
                if (s.toString().length() > lastlength) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        String cur = s.toString().replace(":", "");
                        if (cur.length() % 2 == 0 && !s.toString().substring(s.toString().length() - 1)
                            .equals(":") && cur.length() <= 10) {
                            binding.editMac.setText(s + ":");
                            // Puts the cursor after the added colon. Without this, setText would
                            // move it to the start.
                            binding.editMac.setSelection(String.valueOf(s).length() + 1);
                        }
                    }

                }
            }
        });

    }

    private void showModifyVinDialog() {
        // The message shows the stored VIN and the new VIN. Confirming sends the same update as
        // the save path with an unchanged VIN, and cancelling does nothing.
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.EXECUTE,"dialog")
                .setTitleText("修改车架号")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setDialogContext(getString(R.string.update_vin_dialog_notice,carEntity.getVinNo(),binding.getVin()))
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {

                    @Override
                    public void onPositiveBtnClick(String content) {
                        // A detached fragment skips the update, since the dialog may outlive the
                        // fragment.
                        if (getActivity() != null) {
                            String controlJson = buildControlJson();
                            viewModel.updateCarInfo(binding.getVin(), binding.getLicense(), binding.getVen(), controlJson);
                        }
                    }

                    @Override
                    public void onNegativeBtnClick(String content) {

                    }
                })
                .create();
        if (getActivity() != null) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogInfo);
        }
    }

    /**
     * Returns control JSON only when the toggles changed. The stored config is rebuilt into new
     * objects holding the original values. Each entry of selectedControls, which holds the clicked
     * state, is then matched to them by key. If any selected state differs, all current toggles
     * are serialised, for example {"lock":false} after switching off a stored {"lock":true}.
     * Otherwise, or when the car has no stored config, it returns null.
     */
    public String buildControlJson() {
        boolean differ = false;
        if(carEntity.getCmdConfig()!=null) {//如果原先有车辆控制列表，则需要对比与原先是否相同。
            Map<String, Boolean> cmdConfig = parseCmdConfig();
            ArrayList<SelectCarControlBean> controls = new ArrayList<>();
            Type type = new TypeToken<List<CarControlBean>>() {
            }.getType();
            ArrayList<CarControlBean> items = new Gson().fromJson(carEntity.getControlItemInfo(), type);
            for (String s : cmdConfig.keySet()) {
                SelectCarControlBean selectCarControlBean = new SelectCarControlBean();
                Boolean b = cmdConfig.get(s);
                for (CarControlBean item : items) {
                    if (item.key.equals(s)) {
                        selectCarControlBean.name = item.name;
                        selectCarControlBean.key = item.key;
                    }
                }
                selectCarControlBean.isSelect = b;
                controls.add(selectCarControlBean);
            }
            for (SelectCarControlBean control : selectedControls) {
                for (SelectCarControlBean o : controls) {
                    if (control.key.equals(o.key)) {
                        if (control.isSelect != o.isSelect) {
                            differ = true;
                        }
                    }
                }
            }
        }
        if(differ){
            JSONObject json = new JSONObject();
            // Every toggle is written, not only the changed ones, so the server gets the full set.
            if(selectedControls!=null){
                for (SelectCarControlBean o : selectedControls) {
                    try {
                        json.put(o.key, o.isSelect);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return json.toString();
        }else{
            return null;
        }
    }

    /**
     * Parses the stored command config JSON into a key-to-boolean map. It returns null when the
     * car has no config string.
     */
    public Map<String, Boolean> parseCmdConfig() {
        Map<String, Boolean> cmdConfig = null;
        if(carEntity.getCmdConfig()!=null) {
            Type type = new TypeToken<Map<String,Boolean>>(){}.getType();
            cmdConfig =  new Gson().fromJson(carEntity.getCmdConfig(),type);
        }
        return cmdConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_register_car;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mode = getArguments().getString(modeKey);
            carEntity = getArguments().getParcelable(carKey);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.id_licence) {
            if (getActivity() != null) {
                SystemOps.hideSoftInput(getActivity());
                ModifyLicenseFragment modifyLicenseFragment = new ModifyLicenseFragment();
                Bundle bundle = new Bundle();
                // In modify mode the editor gets the view model's car. In add mode only the
                // current license text is passed.
                if (mode.equals(ACTION_MODIFY)) {
                    bundle.putInt(ModifyLicenseFragment.enterFromKey, ModifyLicenseFragment.MODE_MODIFY);
                    bundle.putParcelable(ModifyLicenseFragment.carKey,viewModel.car);

                } else {
                    bundle.putInt(ModifyLicenseFragment.enterFromKey, ModifyLicenseFragment.MODE_ADD);
                }
                bundle.putString(ModifyLicenseFragment.licenseKey, binding.getLicense());
                modifyLicenseFragment.setArguments(bundle);
                // The target fragment and request code route the editor's result to
                // onActivityResult under MODIFY_LICENSE.
                modifyLicenseFragment.setTargetFragment(this, RequestCodes.MODIFY_LICENSE);
                FragmentOps.addFragment(getActivity().getSupportFragmentManager(), modifyLicenseFragment, ModifyLicenseFragment.TAG);
            }
        } else if (viewId == R.id.flayout_take_picture) {
            if (getActivity() != null) {
                openCameraOrRequest();
            }
        } else if (viewId == R.id.txt_scan_ble) {
            if (!PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getCamera())) {
                ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getCamera(), new PermissionResultAction() {
                    @Override
                    public void onGranted() {
                        Intent scanIntent = new Intent(getActivity(), ScannerActivity.class);
                        scanIntent.putExtra(ScannerActivity.SCAN_TYPE_KEY, ScannerActivity.SCAN_TYPE_MAC);
                        Objects.requireNonNull(getActivity()).startActivityFromFragment(RegisterCarFragment2.this, scanIntent, RequestCodes.SCAN_MAC);
                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {
                        Toast.makeText(getActivity(),"扫码需要使用相机权限",Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Intent scanIntent = new Intent(getActivity(), ScannerActivity.class);
                scanIntent.putExtra(ScannerActivity.SCAN_TYPE_KEY, ScannerActivity.SCAN_TYPE_MAC);
                Objects.requireNonNull(getActivity()).startActivityFromFragment(this, scanIntent, RequestCodes.SCAN_MAC);
            }
        } else if (viewId == R.id.txt_scan_sn) {
            if (!PermissionManager.getInstance().hasPermission(getActivity(), Permissions.getCamera())) {
                ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getCamera(), new PermissionResultAction() {
                    @Override
                    public void onGranted() {
                        Intent scanIntent = new Intent(getActivity(), ScannerActivity.class);
                        scanIntent.putExtra(ScannerActivity.SCAN_TYPE_KEY, ScannerActivity.SCAN_TYPE_SN);
                        Objects.requireNonNull(getActivity()).startActivityFromFragment(RegisterCarFragment2.this, scanIntent, RequestCodes.SCAN_SN);
                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {
                        Toast.makeText(getActivity(),"扫码需要使用相机权限",Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Intent scanIntent = new Intent(getActivity(), ScannerActivity.class);
                scanIntent.putExtra(ScannerActivity.SCAN_TYPE_KEY, ScannerActivity.SCAN_TYPE_SN);
                Objects.requireNonNull(getActivity()).startActivityFromFragment(this, scanIntent, RequestCodes.SCAN_SN);
            }
        }  else if (viewId == R.id.id_car_type) {//选择车型
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                SystemOps.hideSoftInput(getActivity());
                SelectCarTypeFragment carTypeFragment = new SelectCarTypeFragment();
                Bundle bundle = new Bundle();
                // The picker gets the type name currently shown, which may be the placeholder
                // text.
                bundle.putString(SelectCarTypeFragment.selectCarModelType, binding.getCarType());
                carTypeFragment.setArguments(bundle);
                carTypeFragment.setTargetFragment(this, RequestCodes.SELECT_CAR_TYPE);
                FragmentOps.addFragment(getActivity().getSupportFragmentManager(), carTypeFragment, SelectCarTypeFragment.TAG);
            }
        } else if (viewId == R.id.button_add) {

            // Repeated taps within the guard interval are dropped, so one tap sends at most one
            // add request.
            if(Avoid2Click.isFastDoubleClick()){
                return;
            }
            // Unlike buildControlJson, every toggle is always sent here. No controls gives "{}".
            JSONObject json = new JSONObject();
            if(selectedControls!=null){
                for (SelectCarControlBean o : selectedControls) {
                    try {
                        json.put(o.key,o.isSelect);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String macString = binding.getMac().toUpperCase();//强制转换成大写再提交。
            // For a model that cannot read the VIN, the VIN is made from the upper-cased MAC.
            // "aa:bb:cc:dd:ee:ff" gives MAC "AA:BB:CC:DD:EE:FF" and VIN "JOY00AABBCCDDEEFF", which
            // is 5 + 12 = 17 characters. An empty license is sent as the fixed placeholder text.
            String vinString = vinEditable ? binding.getVin() : "JOY00" + macString.replace(":", "");
            viewModel.addCar(vinString,
                    binding.getVen(),
                    TextUtils.isEmpty(binding.getLicense()) ? "无" : binding.getLicense(),
                    macString,
                    binding.getRealName(),
                    vmiNo,
                    vmiId,
                    binding.getOwnerNo(),
                    json.toString());
        }


    }

    /**
     * Compresses to JPEG at quality 60 and encodes with Base64.DEFAULT, which inserts line breaks.
     * A null bitmap or an IOException gives null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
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
     * API 19 and above needs to handle document-provider Uris. Older versions query the data
     * column directly. Null means the path could not be resolved.
     */
    public static String getFilePathFromUri(Context context,Uri uri){
        String result = null;
        if (Build.VERSION.SDK_INT >= 19) {
            result = getRealPathFromUri(context,uri);

        }else {
            result = getPathFromUriLegacy(context,uri);
        }
        return result;
    }


    @SuppressLint("NewApi")
    private static String getRealPathFromUri(final Context context, final Uri uri) {
        String result = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                final String id = docId.split(":")[1];


                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = { id };
                String path= queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                result = path;
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                // The download document id is parsed as a number. A non-numeric id leaves the
                // result null.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    result = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    result = null;
                }

            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            result = queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equals(uri.getScheme())) {
            result = uri.getPath();
        }
        return result;
    }

    private static String getPathFromUriLegacy(final Context context, final Uri uri) {
        String result = null;
        result = queryDataColumn(context,uri, null, null);
        return result;
    }

    /**
     * Reads the _data column of the first row. A missing row, a null cursor or any exception gives
     * null. The finally block closes the cursor, even after the early return.
     */
    private static String queryDataColumn(final Context context, final Uri uri, final String selection,
                                         final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
            column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception ex){

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * Matches the authority of the media documents provider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Matches the authority of the downloads documents provider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Turns the EXIF orientation into clockwise degrees: 90, 180 or 270. An unreadable file, a
     * missing tag (read as -1) and every other orientation, mirrored ones included, give 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
        } catch (IOException e) {
            Logger.debug(TAG, "cannot read exif" + e);
        }

        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }

        return degree;
    }

    private void showPreviewImage(String path){
        // Decodes the whole file with no sampling, unlike the upload path. If decoding gives no
        // bitmap or the fragment is detached, the preview is left as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if(getActivity()!=null && bitmap!=null){
            Matrix matrix = new Matrix();
            matrix.setRotate(getExifRotation(path));
            // Creates a rotated copy with filtering, using the EXIF angle, so the preview appears
            // upright.
            Bitmap rotaBitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Drawable drawable =  new BitmapDrawable(getActivity().getResources(), rotaBitmap);
            binding.imgLicensePhoto.setImageDrawable(drawable);
        }
    }

    /**
     * The click handler flips entries in the selectedControls field and not in the list passed in.
     * It matches by name, so every entry sharing the clicked name flips. It then redraws the grid
     * and enables save.
     */
    private void bindControlAdapter(List<SelectCarControlBean> selectedContols, RecyclerAdapter mAdapter) {
        mAdapter.addItems(new RecyclerItemModel.Builder<SelectCarControlBean>().setContext(getContext())
            .setItemView(SelectControl.class)
            .setDatas(selectedContols)
            .setItemClickListener((RecyclerItemModel.ItemOnClickListener<SelectCarControlBean>) (view, object, position) -> {
                binding.controlRecycler.setAllLoad(true);
                for (SelectCarControlBean base : selectedControls) {
                    if (base.name.equals(object.name)) {
                        base.isSelect = !base.isSelect;
                    }
                }
                mAdapter.notifyDataSetChanged();
                binding.modifyTitleBar.setRightEnable(true);
            })
            .setItemType(1)
            .buildItems());
    }

    /**
     * Parses the picker's control list JSON. Every control starts selected, and the result
     * replaces both the list and the adapter. The recycler is made non-focusable.
     */
    private void loadControlItems(String items) {
        selectedControls = new ArrayList<>();
        controlAdapter = new RecyclerAdapter();
        Type type = new TypeToken<List<CarControlBean>>() {}.getType();
        ArrayList<CarControlBean> controlBeans = new Gson().fromJson(items,type);
        for(CarControlBean bean: controlBeans){
            SelectCarControlBean selectCarControlBean= new SelectCarControlBean(bean);
            selectCarControlBean.isSelect = true;
            selectedControls.add(selectCarControlBean);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        binding.controlRecycler.removeItemDecoration(itemDecoration);
        binding.controlRecycler.setLayoutManager(gridLayoutManager);
        binding.controlRecycler.addItemDecoration(itemDecoration);
        binding.controlRecycler.setFocusable(false);
        bindControlAdapter(selectedControls,controlAdapter);
        binding.controlRecycler.setAdapter(controlAdapter);
    }
}
