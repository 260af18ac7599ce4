/*
 * Shows one car's details from a CarEntity passed in the arguments, masks its identifiers for
 * display, and lets the user edit fields, delete the car or switch secure-key profile flags.
 * initData loads the car and asks QuaririaSecureKeyManager for the profile map. The profile
 * callback stores the flags, rebuilds the personalized-settings list and sets the binding flags.
 * Each edit, whether it arrives through app-wide LiveData or an activity result, is written to the
 * binding, the entity, the GarageManager cache and CarRepository. A confirmed delete ends in the
 * view model's deleted signal, which disconnects the car if it is the selected one and then
 * disables its key through DisableKeyCallback.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseListFragment;
import com.quariria.fundrive.binding.CarListBinding;
import com.quariria.fundrive.business.garage.ui.RegisterCarActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment2;
import com.quariria.fundrive.business.garage.ui.widget.PersonalItem;
import com.quariria.fundrive.business.garage.ui.widget.PersonalItemView;
import com.quariria.fundrive.business.garage.ui.widget.ProfilesType;
import com.quariria.fundrive.business.garage.viewmodel.CarDetailViewModel;
import com.quariria.fundrive.business.mine.ui.BottomExitDialogFragment;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.fundrive.business.user.info.ui.patternlock.CheckPatternLockActivity;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.clickhandlers.ShareKeyClickHandler;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BitTools;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.recycler.RecyclerItemModel;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.library.utils.FragmentOps;
import com.quariria.library.utils.UiOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ValueCallback because onViewCreated hands this fragment to the binding as its
 * callback, so view clicks arrive in onValue as view ids.
 */
public class CarDetailFragment extends BaseListFragment<CarListBinding, CarDetailViewModel> implements ValueCallback, View.OnClickListener {
    public static String TAG = "CarDetailFragment";
    /**
     * Set once in initData from the argument car and used for the profile query and every
     * setProfile call. It keeps that value even after the VIN observer changes the entity's VIN.
     */
    private String vin;
    /**
     * Last map returned by the profile query, from profile key to on/off. It is null until the
     * query succeeds, and buildPersonalItems checks for that before reading it.
     */
    Map<Integer, Boolean> profileFlags;
    /**
     * Kept in a field so the dialog's own listener can dismiss it and clear it after any action.
     */
    BottomExitDialogFragment deleteDialog;

    @Override
    public void onClick(View v) {

    }

    /**
     * The car on screen, for DisableKeyCallback (the view model field is not visible to it).
     */
    CarEntity getCar() {
        return viewModel.getCar();
    }


    /**
     * Keeps the first and last three characters and puts four stars between them, so "ABCDEFGHIJ"
     * gives "ABC****HIJ". Null, empty or shorter input gives the placeholder text instead.
     */
    private String getShownVin(String input) {
        if (!TextUtils.isEmpty(input) && input.length() >= 6) {
            return input.substring(0, 3) + "****" + input.substring(input.length() - 3);
        } else {
            return "待补充";
        }
    }

    /**
     * Returns null when there is no car or no settings JSON. Otherwise it parses each array
     * element, through its string form, into a PersonalItem. A JSONException stops the loop and
     * returns the items parsed up to that point.
     */
    private ArrayList<PersonalItem> buildPersonalItems() {
        if (viewModel.getCar() == null || viewModel.getCar().getPersonalizedSetInfo() == null)
            return null;
        ArrayList<PersonalItem> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(viewModel.getCar().getPersonalizedSetInfo());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = new JSONObject(String.valueOf(jsonArray.get(i)));
                PersonalItem personalItem = new PersonalItem(jobj);
                if (profileFlags != null) {
                    // An item's send flag becomes 1 only when the profile map holds true for its
                    // key; a missing key or false gives 0.
                    personalItem.setIsSendToVehicle(Boolean.TRUE.equals(profileFlags.get(personalItem.getKey())) ? 1 : 0);
                }
                result.add(personalItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Values of five or more characters keep their first and last three characters with "**"
     * between them, so "ABCDEFG" gives "ABC**EFG". Shorter non-empty values are shown unmasked,
     * and empty ones become the placeholder. The overload below applies the same rule to a value
     * passed in.
     */
    private String maskVenNo() {
        String s = viewModel.getCar().getVenNo();
        if (!TextUtils.isEmpty(s) && s.length() >= 5) {
            return s.substring(0, 3) + "**" + s.substring(s.length() - 3);
        } else {
            if (TextUtils.isEmpty(s))
                return "待补充";
            else
                return s;
        }
    }

    /**
     * Puts the car and its derived display strings into the binding. The fields are skipped when
     * there is no car, but the user-info flag is posted false in both cases.
     */
    private void refreshCarInfo() {
        binding.setCar(viewModel.getCar());
        if (viewModel.getCar() != null) {
            binding.setCarType(getString(viewModel.getCar().isOwner() ? R.string.mine_car : R.string.others_car));
            binding.setVenNo(maskVenNo());
            binding.setVin(getShownVin(viewModel.getCar().getVinNo()));
            binding.setLicenseNo(TextUtils.isEmpty(viewModel.getCar().getLicenseNo()) ? "待补充" : viewModel.getCar().getLicenseNo());
            binding.setBleMac(viewModel.getCar().getBleMacAddress());
            // A TBox serial is shown only when it has exactly 21 characters; any other length,
            // like an empty one, shows the unbound text.
            binding.setTboxSn(!TextUtils.isEmpty(viewModel.getCar().getTboxSN()) && viewModel.getCar().getTboxSN().length() == 21 ? viewModel.getCar().getTboxSN() : "未绑定");
            binding.setMarketName(viewModel.getCar().getVmiMarketName());

        }
        viewModel.getUserInfoFlag().postValue(false);
    }

    /**
     * On confirm, opens ModifyBleMacFragment with the current car as a parcelable argument; cancel
     * does nothing.
     */
    private void showMacChangeDialog() {
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.EXECUTE, "cancel_share")
                .setDialogContext(getString(R.string.change_mac_detatil))
                .setPositiveTextStyle(R.style.text_17_0ebeff)
                .setTitleText(getString(R.string.change_mac_title))
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
                    @Override
                    public void onPositiveBtnClick(String tag) {

                        Fragment modifyBleMacFragment = new ModifyBleMacFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(ModifyBleMacFragment.carKey, viewModel.getCar());
                        modifyBleMacFragment.setArguments(bundle);
                        FragmentOps.addFragment(((BaseActivity) getContext()).getSupportFragmentManager(), modifyBleMacFragment, ModifyBleMacFragment.TAG);

                    }

                    @Override
                    public void onNegativeBtnClick(String tag) {

                    }
                }).create();
        if (getActivity() != null)
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogInfo);
    }
    /**
     * A checkedId of -1 cancels and 1 confirms. A confirm with a saved pattern lock goes to the
     * pattern check; without one it opens CheckDriveLicenseFragment for deletion.
     */
    private void showDeleteCarDialog() {
        deleteDialog = new BottomExitDialogFragment(getString(R.string.delete_car_instructions), getString(R.string.delete_car));
        deleteDialog.setListener(new BottomExitDialogFragment.OnDialogActionListener() {
            @Override
            public void onAction(int checkedId) {
                if (checkedId == -1) {
                    // cancel
                } else if (checkedId == 1 && SessionHelper.getPattenLock().length() > 0) {
                    // confirm with a saved pattern: the pattern check asks, onActivityResult deletes
                    startActivityForResult(new Intent(getActivity(), CheckPatternLockActivity.class), CheckPatternLockActivity.REQUEST_CHECK_LOCK);
                } else if (checkedId == 1) {
                    // confirm
                    if (getActivity() != null) {
                        Fragment deleteCarFragment = new CheckDriveLicenseFragment(CheckDriveLicenseFragment.ACTION_DELETE_CAR, viewModel.getCar());
                        FragmentOps.addFragment(((BaseActivity) getContext()).getSupportFragmentManager(), deleteCarFragment, CheckDriveLicenseFragment.TAG);
                    }
                }
                // Runs for every checkedId, cancel included, so the dialog never stays open after
                // a choice.
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
            }
        });
        if (getActivity() != null) {
            deleteDialog.show(getActivity().getSupportFragmentManager(), BottomMenuDialog.TAG);
        }
    }


    /**
     * Starting values for the warning and profile switches, shown until applyProfiles overwrites
     * them with the queried map.
     */
    private void setDefaultData() {
        binding.setWarning(true);
        binding.setProfileFlag0(true);
        binding.setProfileFlag1(false);
        binding.setProfileFlag2(false);
        binding.setStartDateVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_car_detail;
    }

    /**
     * Reads the car before the profile query because vin comes from it. Without arguments vin
     * stays null when it is passed to queryProfiles.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            viewModel.setCar((CarEntity) bundle.getParcelable(CarDetailActivity.carEntityKey));
            vin = viewModel.getCar().getVinNo();
        }
        new ShareKeyClickHandler(this);
        QuaririaSecureKeyManager.queryProfiles(vin, profilesCallback);
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        loadingLayout = binding.loadingLayout;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CarDetailViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        if (getActivity() != null) {
            // When the signal is true, the view model's purchase date is copied to the screen, the
            // entity, the cache entry for this VIN and the stored row.
            viewModel.getBluetoothChanged().observe(this, bool -> {
                if (bool != null && bool) {
                    binding.setPurchaseDate(viewModel.getPurchaseDate());
                    viewModel.getCar().setPurchaseDate(viewModel.getPurchaseDate());
                    GarageManager.getInstance().updatePurchaseDate(viewModel.getCar().getVinNo(), viewModel.getPurchaseDate());
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                }
            });
        }


        if (getActivity() != null) {
            // Runs once the view model reports the car deleted. The secure key is disabled
            // afterwards, and DisableKeyCallback finishes the removal.
            viewModel.getDeleted().observe(this, bool -> {
                if (bool != null && bool) {
                    if (!TextUtils.isEmpty(viewModel.getCar().getVinNo())) {
                        // The connection is closed only when the deleted car is the one currently
                        // selected.
                        if (!TextUtils.isEmpty(SelectedCarManager.getInstance().getSelectedVin()) && viewModel.getCar().getVinNo().equals(SelectedCarManager.getInstance().getSelectedVin())) {
                            ConnectRegistry.getInstance().get(viewModel.getCar().getVinNo()).disconnect(viewModel.getCar().getVinNo());
                        }
                    }
                    // Inside the lambda, this is the fragment, which the callback uses later to
                    // reach the car and the activity.
                    QuaririaSecureKeyManager.disableSecureKey(viewModel.getCar().getVinNo(), new DisableKeyCallback(this));
                }
            });


            AppLiveDataHolder.getInstance().getLicenseNo().observe(this, (it) -> {
                if (it != null) {
                    binding.setLicenseNo(it);
                    viewModel.getCar().setLicenseNo(it);
                    GarageManager.getInstance().updateLicenseNo(viewModel.getCar().getVinNo(), it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                    // Clears the shared value after handling it. A LiveData hands its last value
                    // to any new observer, so a later observer would otherwise apply the same
                    // license again; the null check skips the cleared value.
                    AppLiveDataHolder.getInstance().getLicenseNo().postValue(null);
                }
            });
            AppLiveDataHolder.getInstance().getVenNo().observe(this, (it) -> {
                if (it != null) {
                    viewModel.getCar().setVenNo(it);
                    GarageManager.getInstance().updateVenNo(viewModel.getCar().getVinNo(), it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                }
            });
            // The cache entry is looked up by the VIN held before the change, because setVinNo
            // runs only after the update.
            AppLiveDataHolder.getInstance().getVin().observe(this, (it) -> {
                if (!TextUtils.isEmpty(it)) {
                    binding.setVin(getShownVin(it));
                    GarageManager.getInstance().updateVinNo(viewModel.getCar().getVinNo(), it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                    viewModel.getCar().setVinNo(it);
                }
            });
            AppLiveDataHolder.getInstance().getBleMac().observe(this, (it) -> {
                if (!TextUtils.isEmpty(it)) {
                    binding.setBleMac(it);
                    // The cache entry is found by VIN. The new MAC is set on the entity before the
                    // save, so the stored row gets it.
                    GarageManager.getInstance().updateBleMacAddress(viewModel.getCar().getVinNo(), it);
                    viewModel.getCar().setBleMacAddress(it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                    GarageManager.getInstance().getCarUpdateLive().postValue(2);

                }
            });
            AppLiveDataHolder.getInstance().getTboxSn().observe(this, (it) -> {
                if (!TextUtils.isEmpty(it)) {
                    binding.setTboxSn(it);
                    viewModel.getCar().setTboxSN(it);
                    GarageManager.getInstance().updateTboxSn(viewModel.getCar().getVinNo(), it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                }
            });
            AppLiveDataHolder.getInstance().getCmdConfig().observe(this, (it) -> {
                if (!TextUtils.isEmpty(it)) {
                    viewModel.getCar().setCmdConfig(it);
                    GarageManager.getInstance().updateCmdConfig(viewModel.getCar().getVinNo(), it);
                    CarRepository.getInstance().saveCar(viewModel.getCar());
                }
            });

        }


        // Each value is treated as a profile key, and the list item with that key has its send
        // flag flipped.
        viewModel.getKeyCount().observe(this, value -> {
            toggleItem(value);
        });
    }

    /**
     * Only RESULT_OK results are handled; cancelled requests leave everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CheckPatternLockActivity.REQUEST_CHECK_LOCK) {
                // Deletion starts only after the pattern lock has been verified and, as after the
                // ID check, with the secure key manager initialised.
                if (QuaririaSecureKeyManager.getInitializationStatus() != 0) {
                    ToastUtil.showCenterToast("尚未安全初始化");
                } else {
                    viewModel.deleteCar();
                }
            } else if (requestCode == RequestCodes.REQUEST_MODIFY_CAR_VEN) {
                String carNo = data.getStringExtra(IntentKeys.carVenKey);
                // Shows the returned value through the masking overload, while the entity, cache
                // and database get it unmasked.
                binding.setVenNo(maskVenNo(carNo));
                viewModel.getCar().setVenNo(carNo);
                GarageManager.getInstance().updateVenNo(viewModel.getCar().getVinNo(), carNo);
                CarRepository.getInstance().saveCar(viewModel.getCar());
            } else if (requestCode == RequestCodes.MODIFY_LICENCE) {
                String license = data.getStringExtra(IntentKeys.licenseKey);
                binding.setLicenseNo(license);
                viewModel.getCar().setLicenseNo(license);
                GarageManager.getInstance().updateLicenseNo(viewModel.getCar().getVinNo(), license);
                CarRepository.getInstance().saveCar(viewModel.getCar());
            }
        }
    }

    /**
     * The callback is set first so the binding can dispatch clicks. refreshCarInfo runs before
     * setDefaultData. The recycler is set up before setupPersonalList, which uses recyclerView and
     * adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setCallback(this);
        refreshCarInfo();
        setDefaultData();
        setupRecyclerView(binding.personalRecyclerView);
        // Builds the list from whatever flags are known now; applyProfiles builds it again when
        // the profile query returns.
        if (viewModel.getCar() != null && viewModel.getCar().getPersonalizedSetInfo() != null) {
            personalItems = buildPersonalItems();
            setupPersonalList(personalItems);
        }
    }

    /**
     * Built in the profile callback by passing each key and "1" or "0" to
     * BitTools.replaceAtAndFill, starting from the empty string.
     */
    String profileBits = "";

    /**
     * Created as a field initializer, so it exists before initData passes it to queryProfiles.
     * Both outcomes post false to the user-info flag; a null map is skipped.
     */
    private QuaririaGetProfilesCallback profilesCallback = new QuaririaGetProfilesCallback() {

        @Override
        public void onError(QuaririaException e) {
            viewModel.getUserInfoFlag().postValue(false);
        }

        @Override
        public void onSuccess(Map<Integer, Boolean> map) {
            viewModel.getUserInfoFlag().postValue(false);

            if (map != null)
                applyProfiles(map);
            if (map != null && map.size() > 0) {
                // The raw iterator needs casts. The key and value are unboxed to int and boolean.
                Iterator i = map.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry) i.next();

                    int key = (int) entry.getKey();
                    boolean val = (boolean) entry.getValue();

                    profileBits = BitTools.replaceAtAndFill(profileBits, key, val ? "1" : "0");

                }
            }
        }
    };
    private ArrayList<PersonalItem> personalItems;
    /**
     * Kept so setupPersonalList can remove the previous divider before adding a new one. Without
     * that, each rebuild would add another 1dp offset under every row.
     */
    private RecyclerView.ItemDecoration personalDivider;

    /**
     * Stores the map, rebuilds the list with it, then sets the switches. Keys 0x00 to 0x03 and the
     * leave-warning type are read, and any key missing from the map counts as off.
     */
    private void applyProfiles(Map<Integer, Boolean> map) {
        profileFlags = map;
        if (viewModel.getCar() != null && viewModel.getCar().getPersonalizedSetInfo() != null) {
            personalItems = buildPersonalItems();
            setupPersonalList(personalItems);
        }
        binding.setProfileFlag3(Boolean.TRUE.equals(map.get(0x03)));
        binding.setWarning(Boolean.TRUE.equals(map.get(ProfilesType.TYPE_LEAVE_WARNING)));
        binding.setProfileFlag0(Boolean.TRUE.equals(map.get(0x00)));
        binding.setProfileFlag1(Boolean.TRUE.equals(map.get(0x01)));
        binding.setProfileFlag2(Boolean.TRUE.equals(map.get(0x02)));
        // The car-selected notice gets 1 when the leave warning is on and 2 otherwise.
        // setProfileFlag's success path uses the same rule.
        if (Boolean.TRUE.equals(map.get(ProfilesType.TYPE_LEAVE_WARNING))) {
            GarageManager.getInstance().onCarSelected(1);
        } else {
            GarageManager.getInstance().onCarSelected(2);
        }
    }

    /**
     * Flips 1 to 0 or 0 to 1 for each item whose key equals value; for example, an item with key 5
     * and flag 1 becomes 0 when value is 5. Other items are untouched, and a value with no
     * matching item changes nothing. The whole list is then written to the cache and the adapter
     * redraws.
     */
    private void toggleItem(int value) {
        if (personalItems == null)
            return;
        for (PersonalItem item : personalItems) {
            if (value == item.getKey()) {
                item.setIsSendToVehicle(item.getIsSendToVehicle() == 1 ? 0 : 1);
            }
        }
        GarageManager.getInstance().updatePersonalizedSet(viewModel.getCar().getVinNo(), personalItems);
        adapter.notifyDataSetChanged();
    }

    private String maskVenNo(String s) {
        if (!TextUtils.isEmpty(s) && s.length() >= 5) {
            return s.substring(0, 3) + "**" + s.substring(s.length() - 3);
        } else {
            if (TextUtils.isEmpty(s))
                return "待补充";
            else
                return s;
        }

    }


    public void checkStartDate(int key) {
        if (key != 0) {
            String.valueOf(key).concat("把");
        }
        TextUtils.isEmpty(viewModel.getCar().getStartDate());
    }

    public void onBleMacClick() {
        if (Avoid2Click.isFastDoubleClick())
            return;
        if (viewModel.getCar().isOwner()) {
            showMacChangeDialog();
        }
    }

    /**
     * Replaces the divider, clears the adapter and refills it with one PersonalItemView per item.
     * Posts true to personalListLoaded when it is done.
     */
    private void setupPersonalList(ArrayList<PersonalItem> personalItems) {
        if (personalDivider != null) {
            recyclerView.removeItemDecoration(personalDivider);
        }
        personalDivider = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves one dp below each row for the line that onDraw paints into that gap.
                outRect.bottom = UiOps.dip2px(1);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#8f8e8e93"));
                //最后一个view不需要绘制
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View view = parent.getChildAt(i);
                    // A strip one pixel high drawn from the child's bottom edge, spanning its left
                    // and right bounds.
                    Rect rect = new Rect(view.getLeft() + UiOps.dip2px(0), view.getBottom(), view.getRight() - UiOps.dip2px(0), view.getBottom() + 1);
                    c.drawRect(rect, paint);
                }
            }
        };
        recyclerView.addItemDecoration(personalDivider);
        if (adapter != null) {
            adapter.resetAdapter();
        }
        List<RecyclerItemModel> items = new RecyclerItemModel.Builder<PersonalItem>()
                .setContext(getActivity()).setItemView(PersonalItemView.class)
                .setItemClickListener((RecyclerItemModel.ItemOnClickListener<PersonalItem>) (v, personalItem, position) -> {
                    // Only the right-hand image sends a change. It asks for the opposite of the
                    // item's current flag, and the item itself is flipped only once setProfile
                    // succeeds.
                    if (v.getId() == R.id.img_right) {
                        setProfileFlag(personalItem.getKey(), personalItem.getIsSendToVehicle() != 1);
                    }
                }).setDatas(personalItems).buildItems();

        adapter.addItems(items);
        viewModel.getPersonalListLoaded().postValue(true);
    }

    /**
     * Routes binding clicks by view id; ids not listed are ignored.
     */
    @Override
    public void onValue(int id) {
        if (id == R.id.txt_delete) {
            showDeleteCarDialog();
        } else if (id == R.id.warning) {
            // Sends the opposite of the switch's current state; the switch itself flips only in
            // setProfile's success callback.
            setProfileFlag(ProfilesType.TYPE_LEAVE_WARNING, !binding.getWarning());
        } else if (id == R.id.lv_change_car_info) {
            // 跳转到车辆注册，然后改掉信息

            Intent i = new Intent(getActivity(), RegisterCarActivity.class);
            i.putExtra(ModifyLicenseFragment.carKey, viewModel.getCar());
            i.putExtra("page", RegisterCarFragment2.ACTION_MODIFY);
            startActivity(i);
        } else if (id == R.id.bleMac) {
            onBleMacClick();
        } else if (id == R.id.tbox) {

            Fragment tbox = new TboxChangeFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ModifyBleMacFragment.carKey, viewModel.getCar());
            tbox.setArguments(bundle);
            FragmentOps.addFragment(((BaseActivity) getContext()).getSupportFragmentManager(), tbox, TboxChangeFragment.fragmentTag);

        } else if (id == R.id.ble_adjusting) {
            if (Avoid2Click.isFastDoubleClick())
                return;
            // An owner whose status is not "1" is refused; non-owners skip this check. Both must
            // still pass the connection check below.
            if (viewModel.getCar().isOwner() && !viewModel.getCar().getStatus().equals("1")) {
                ToastUtil.showCenterToast("暂无权限，请先激活");
                return;
            }

            if (!(ConnectRegistry.getInstance().get(viewModel.getCar().getVinNo()).isVehicleConnected(viewModel.getCar().getVinNo()))) {
                ToastUtil.showCenterToast("请先连接车辆");
                return;
            }

            Fragment bleAdjusting = new BleAdjustingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ble_mac_address", viewModel.getCar().getVinNo());
            bleAdjusting.setArguments(bundle);
            FragmentOps.addFragment(((BaseActivity) getContext()).getSupportFragmentManager(), bleAdjusting, ModifyBleMacFragment.TAG);
        }
    }

    /**
     * Shows a global loading dialog and sends a one-entry map for this key to the secure key
     * manager. On success the switch or list item changes; on failure a toast is shown.
     */
    private void setProfileFlag(final int key, boolean value) {

        Logger.info(FawCarApp.APP_NAME, "开始安全初始化，显示loading");
        LoadingDialog.showGlobal(getActivity().getSupportFragmentManager());
        Map<Integer, Boolean> map = new HashMap<>();
        map.put(key, value);
        QuaririaSecureKeyManager.setProfile(vin, map, new QuaririaCallback() {
            @Override
            public void onError(QuaririaException e) {
                LoadingDialog.dismissGlobal();
                Logger.logToFile(this, " 个性化设置发送失败 " + e.getErrorCode() + e.getErrorMsg());
                // Error code 4000 gets a fixed network-failure toast. Other errors show their
                // message, if it has one.
                if (e.getErrorCode() == 4000) {
                    ToastUtil.showShortToast("网络异常，请检测您的网络状况");
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    ToastUtil.showShortToast(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess() {
                if (key == ProfilesType.TYPE_LEAVE_WARNING) {
                    binding.setWarning(!binding.getWarning());
                }
                // Called for every key. For the leave-warning key it finds no list item unless one
                // shares that key.
                toggleItem(key);
                if (binding.getWarning()) {
                    GarageManager.getInstance().onCarSelected(1);
                } else {
                    GarageManager.getInstance().onCarSelected(2);
                }
                LoadingDialog.dismissGlobal();
            }

        });
        // Closes the loading dialog after 8 × 1000 ms = 8 s, even if neither callback has run by
        // then.
        new Handler().postDelayed(() -> {
            LoadingDialog.dismissGlobal();
        }, 8 * 1000);

    }
}
