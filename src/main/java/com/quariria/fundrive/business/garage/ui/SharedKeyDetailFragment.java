/*
 * Drives the screen for sharing a car key: the user picks a car, a permission level, a start and
 * end time and a recipient phone number, and confirming hands those values to
 * SharedKeyViewModel.shareKey(). onClick routes each tapped view by id to a picker, the settings
 * screen, the contacts picker or a confirmation dialog. Results come back through
 * onActivityResult, which reads the chosen contact from the contacts provider or reads the
 * permission choice sent back by SharedSettingFragment. The fragment keeps two fields shared
 * across these paths: selectType, the chosen permission flag, and startTime, the last accepted
 * start time, which is 0 until one is picked. The view model's share-done signal finishes the host
 * activity, and its verify-required signal shows a notice that this friend already holds a key.
 */
package com.quariria.fundrive.business.garage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.CarDetailBinding;
import com.quariria.fundrive.business.garage.viewmodel.SharedKeyViewModel;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.constants.BitMasks;
import com.quariria.fundrive.clickhandlers.ShareKeyClickHandler;
import com.quariria.fundrive.custom.DateFormatter;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.library.utils.StatusBarUtil;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.util.TextUtils;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.impl.TextWatcherImpl;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;
import com.quariria.library.utils.FragmentOps;
import com.quariria.library.utils.SystemOps;
import com.quariria.library.utils.UiOps;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SharedKeyDetailFragment extends BaseFragment<CarDetailBinding, SharedKeyViewModel>
        implements View.OnClickListener {


    public static String TAG = "SharedKeyDetailFragment";
    /**
     * Request code for the contacts pick; onActivityResult handles every other OK result as a
     * settings result.
     */
    public static int REQUEST_PICK_CONTACT = 1;
    /**
     * Given to SharedSettingFragment as the target request code, which it passes back when it
     * calls onActivityResult directly.
     */
    public static int REQUEST_SHARE_SETTING = 2;

    /**
     * Permission flag from SharedSettingFragment (FLAG_DOOR or FLAG_ALL, or 0 if its result has no
     * "select" extra); read by getShareType() and sent back as the preselected choice when the
     * settings screen is reopened.
     */
    public int selectType = SharedSettingFragment.FLAG_ALL;
    /**
     * Field mask for both time pickers: the first five fields are shown and the sixth is hidden.
     */
    private boolean[] pickerFields = new boolean[]{true, true, true, true, true,false};

    /**
     * Start time in epoch millis last accepted by the start picker; 0 means none was chosen, and
     * the end picker then substitutes the current time.
     */
    long startTime;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_key;
    }


    @Override
    protected void initData() {
        // The entry source is passed to the view model only when arguments exist; without them no
        // source type is set.
        if (getArguments() != null) {
            viewModel.setSourceType(getArguments().getInt(ShareKeyActivity.enterFromKey));

        }
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SharedKeyViewModel.class);
    }


    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getShareDone()
                .observe(this, b -> {
                    // The LiveData value may be null; only true, with an attached activity,
                    // finishes the host.
                    if (b != null && b && getActivity() != null) {
                        getActivity().finish();
                    }

                });

        viewModel.getVerifyRequired().observe(this, b -> {
            // A true value shows the single-button notice telling the user to revoke the existing
            // key before sharing again.
            if (b != null && b) {
                showShareSuccessDialog();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is dropped for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        /** 获取联系人信息*/
        if (requestCode == REQUEST_PICK_CONTACT) {

            if (getActivity() != null) {
                ContentResolver contentResolver = getActivity().getContentResolver();
                Uri contactData = data.getData();
                // A pick result without a contact URI has nothing to read, so it is ignored.
                if (contactData == null) {
                    return;
                }
                // A null projection returns all columns, so readContactPhone can read
                // HAS_PHONE_NUMBER and _ID from the same row as DISPLAY_NAME.
                @SuppressLint("Recycle")
                Cursor cursor = contentResolver.query(contactData, null, null, null, null);

                try {
                    if (cursor != null) {
                        // The return value is not checked; on an empty cursor the getString below
                        // throws, and the catch turns that into the retry toast.
                        cursor.moveToFirst();

                        //获取联系人姓名
                        final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // The display name becomes the remark shown in parentheses after the phone
                        // number in the confirmation dialog.
                        viewModel.setRemark(name);

                        // Reads from the same row, so it has to run before the finally block
                        // closes the cursor.
                        readContactPhone(cursor);
                    }
                } catch (Exception e) {
                    // Any exception while reading the contact, including one from
                    // readContactPhone, ends in this retry toast.
                    ToastUtil.showCenterToast("选择联系人失败，请重试");

                } finally {
                    // The contact cursor is closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
		} else {
			// A missing "select" extra gives 0, which matches neither flag, so the label is left
			// unchanged.
			selectType = data.getIntExtra("select", 0);
			if (selectType == SharedSettingFragment.FLAG_DOOR) {
				binding.setFirstLabel("开关后备箱、开关车门锁");
			} else if (selectType == SharedSettingFragment.FLAG_ALL) {
				binding.setFirstLabel("完整钥匙");
			}
			// This value does not reach the share request on its own: the confirmation dialog
			// replaces it with getShareType() just before shareKey() runs.
			viewModel.setKeyTimestamp(data.getLongExtra(IntentKeys.permissionValueKey, 0));
		}


    }


    @Override
    public void onClick(View v) {

        // Every click hides the soft keyboard before dispatching on the view id.
        SystemOps.hideSoftInput(getActivity());

        if (v.getId() == R.id.txt_auth_car) {

            showCarPicker();

        } else if (v.getId() == R.id.txt_share_setting) {

            openShareSettings();

        } else if (v.getId() == R.id.txt_start_time) {

            // Recolors upDownSecond's lower text to white before opening the start picker.
            binding.upDownSecond.getDownView().setTextColor(Color.WHITE);

            showStartTimePicker();

        } else if (v.getId() == R.id.txt_end_time) {
            binding.upDownFirst.getDownView().setTextColor(Color.WHITE);

            showEndTimePicker();

        } else if (v.getId() == R.id.img_contact) {

            pickContact();

        } else if (v.getId() == R.id.txt_share_auth) {

            // Stores the value as the phone and asks for confirmation only when it has at least 11
            // characters; shorter input does nothing.
            if (binding.getFirstValue().length() >= 11) {
                viewModel.setPhone(binding.getFirstValue());
                showShareConfirmDialog();
            }

        } else if (v.getId() == R.id.txt_share_list) {

            // Opens the share list for the car currently held by SelectedCarManager.
            new ShareKeyClickHandler(getContext())
                    .openShareList(SelectedCarManager.getInstance().getSelectedCar(), true);

        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fits the scroll view to the status bar.
        StatusBarUtil.fitStatusBar(getActivity(), binding.scrollView);

        // Defaults are filled before the listeners are wired, and bindListeners reads the same car
        // list to decide whether the car row is clickable.
        bindInitialValues();
        bindListeners();
    }

    private long getShareType() {
        // FLAG_DOOR maps to BitMasks.flagMask; any other selectType, including FLAG_ALL and 0,
        // maps to BitMasks.lowMask. The result is returned widened to long.
        return 0 + (selectType == SharedSettingFragment.FLAG_DOOR ? BitMasks.flagMask : BitMasks.lowMask);

    }

    private void bindInitialValues() {

        // Preselects the first car only when the list is non-empty. getCars() and getCarNames()
        // are read with the same index here and in showCarPicker, so both lists must keep the same
        // length and order.
        if (viewModel.getCars() != null && viewModel.getCars().size() > 0) {
            viewModel.setCar(viewModel.getCars().get(0));
            binding.setSecondValue(viewModel.getCarNames().get(0));

            viewModel.getCars().size();
        }

        // Fills the start label with the current time, the end label with the view model's default
        // expiry, the permission label with the full-key text, and the counter with 0/255.
        binding.setFourthLabel(viewModel.currentTimeText());
        binding.setSecondLabel(viewModel.defaultExpireTime());
        binding.setFirstLabel("完整钥匙");
        binding.setFirstValue(0 + "/255");

    }

    private void bindListeners() {

        bindNameWatcher();

        bindRemarkWatcher();

        // The car row is clickable only when there are at least two cars; with one car or none
        // there is nothing to pick.
        binding.contentLayout.setOnClickListener(viewModel.getCars() != null && viewModel.getCars().size() > 1 ? this : null);


        binding.headTailText.setOnClickListener(this);

        binding.upDownSecond.setOnClickListener(this);

        binding.upDownFirst.setOnClickListener(this);

        binding.clearButton.setOnClickListener(this);

        binding.textFirst.setOnClickListener(this);

        binding.titleBar.setRightClickListener(v -> {
            // The title bar action needs exactly 11 characters before it stores the phone and asks
            // for confirmation.
            if (binding.getFirstValue().length() == 11) {
                viewModel.setPhone(binding.getFirstValue());
                showShareConfirmDialog();
            }
        });

        binding.textSecond.setOnClickListener(this);
    }

    private void bindNameWatcher() {
        binding.searchInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // Keeps the cursor at the end after every change, including text set in code such
                // as the phone number filled in from a contact.
                binding.searchInput.setSelection(s.length());

                // Clearing the field also clears the remark and the third label, so a previously
                // picked contact's name is not carried into the next share.
                if (s.length() == 0) {
                    viewModel.setRemark("");
                    binding.setThirdLabel("");
                }

            }
        });
    }


    private void bindRemarkWatcher() {

        binding.detailInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // Counter of typed characters; for example, 12 characters show "12/255".
                binding.setFirstValue(String.valueOf(s.length()).concat("/255"));

            }
        });
    }


    private void showCarPicker() {
        // options1 indexes both the names list and the cars list. The guard checks GarageManager's
        // car list rather than the view model's lists, and an empty list leaves the selection
        // unchanged.
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> {
            if (GarageManager.getInstance().getCarList().size() > 0) {
                binding.setSecondValue(viewModel.getCarNames().get(options1));
                viewModel.setCar(viewModel.getCars().get(options1));
            }
        }).build();


        // The picker's options are the car names, in the same order as getCars().
        pickerView.setPicker(viewModel.getCarNames());
        pickerView.show();

    }



    private void showShareConfirmDialog() {

        // The message shows the phone followed by the remark in parentheses; for example, remark
        // "Dad" gives "(Dad)", and an empty remark gives the fixed friend placeholder.
        DialogInfo dialogFragment = new DialogInfo.Builder(DialogType.EXECUTE,"dialog")
                .setTitleText("发送授权")
                .setNegativeText("取消")
                .setPositiveText("发送")
                .setDialogContext(getString(R.string.dialog_sure_share, viewModel.getPhone() +
                        (TextUtils.isNotEmpty(viewModel.getRemark()) ? "(" + viewModel.getRemark() + ")" : "(好友)")))
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {

                    @Override
                    public void onPositiveBtnClick(String tag) {
                        if (null != getActivity() ) {
                            // Address and share-type mask are set just before shareKey(). The mask
                            // set here replaces any key timestamp stored from the settings result.
                            viewModel.setAddress(binding.getFourthValue());
                            viewModel.setKeyTimestamp(getShareType());
                            viewModel.shareKey();

                        }
                    }

                    @Override
                    public void onNegativeBtnClick(String tag) {

                    }
                }).create();
        // The dialog is shown only while the fragment is attached; otherwise it is dropped.
        if (null != getActivity()) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogFragment);
        }
    }


    private void showShareSuccessDialog() {

        // Single-button notice with no callback; tapping the button only dismisses it.
        DialogInfo dialogFragment = new DialogInfo.Builder(DialogType.SINGLE, "share")
                .setSingleText("知道了")
                .setDialogContext("您已向该好友授权了车辆。如需继续分享，需撤销原来授权的钥匙")
                .setTitleText("提示").setSpaceAble(false)
                .create();

        if (null != getActivity()) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogFragment);
        }


    }


    private void showStartTimePicker() {

        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
        // Setting the calendar to its own fields zeroes nothing, so seconds and milliseconds of
        // the current time remain; this is the earliest selectable time.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));

        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        // Calendar is lenient by default, so month + 1 rolls over. For example, 15 December
        // becomes 15 January of the next year, and 31 January becomes 31 February, which
        // normalizes into early March.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1, endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));


        TimePickerBuilder pickerView= new TimePickerBuilder(getActivity(), (date, v) -> {
            // The picker range can be 31 days, so both checks can still fire. A time before now is
            // rejected, and so is one past now + 30 × 86,400,000 ms (2,592,000,000 ms).
            if (date.getTime() < System.currentTimeMillis()) {
                ToastUtil.showCenterToast("开始时间不能晚于当前时间");
            } else if (date.getTime() > System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 30L) {

                ToastUtil.showCenterToast("钥匙分享最长时间为30天");
            } else {

                // The accepted time updates the label and the view model, and is stored in
                // startTime, which the end picker compares against.
                String time = DateFormatter.formatTime("yyyy年MM月dd日 HH:mm", date.getTime());
                binding.setFourthLabel(time);
                viewModel.setStartTime(date.getTime());
                startTime = date.getTime();
            }
        });




        pickerView.setType(pickerFields);
        pickerView.setCancelColor(Color.parseColor("#000000"));
        pickerView.setSubmitColor(Color.parseColor("#0ebeff"));
        pickerView.setSubmitText("完成");
        pickerView.setRangDate(selectedDate, endDate);

        pickerView.build().show();



        // Runs after show(). It finds the picker's outmost_container by id in the activity's decor
        // view, makes it fill the window minus the navigation bar height, and sets the submit
        // button's text.
        if (getActivity() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = UiOps.getNavigationBarHeight(getActivity());
            getActivity().getWindow().getDecorView().findViewById(R.id.outmost_container).setLayoutParams(params);
            ((Button) getActivity().getWindow().getDecorView().findViewById(R.id.outmost_container).findViewById(R.id.btnSubmit)).setText("完成");
        }




    }

    private void showEndTimePicker() {

        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
        // Uses the same range as the start picker: from now to one calendar month ahead.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));

        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1, endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));

        TimePickerBuilder pickerView= new TimePickerBuilder(getActivity(), (date, v) -> {

            // With no start chosen, the current time is used and written back to startTime, so
            // later end picks compare against that same moment until a start is picked.
            if (0 == startTime) {
                startTime = System.currentTimeMillis();
            }

            // The end must not be before the start, but the upper limit is measured from now, not
            // from the start. For example, a start 10 days out allows an end at most 20 days after
            // it.
            if (date.getTime() < startTime) {
                ToastUtil.showCenterToast("结束时间不能早于开始时间");
            } else if (date.getTime() > System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 30L) {

                ToastUtil.showCenterToast("钥匙分享最长时间为30天");
            } else {


                String time = DateFormatter.formatTime("yyyy年MM月dd日 HH:mm", date.getTime());
                binding.setSecondLabel(time);
                viewModel.setEndTime(date.getTime());
            }
        });

        pickerView.setType(pickerFields);
        pickerView.setCancelColor(Color.parseColor("#000000"));
        pickerView.setSubmitColor(Color.parseColor("#0ebeff"));
        pickerView.setSubmitText("完成");
        pickerView.setRangDate(selectedDate, endDate);
        pickerView.build().show();

        if (getActivity() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = UiOps.getNavigationBarHeight(getActivity());
            getActivity().getWindow().getDecorView().findViewById(R.id.outmost_container).setLayoutParams(params);
            ((Button) getActivity().getWindow().getDecorView().findViewById(R.id.outmost_container).findViewById(R.id.btnSubmit)).setText("完成");
        }


    }


    private void openShareSettings() {

        // The settings screen is opened only while attached. It receives the current selectType as
        // its preselection, and this fragment as its target.
        if (getActivity() != null) {

            Fragment targetFragment = new SharedSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.sharePermissionKey, selectType);
            targetFragment.setArguments(bundle);
            // With this fragment as target, SharedSettingFragment calls onActivityResult here
            // directly instead of going through the activity.
            targetFragment.setTargetFragment(this, REQUEST_SHARE_SETTING);
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(), targetFragment, SharedSettingFragment.TAG);

        }
    }

    private void pickContact() {
        if (getActivity() != null) {
            // With contacts permission, the pick starts at once. Without it, the host is cast to
            // BaseActivity to request the permission, and the same pick starts only on grant.
            if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.CONTACTS)) {
                getActivity().startActivityFromFragment(this, new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
            } else {
                ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getContacts(), new PermissionResultAction() {
                    @Override
                    public void onGranted() {
                        // Both launch paths deliver their result to onActivityResult with
                        // REQUEST_PICK_CONTACT.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {

                    }
                });

            }
        }
    }


    private void readContactPhone(Cursor cursor) {
        // Reads from the contact row positioned by onActivityResult. With HAS_PHONE_NUMBER 0, no
        // phone query runs and the list stays empty.
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

        List<String> phones = new ArrayList<>();

        String peopleId;
        if (hasPhoneNumber > 0) {
            //获取联系人的ID
            peopleId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor cursorCommon = null;
            //获取联系人的电话号码的cursor;
            if (getActivity() != null) {
                // Looks up every phone row whose CONTACT_ID equals this contact's _ID, with the ID
                // placed directly into the selection string.
                cursorCommon = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + peopleId, null, null);

                try {
                    // moveToFirst returns false for a contact with no phone rows, leaving the list
                    // empty.
                    if (cursorCommon != null && cursorCommon.moveToFirst()) {
                        //遍历获取到的电话号码的cursor，取出联系人的电话号码。
                        for (; !cursorCommon.isAfterLast(); cursorCommon.moveToNext()) {
                            int phoneIndex = cursorCommon.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String phoneNumber = cursorCommon.getString(phoneIndex);
                            phones.add(phoneNumber);
                        }
                    }
                } finally {
                    // Closes the phone cursor even if reading a row throws; the exception still
                    // reaches the caller's catch, which shows the retry toast.
                    if (cursorCommon != null && !cursorCommon.isClosed()) {
                        cursorCommon.close();
                    }
                }

            }
        }

        /**
         * 获取到电话号码
         */
        if (phones.size() > 1) {
            // With several numbers, the user chooses one. The choice becomes the phone and the
            // third value, and the third label is cleared when the number equals the remark, as
            // for a contact whose name is its number.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择一个号码")
                    .setItems(phones.toArray(new String[phones.size()]), (dialog, which) -> {

                        viewModel.setPhone(phones.get(which));

                        binding.setThirdValue(viewModel.getPhone());
                        binding.setThirdLabel(phones.get(which).equals(viewModel.getRemark()) ? "" : viewModel.getRemark());
                    }).create().show();
        } else if (phones.size() > 0) {

            // A single number is taken directly. The remark is wrapped in parentheses, and the
            // search input is limited to 30 characters of plain text.
            viewModel.setPhone(phones.get(0));
            String remark = TextUtils.isNotEmpty(viewModel.getRemark()) ? ("(" + viewModel.getRemark() + ")") : "";
            binding.searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            binding.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);

            binding.setThirdValue(viewModel.getPhone());
            binding.setThirdLabel(remark);

        } else {
            // Reached with no numbers, or when the fragment is detached. postValue can be called
            // from any thread and delivers the message through the view model's string LiveData.
            viewModel.getStringLiveData().postValue("您选择的联系人没有号码");
        }

    }


}
