/*
 * Each test signs in, registers a car on the backend, and opens CarDetailActivity through open(),
 * which also makes that car GarageManager's only entry. The controller is kept in a field, so the
 * @After hook can destroy the screen and a test can recreate it mid-flow. shown() waits until a
 * tagged fragment exists and has its view, then returns it as the caller's type. The T-Box change,
 * BLE MAC change and ID check screens are all reached from the CarDetailFragment binding. Outcomes
 * are read from the detail rows, serverCars and the last toast.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import static com.quariria.fundrive.AppHost.value;
import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.clickInDialog;
import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.lastToast;
import static com.quariria.fundrive.AppHost.registerCar;
import static com.quariria.fundrive.AppHost.serverCars;
import static com.quariria.fundrive.AppHost.settle;
import static com.quariria.fundrive.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.binding.CarListBinding;
import com.quariria.fundrive.binding.EditTextBinding;
import com.quariria.fundrive.binding.FragmentTboxChangeBinding;
import com.quariria.fundrive.binding.ScanMacBinding;
import com.quariria.fundrive.binding.TextDialogBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.scanner.ScannerActivity;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.stubs.backend.BackendServer;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The car detail screen: binding a T-Box (SN read through the scanner screen), the personal
 * settings the server gives the car's model, and the identity check that deleting the car asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class CarDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    private ActivityController<CarDetailActivity> controller;

    /** The screen observes app-wide holders: it is closed after each test, as the user leaves it. */
    @After
    public void close() {
        if (controller != null) {
            // A fresh test instance starts with a null controller, so nothing is destroyed when a
            // test fails before open() runs.
            controller.destroy();
        }
    }

    private CarDetailActivity open(CarEntity car) {
        GarageManager.getInstance().setCarList(Collections.singletonList(car));
        controller = Robolectric.buildActivity(CarDetailActivity.class,
                new Intent().putExtra(CarDetailActivity.carEntityKey, car)).setup();
        return controller.get();
    }

    /**
     * The unchecked cast relies on the caller naming the right fragment type for the tag; waiting
     * for the view as well means the binding can be read right after.
     */
    private static <T extends Fragment> T shown(CarDetailActivity activity, String tag) throws InterruptedException {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tboxSnScannedOnTheChangeScreenIsBoundOnServerAndShown() throws Exception {
        signIn("13666020001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarDetailActivity activity = open(registerCar("LFV2A21K0A3002001", "京A20001", "A1:B2:C3:D4:E5:01"));
        CarListBinding detail = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarDetailFragment.TAG));

        detail.tbox.performClick();
        TboxChangeFragment change = shown(activity, TboxChangeFragment.fragmentTag);
        FragmentTboxChangeBinding binding = bindingOf(change);
        binding.scanText.performClick();

        // The scanner screen is started for the T-Box; the code typed there comes back as "mSN".
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scan type must be the T-Box one; 0 is only the fallback for a missing extra.
        assertEquals(ScannerActivity.SCAN_TYPE_TBOX, scan.getIntExtra(ScannerActivity.KEY_SCAN_TYPE, 0));
        // The scanner is built from the very intent the detail screen started, and its result code
        // and intent are passed back to the detail activity by hand.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.garage_scan_input)).setText("TBOX20000000000000001");
        ((Button) scanner.findViewById(R.id.garage_scan_confirm)).performClick();
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitUntil(() -> "TBOX20000000000000001".equals(binding.getSn()));

        binding.confirmButton.performClick();

        // The row's right text updating shows the bind reached the screen, and serverCars shows it
        // reached the server.
        waitUntil(() -> "TBOX20000000000000001".equals(HeadTailTextView.getRightText(detail.tbox)));
        assertEquals("TBOX20000000000000001", serverCars().get(0).getTboxSN());
    }

    @Test
    public void ownerReplacingTheBleModuleSendsTheNewMacAndShowsIt() throws Exception {
        signIn("13666020003");
        CarDetailActivity activity = open(registerCar("LFV2A21K0A3002003", "京A20003", "A1:B2:C3:D4:E5:03"));
        CarListBinding detail = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarDetailFragment.TAG));

        settle();
        detail.bleMac.performClick();
        settle();
        // Tapping the BLE MAC row first asks for confirmation in a dialog tagged cancel_share; its
        // right button leads on to the MAC editor.
        clickInDialog(activity, "cancel_share", com.quariria.library.R.id.right_btn);
        ScanMacBinding change = bindingOf(shown(activity, ModifyBleMacFragment.TAG));
        change.macEdit.setText("a1:b2:c3");
        waitUntil(() -> "a1:b2:c3".equals(change.getMac()));
        settle();
        // A three-octet MAC keeps the confirm button disabled, while the full six-octet address
        // below is accepted.
        assertFalse(change.confirmButton.isEnabled());
        change.macEdit.setText("a1:b2:c3:d4:e5:99");
        waitUntil(() -> "a1:b2:c3:d4:e5:99".equals(change.getMac()));
        change.confirmButton.performClick();

        // The MAC typed in lower case is shown and stored upper-cased.
        waitUntil(() -> "A1:B2:C3:D4:E5:99".equals(HeadTailTextView.getRightText(detail.bleMac)));
        assertEquals("A1:B2:C3:D4:E5:99", serverCars().get(0).getBleMacAddress());
    }

    @Test
    public void personalSettingsOfTheCarsModelAreListedAndTheirSwitchGoesToTheKeySdk() throws Exception {
        signIn("13666020004");
        // M200's personal settings hold a single entry, whose title is what the detail list is
        // waited on to show.
        BackendServer.addVehicleModel("M200", "VMI-200", "测试车型", "[]", null, 1, "测试厂商", true,
                "[{\"key\":3,\"title\":\"自动落锁\",\"subTitle\":\"车速达到15km/h时自动落锁\",\"isSendToVehicle\":1}]", null, null);
        // The car is registered with no engine number under M200, so the detail screen loads that
        // model's settings.
        value(DriveApiClient.getDefaultInstance().registerCar("LFV2A21K0A3002004", null, "京A20004", "张三",
                "A1:B2:C3:D4:E5:04", "VMI-200", "M200", null, null));
        CarDetailActivity activity = open(serverCars().get(0));
        CarListBinding detail = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarDetailFragment.TAG));

        waitUntil(() -> AppHost.showsText(detail.personalRecyclerView, "自动落锁"));
        View toggle = detail.personalRecyclerView.findViewById(R.id.img_right);
        ShadowToast.reset();

        // A tap on the row beside the switch changes nothing.
        ((View) toggle.getParent().getParent()).performClick();
        // Idling the main looper lets anything the row tap queued run before asserting that no
        // toast appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastToast());

        // The switch sends the change to the key SDK, which is not initialised here.
        toggle.performClick();
        waitUntil(() -> "SDK尚未初始化".equals(lastToast()));
    }

    @Test
    public void deletingTheCarFirstChecksTheIdNumberThenNeedsTheInitialisedKey() throws Exception {
        signIn("13666020002");
        // The user's real-name ID number is set on the server first; the ID check compares the
        // typed number against it.
        value(DriveApiClient.getDefaultInstance().setRealName("110101198505051238", "李四"));
        CarDetailActivity activity = open(registerCar("LFV2A21K0A3002002", "京A20002", "A1:B2:C3:D4:E5:02"));
        CarListBinding detail = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(CarDetailFragment.TAG));

        detail.txtDelete.performClick();
        // The delete action opens a bottom menu, and tapping its title goes on to the ID check.
        TextDialogBinding confirm = bindingOf(shown(activity, BottomMenuDialog.TAG));
        confirm.title.performClick();
        shown(activity, CheckDriveLicenseFragment.TAG);
        // The page is turned: the system re-creates the screen, and the check keeps its flow.
        activity = controller.recreate().get();
        EditTextBinding check = bindingOf(shown(activity, CheckDriveLicenseFragment.TAG));

        // This number differs from the real-name one only in its last four digits, 9993 against
        // 1238, and is refused with the mismatch toast.
        check.inputField.setText("110101198505059993");
        check.actionText.performClick();
        waitUntil(() -> "证件号与实名信息不一致".equals(lastToast()));

        // The number matches; deleting the car needs the key SDK, which is not initialised.
        settle();
        check.inputField.setText("110101198505051238");
        check.actionText.performClick();
        waitUntil(() -> "尚未安全初始化".equals(lastToast()));
        // The car is still on the server, because the delete stopped at the uninitialised key SDK.
        assertEquals(1, serverCars().size());
    }
}
