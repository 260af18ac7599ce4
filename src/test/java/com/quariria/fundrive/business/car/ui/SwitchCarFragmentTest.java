/*
 * Seeds the GarageManager singleton with two cars and waits for SelectedCarManager to select the
 * first VIN. It then adds a SwitchCarFragment to a plain AppCompatActivity and drives its
 * wheel-picker binding. Wheel index 1 is the second car in the list, and clicking the caption view
 * confirms the pick. The selected VIN is read back from the same singleton.
 */
package com.quariria.fundrive.business.car.ui;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.binding.WheelPickerBaseBinding;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.library.utils.FragmentOps;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Switching cars: the plate picked on the wheel becomes the selected car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class SwitchCarFragmentTest {

    /**
     * Builds a bare entity with only the VIN and the plate set; the plate is what the wheel lists
     * and the VIN is what the selection is checked by.
     */
    private static CarEntity car(String vin, String license) {
        CarEntity car = new CarEntity();
        car.setVinNo(vin);
        car.setLicenseNo(license);
        return car;
    }

    @Test
    public void pickedPlateBecomesTheSelectedCar() throws Exception {
        GarageManager.getInstance().setCarList(Arrays.asList(
                car("LFV2A21K0A3007001", "京A70001"), car("LFV2A21K0A3007002", "京A70002")));
        // Setting the list selects the first car asynchronously; waiting for that first means the
        // final assertion proves a change rather than the default.
        waitUntil(() -> "LFV2A21K0A3007001".equals(SelectedCarManager.getInstance().getSelectedVin()));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SwitchCarFragment picker = new SwitchCarFragment();
        FragmentOps.addFragment(host.getSupportFragmentManager(), picker, SwitchCarFragment.TAG);
        // The fragment's view exists only after the transaction is carried out, so the binding is
        // read once getView() is non-null.
        waitUntil(() -> picker.getView() != null);
        WheelPickerBaseBinding binding = bindingOf(picker);

        binding.wheel.setCurrentItem(1);
        binding.captionView.performClick();

        assertEquals("LFV2A21K0A3007002", SelectedCarManager.getInstance().getSelectedVin());
    }
}
