/*
 * Lists three status rows read from VehicleStatus and refreshes them by asking the view model for
 * the car's raw data. The car comes from the arguments in initData. onViewCreated draws the rows
 * from whatever VehicleStatus already holds and then starts a request. Two observers redraw the
 * rows: a mileage change, and the view model's vehicle status flag, which also ends the loading
 * progress and the pull spinner. Every redraw rebuilds all rows from scratch.
 */
package com.quariria.fundrive.business.car.carstatus;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseListFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.RecyclerRefreshBinding;
import com.quariria.fundrive.business.garage.ui.widget.CarStatusItem;
import com.quariria.fundrive.business.garage.ui.widget.CarStatusItemView;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleStatus;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.RecyclerItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The car's latest status (mileage, residual oil, power), as the SDK parsed it from Bluetooth or
 * from the T-Box's raw status. Pull-to-refresh asks the server again (or replays the cached
 * state when there is no T-Box or no network).
 */
public class CarStatusFragment extends BaseListFragment<RecyclerRefreshBinding, BaseViewModel>
        implements BaseRecyclerView.CallBacks {

    public static String TAG = "CarStatusFragment";
    /**
     * Argument key for the parcelable CarEntity. CarStatusActivity passes its intent extras
     * straight through, so callers put the car under this key.
     */
    public static String CAR_KEY = "KEY_CAR_STATUS_CAR";

    private static final String NO_VALUE = "--";

    /**
     * Null when the arguments lack the car. In that case the subtitle is not set and refresh makes
     * no request.
     */
    private CarEntity car;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_car_status;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(BaseViewModel.class);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            car = getArguments().getParcelable(CAR_KEY);
        }
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        // Points the base class's loadingLayout at this layout's own, once super's setup has run.
        loadingLayout = binding.loadingLayout;
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Observed with this fragment's lifecycle, so each new mileage value redraws the rows only
        // while the fragment is active.
        VehicleStatus.getMileageLiveData().observe(this, mileage -> showStatus());
        viewModel.getVehicleStatusFlag().observe(this, updated -> {
            // the status request raises no loading flag: the answer ends the loading layout's progress
            loadingLayout.removeProgress();
            // Also stops a pull-to-refresh spinner that onRefresh started.
            binding.recyclerView.setRefreshing(false);
            showStatus();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setTitle("车辆状态");
        if (car != null) {
            binding.setSubtitle(car.getShownLicenseNo());
        }
        setupRecyclerView(binding.recyclerView);
        // One page only: nothing to load more.
        binding.recyclerView.setAllLoad(true);
        binding.recyclerView.setCallBacks(this);
        // Draws the cached values first so the rows are filled while the request runs.
        showStatus();
        refresh();
    }

    private void refresh() {
        if (car != null) {
            viewModel.fetchVehicleRawData(car);
        } else {
            // no car to ask for: no answer will end the loading layout's progress or the pull
            loadingLayout.removeProgress();
            binding.recyclerView.setRefreshing(false);
        }
    }

    private void showStatus() {
        String power = VehicleStatus.getPowerModeName();
        // Empty unless power is exactly "ON"; "OFF", null and "" all set it to true.
        binding.setEmpty(!"ON".equals(power));
        List<CarStatusItem> items = new ArrayList<>(3);
        // Example: a mileage of "12345" shows "12345 km", and a null or empty one shows "--".
        items.add(item("里程", withUnit(VehicleStatus.getMileageLiveData().getValue(), " km"), R.drawable.garage_ic_status_mileage));
        items.add(item("剩余油量", withUnit(VehicleStatus.getResidualOil(), "%"), R.drawable.garage_ic_status_oil));
        // Three outcomes: an empty name gives "--", "ON" gives 开, and any other value gives 关.
        items.add(item("电源", TextUtils.isEmpty(power) ? NO_VALUE : ("ON".equals(power) ? "开" : "关"), R.drawable.garage_ic_status_power));
        // Clears the old items before adding, so repeated calls never pile up rows.
        adapter.resetAdapter();
        adapter.addItems(new RecyclerItemModel.Builder<CarStatusItem>()
                .setContext(getContext())
                .setItemView(CarStatusItemView.class)
                .setDatas(items)
                .buildItems());
        adapter.notifyDataSetChanged();
    }

    private static String withUnit(String value, String unit) {
        return TextUtils.isEmpty(value) ? NO_VALUE : value + unit;
    }

    private static CarStatusItem item(String name, String value, int icon) {
        CarStatusItem item = new CarStatusItem();
        item.name = name;
        item.value = value;
        item.icon = icon;
        return item;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        // Keeps the list marked as fully loaded if a load-more still fires.
        binding.recyclerView.setAllLoad(true);
    }
}
