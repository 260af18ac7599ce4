package com.quariria.fundrive.business.car.carstatus;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.serverCars;
import static com.quariria.fundrive.AppHost.signIn;
import static com.quariria.fundrive.AppHost.value;
import static com.quariria.fundrive.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.binding.CarStatusItemBinding;
import com.quariria.fundrive.binding.RecyclerRefreshBinding;
import com.quariria.fundrive.business.car.ui.CarMainFragment;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleStatus;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.widget.loadinglayout.LoadingView;
import com.quariria.stubs.backend.BackendServer;
import com.quariria.stubs.car.StandInCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The car status screen shows the status the SDK last parsed (from Bluetooth or the T-Box, which it
 * asks the server for on opening and on a pull).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class CarStatusActivityTest {

    /** An item as the SDK's convertor hands it: the raw reading and the name the config gives it. */
    private static Map<String, Object> reading(long value, String text) {
        Map<String, Object> item = new HashMap<>();
        item.put(VehicleStatus.ATTR_VALUE, value);
        item.put(VehicleStatus.ATTR_TEXT, text);
        return item;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CarStatusItemBinding row = (CarStatusItemBinding) ((android.view.ViewGroup) list.getChildAt(i))
                    .getChildAt(0).getTag(R.id.dataBinding);
            // The row's name shows in statusView, its value in nameView (which the value colours).
            rows.add(row.statusView.getText() + " " + row.nameView.getText());
        }
        return rows;
    }

    @Test
    public void statusTheSdkReportsIsListed() throws Exception {
        CarEntity car = new CarEntity();
        car.setVinNo("LFV2A21K0A3006001");
        car.setLicenseNo("京A60001");
        CarStatusActivity activity = Robolectric.buildActivity(CarStatusActivity.class,
                new Intent().putExtra(CarStatusFragment.CAR_KEY, car)).setup().get();
        RecyclerRefreshBinding binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarStatusFragment.TAG));

        Map<String, Map<String, Object>> status = new HashMap<>();
        status.put(VehicleStatus.ITEM_MILEAGE, reading(12345, "12345"));
        status.put(VehicleStatus.ITEM_RESIDUAL_OIL, reading(56, "56"));
        status.put(VehicleStatus.ITEM_POWER_MODE, reading(1, "ON"));
        VehicleStatus.updateStatus(status);

        waitUntil(() -> rows(binding.recyclerView).contains("电源 开"));
        // no loading band left over the rows once the status request has answered
        assertEquals(View.GONE, AppHost.viewsOf(binding.loadingLayout, LoadingView.class).get(0).getVisibility());
        assertEquals(3, binding.recyclerView.getChildCount());
        assertEquals("里程 12345 km", rows(binding.recyclerView).get(0));
        assertEquals("剩余油量 56%", rows(binding.recyclerView).get(1));
    }

    /** Opened without a car (from the refused panel): nothing to ask for, so no band is left and a pull ends. */
    @Test
    public void withoutACarNoBandIsLeftAndAPullEnds() throws Exception {
        CarStatusActivity activity = Robolectric.buildActivity(CarStatusActivity.class).setup().get();
        RecyclerRefreshBinding binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarStatusFragment.TAG));
        assertEquals(View.GONE, AppHost.viewsOf(binding.loadingLayout, LoadingView.class).get(0).getVisibility());

        AppHost.pull(binding.refreshLayout);
        assertTrue(binding.refreshLayout.isRefreshing());
        binding.recyclerView.onRefresh();
        waitUntil("the pull ends", () -> !binding.refreshLayout.isRefreshing());
    }

    @Test
    public void tBoxStatusFromTheServerIsShownAndAPullAsksAgain() throws Exception {
        AppHost.startServers();
        signIn("13988060001");
        String vin = "LFV2A21K0A3006002";
        value(DriveApiClient.getDefaultInstance().registerCar(vin, "ENG006002", "京A60002", "张三",
                "A1:B2:C3:D4:E6:02", null, null, "TBOX60000000000000002", null));
        BackendServer.setCarStatus(vin, StandInCar.STATUS_MILEAGE, 12345);
        BackendServer.setCarStatus(vin, StandInCar.STATUS_FUEL, 60);
        BackendServer.setCarStatus(vin, StandInCar.STATUS_POWER, 1);
        // with the car's Bluetooth beside the phone, home's secure init loads the SDK's vehicle
        // configuration (then its environment check refuses)
        AppHost.grantBasePermissions();
        StandInCar.install(vin, "A1:B2:C3:D4:E6:02");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        waitUntil("init refused", () -> home.getSupportFragmentManager().findFragmentByTag("CarMainFragment") != null
                && ((CarMainFragment) home.getSupportFragmentManager().findFragmentByTag("CarMainFragment")).getStatus() == 1);
        // the refused panel has no car to open the status with: the screen is opened as the panel
        // does once init passes, with the car
        homeScreen.pause().stop().destroy();
        CarStatusActivity activity = Robolectric.buildActivity(CarStatusActivity.class,
                new Intent().putExtra(CarStatusFragment.CAR_KEY, serverCars().get(0))).setup().get();
        CarStatusFragment fragment = (CarStatusFragment) activity.getSupportFragmentManager().findFragmentByTag(CarStatusFragment.TAG);
        RecyclerRefreshBinding binding = bindingOf(fragment);

        String shown = "[里程 12345 km, 剩余油量 60%, 电源 开]";
        waitUntil(() -> shown.equals(rows(binding.recyclerView).toString()));
        assertEquals(shown, rows(binding.recyclerView).toString());

        BackendServer.setCarStatus(vin, StandInCar.STATUS_MILEAGE, 12400);
        BackendServer.setCarStatus(vin, StandInCar.STATUS_POWER, 0);
        fragment.onRefresh();
        String changed = "[里程 12400 km, 剩余油量 60%, 电源 关]";
        waitUntil(() -> changed.equals(rows(binding.recyclerView).toString()));
        assertEquals(changed, rows(binding.recyclerView).toString());
    }
}
