/*
 * Each test signs in with its own number and opens RegisterCarActivity in add or modify mode
 * through the page extra. It fills the RegisterCarFragment2 binding and reads what reached the
 * backend through serverCars. startBackend runs once for the class and registers two vehicle
 * models shared by all tests, so the model picked decides which control chips the form offers.
 * pickModel, chips and tap are shared helpers. settle is called before clicks that should see the
 * form's pending work finished.
 */
package com.quariria.fundrive.business.garage.ui;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.serverCars;
import static com.quariria.fundrive.AppHost.settle;
import static com.quariria.fundrive.AppHost.signIn;
import static com.quariria.fundrive.AppHost.showsText;
import static com.quariria.fundrive.AppHost.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.base.widget.ControlButton;
import com.quariria.fundrive.base.widget.SelectControl;
import com.quariria.fundrive.binding.FormBinding;
import com.quariria.fundrive.binding.RegisterCarBinding;
import com.quariria.fundrive.binding.TitleListBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.car.ui.ControlView;
import com.quariria.fundrive.business.garage.ui.cardetail.ModifyLicenseFragment;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.stubs.backend.BackendServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a car: the form, the plate editor, the car model picked from the server's list, the
 * registration; the model's controls the owner keeps or hides, on adding and on modifying.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class RegisterCarActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Servers start once per class; every test below relies on the two models added here.
        AppHost.startServers();
        // M100 is the model whose VIN is not read; it differs from M101 in its empty control list,
        // its false boolean argument and its missing trailing key list.
        BackendServer.addVehicleModel("M100", "VMI-100", "测试车型一号", "[]", null, 1, "测试厂商", false, null, null, null);
        // M101 carries three controls built by control() and a matching list of key and name
        // pairs, which the form shows as three chips in that order.
        BackendServer.addVehicleModel("M101", "VMI-101", "测试车型二号", "[" + control("unlock", "解锁", "0x01") + ","
                + control("horn", "鸣笛", "0x05") + "," + control("window", "关窗", "0x07") + "]", null, 1, "测试厂商", true,
                null, null, "[{\"key\":\"unlock\",\"name\":\"解锁\"},{\"key\":\"horn\",\"name\":\"鸣笛\"},"
                + "{\"key\":\"window\",\"name\":\"关窗\"}]");
    }

    /**
     * Builds one control's JSON with a single command; its displaySwitchKey is the key the stored
     * command config uses, as the last test's assertions show.
     */
    private static String control(String switchKey, String name, String tag) {
        return "{\"name\":\"" + name + "\",\"displaySwitchKey\":\"" + switchKey
                + "\",\"commands\":[{\"tag\":\"" + tag + "\",\"timeout\":10}]}";
    }

    private RegisterCarActivity activity;

    /**
     * Opens the form in add mode and returns the binding of the fragment found by its tag; the
     * activity is kept in the field so the helpers can look up the fragments it adds later.
     */
    private RegisterCarBinding openForm() {
        activity = Robolectric.buildActivity(RegisterCarActivity.class,
                new Intent().putExtra(RegisterCarActivity.PAGE_KEY, RegisterCarFragment2.ACTION_ADD)).setup().get();
        return bindingOf(activity.getSupportFragmentManager().findFragmentByTag(RegisterCarFragment2.TAG));
    }

    /** The model list: one group (the models' maker), the two models its children. */
    private void pickModel(RegisterCarBinding binding, int position, String name) throws InterruptedException {
        // The model list comes from the server, so the wait covers both the picker fragment being
        // added and its adapter being set.
        binding.carTypeText.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(SelectCarTypeFragment.TAG) != null
                && ((TitleListBinding) bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(SelectCarTypeFragment.TAG))).expandableList.getExpandableListAdapter() != null);
        ExpandableListView list = ((TitleListBinding) bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(SelectCarTypeFragment.TAG))).expandableList;
        // One expanded group holds both models, so flat position 1 is the first model and 2 the
        // second; position 0 would be the group header.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.performItemClick(null, position, 0);
        // The pick is complete once the form's bound car type equals the expected model name.
        waitUntil(() -> name.equals(binding.getCarType()));
    }

    @Test
    public void carWithAPickedModelIsRegisteredUnderAVinMadeFromItsMac() throws Exception {
        signIn("13666010001");
        RegisterCarBinding binding = openForm();
        binding.editVin.setText("LFV2A21K0A3001001");
        binding.editVen.setText("ENG001");
        binding.editRealName.setText("张三");
        binding.editMac.setText("a1:b2:c3:d4:e5:f6");
        // The SN scan result is handed straight to the fragment's onActivityResult, with the
        // request code and the mSN extra, without starting a scanner screen.
        activity.getSupportFragmentManager().findFragmentByTag(RegisterCarFragment2.TAG).onActivityResult(
                RequestCodes.SCAN_SN, Activity.RESULT_OK, new Intent().putExtra("mSN", "TBOX00000000000000001"));

        // The plate editor: seven cells for a normal plate; save hands the plate back to the form.
        binding.licenseView.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ModifyLicenseFragment.TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(ModifyLicenseFragment.TAG).getView() != null);
        FormBinding plate = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(ModifyLicenseFragment.TAG));
        plate.inputView.setText("京A10001");
        // The save button is awaited before the cells are checked; for this plate, the seventh
        // cell holds its last character, 1.
        waitUntil(plate.submitButton::isEnabled);
        assertEquals("1", plate.seventhLabel.getText().toString());
        plate.submitButton.performClick();
        waitUntil(() -> "京A10001".equals(binding.getLicense()));

        pickModel(binding, 1, "测试车型一号");

        // Pending form work is let finish before the add click, so the request carries every field
        // set above.
        settle();
        binding.buttonAdd.performClick();

        waitUntil(activity::isFinishing);
        List<CarEntity> cars = serverCars();
        assertEquals(1, cars.size());
        // The model does not read the VIN: it is "JOY00" and the MAC's digits.
        assertEquals("JOY00A1B2C3D4E5F6", cars.get(0).getVinNo());
        // The MAC was typed in lower case, and the server holds it upper-cased with the colons
        // kept.
        assertEquals("A1:B2:C3:D4:E5:F6", cars.get(0).getBleMacAddress());
        assertEquals("京A10001", cars.get(0).getLicenseNo());
        assertEquals("VMI-100", cars.get(0).getVmiNo());
        assertEquals("TBOX00000000000000001", cars.get(0).getTboxSN());
        // A car registered through this form belongs to the signed-in user as owner.
        assertTrue(cars.get(0).isOwner());
    }

    @Test
    public void carAlreadyAddedIsToldToTheUser() throws Exception {
        signIn("13666010002");
        // A car with the same MAC, upper-cased, is already registered for this user, so the form's
        // add of the lower-case copy is refused.
        AppHost.registerCar("JOY00A1B2C3D4E5F7", "京A10002", "A1:B2:C3:D4:E5:F7");
        RegisterCarBinding binding = openForm();
        binding.editMac.setText("a1:b2:c3:d4:e5:f7");
        settle();
        binding.buttonAdd.performClick();

        // Code 2001: the general toast is blanked for it; the server's own message is shown.
        waitUntil(() -> "该车辆已添加".equals(AppHost.lastToast()));
    }

    /** The form is opened, then re-created by the system as on a rotation. */
    @Test
    public void modifyFormSavesOnlyAfterAnEdit() throws Exception {
        signIn("13666010004");
        CarEntity car = AppHost.registerCar("LFV2A21K0A3001004", "京A10004", "A1:B2:C3:D4:E5:F9");
        // recreate() destroys and rebuilds the activity, so the fragment and its binding are
        // looked up again afterwards rather than kept from before.
        activity = Robolectric.buildActivity(RegisterCarActivity.class, new Intent()
                .putExtra(RegisterCarActivity.PAGE_KEY, RegisterCarFragment2.ACTION_MODIFY)
                .putExtra(ModifyLicenseFragment.carKey, car)).setup().recreate().get();
        RegisterCarBinding binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(RegisterCarFragment2.TAG));
        settle();
        // Right after opening, with no field changed, the title bar's save action is disabled; the
        // next edit is what enables it.
        assertFalse(binding.modifyTitleBar.getRightLayout().isEnabled());

        binding.editVen.setText("ENG999");
        assertTrue(binding.modifyTitleBar.getRightLayout().isEnabled());
        binding.modifyTitleBar.getRightLayout().performClick();

        waitUntil(activity::isFinishing);
        // serverCars shows the server's copy, so the new engine number proves the modify request
        // went out.
        assertEquals("ENG999", serverCars().get(0).getVenNo());
    }

    /** The car's model reads the VIN: a shorter VIN is refused on the form, nothing is sent. */
    @Test
    public void modifyingACarOfAModelThatReadsTheVinRefusesAShortVin() throws Exception {
        signIn("13666010006");
        // The car is registered directly through DriveApiClient under model M101, skipping the add
        // form, so the modify form opens on a model that reads the VIN.
        AppHost.value(DriveApiClient.getDefaultInstance().registerCar("LFV2A21K0A3001006", "ENG006", "京A10006", "张三",
                "A1:B2:C3:D4:E5:FB", "VMI-101", "M101", null, null));
        activity = Robolectric.buildActivity(RegisterCarActivity.class, new Intent()
                .putExtra(RegisterCarActivity.PAGE_KEY, RegisterCarFragment2.ACTION_MODIFY)
                .putExtra(ModifyLicenseFragment.carKey, serverCars().get(0))).setup().get();
        RegisterCarBinding binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(RegisterCarFragment2.TAG));
        settle();

        // Twelve characters against the seventeen the toast asks for, so the click must be refused
        // on the form.
        binding.editVin.setText("LFV2A21K0A30");
        binding.modifyTitleBar.getRightLayout().performClick();
        settle();

        assertEquals("车架号长度应该为17位", AppHost.lastToast());
        assertFalse(activity.isFinishing());
        // The server still holds the original VIN, so no modify request was sent.
        assertEquals("LFV2A21K0A3001006", serverCars().get(0).getVinNo());
    }

    /** The form's control chips, in order: each one's name and whether it is ticked. */
    private static Map<String, Boolean> chips(RegisterCarBinding binding) {
        // A LinkedHashMap keeps the chips in view order, which the string comparisons below rely
        // on; the ticked state is read from the name view's selected flag.
        Map<String, Boolean> chips = new LinkedHashMap<>();
        for (SelectControl chip : viewsOf(binding.controlRecycler, SelectControl.class)) {
            TextView name = chip.findViewById(R.id.txt_detail);
            chips.put(name.getText().toString(), name.isSelected());
        }
        return chips;
    }

    /**
     * Clicks every chip view that shows the given text, then settles so the toggled state is
     * visible to the next read.
     */
    private static void tap(RegisterCarBinding binding, String chip) {
        for (SelectControl view : viewsOf(binding.controlRecycler, SelectControl.class)) {
            if (showsText(view, chip)) {
                view.performClick();
            }
        }
        settle();
    }

    /**
     * A model that reads the VIN registers the typed one. Its controls are offered ticked; one
     * unticked is stored switched off and the panel leaves it out; the modify form shows the saved
     * choice and saves it ticked again.
     */
    @Test
    public void carOfAModelThatReadsTheVinKeepsTheTypedVinAndHidesTheControlsTheOwnerUnticks() throws Exception {
        signIn("13666010005");
        RegisterCarBinding binding = openForm();
        binding.editVin.setText("LFV2A21K0A3001005");
        binding.editMac.setText("a1:b2:c3:d4:e5:fa");
        pickModel(binding, 2, "测试车型二号");
        settle();
        // All three of M101's controls start ticked on the add form.
        assertEquals("{解锁=true, 鸣笛=true, 关窗=true}", chips(binding).toString());
        tap(binding, "鸣笛");
        assertEquals("{解锁=true, 鸣笛=false, 关窗=true}", chips(binding).toString());
        binding.buttonAdd.performClick();

        waitUntil(activity::isFinishing);
        CarEntity car = serverCars().get(0);
        assertEquals("LFV2A21K0A3001005", car.getVinNo());
        // The saved command config has one boolean per switch key, in the chips' order, with horn
        // false after the untick.
        assertEquals("{\"unlock\":true,\"horn\":false,\"window\":true}", car.getCmdConfig());
        ControlView panel = new ControlView(activity);
        panel.bindCar(car);
        // Two of the three controls remain on the panel, because the horn control is left out by
        // the stored config.
        assertEquals(2, viewsOf(panel, ControlButton.class).size());
        assertFalse(showsText(panel, "鸣笛"));

        activity = Robolectric.buildActivity(RegisterCarActivity.class, new Intent()
                .putExtra(RegisterCarActivity.PAGE_KEY, RegisterCarFragment2.ACTION_MODIFY)
                .putExtra(ModifyLicenseFragment.carKey, car)).setup().get();
        RegisterCarBinding modify = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(RegisterCarFragment2.TAG));
        settle();
        assertEquals("{解锁=true, 鸣笛=false, 关窗=true}", chips(modify).toString());
        // The reopened modify form shows the stored choice, and it cannot be saved until a chip is
        // tapped.
        assertFalse(modify.modifyTitleBar.getRightLayout().isEnabled());
        tap(modify, "鸣笛");
        assertTrue(modify.modifyTitleBar.getRightLayout().isEnabled());
        modify.modifyTitleBar.getRightLayout().performClick();

        waitUntil(activity::isFinishing);
        // Re-ticking horn saves every key as true.
        assertEquals("{\"unlock\":true,\"horn\":true,\"window\":true}", serverCars().get(0).getCmdConfig());
    }
}
