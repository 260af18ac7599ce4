package com.quariria.fundrive.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.binding.HomeBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.car.ui.CarMainFragment;
import com.quariria.fundrive.business.push.NewMsgModel;
import com.quariria.fundrive.business.push.PushManager;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.vehiclecontrol.CommandItem;
import com.quariria.fundrive.vehiclecontrol.VehicleControlManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen with its car panel: the key SDK's secure init, refused by the environment check
 * in the host, is reported on the panel (its retry band goes once the controls show), and a
 * control's prompt and answer still show there; a refused key download leaves no loading dialog; a
 * received-car push reloads the car list from the server; the requests home starts beside the
 * token refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    private static HomeBinding panel(HomeActivity home) {
        return AppHost.bindingOf(home.getSupportFragmentManager()
                .findFragmentByTag("CarMainFragment").getView());
    }

    @Test
    public void refusedSecureInitIsShownWithRetryAndControlResultsAndKeyDownloadStillEnd() throws Exception {
        AppHost.grantBasePermissions();
        AppHost.signIn("13911170001");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitUntil("init refused", () -> home.getSupportFragmentManager()
                .findFragmentByTag("CarMainFragment") != null
                && ((CarMainFragment) home.getSupportFragmentManager().findFragmentByTag("CarMainFragment")).getStatus() == 1);

        assertEquals(View.VISIBLE, panel(home).layoutRetry.getVisibility());
        assertEquals("安全初始化失败\n当前设备存在不安全因素", panel(home).txtDetail.getText().toString());
        // a later state with the controls drops the retry band
        ((CarMainFragment) home.getSupportFragmentManager().findFragmentByTag("CarMainFragment")).showBleFailState();
        AppHost.waitUntil("controls", () -> panel(home).controlView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel(home).layoutRetry.getVisibility());

        VehicleControlManager.getInstance().getResultLiveData().postValue(new CommandItem("解锁中", false, 0));
        AppHost.waitUntil("control animation", () -> panel(home).lottieView.getComposition() != null);
        assertEquals(View.VISIBLE, panel(home).lottieView.getVisibility());
        VehicleControlManager.getInstance().getResultLiveData().postValue(new CommandItem("解锁失败", true, 0));
        AppHost.waitUntil("control answer", () -> panel(home).imgResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel(home).lottieView.getVisibility());

        // a shared car's key download, refused at once behind the gate, leaves no loading dialog
        home.downloadKey("LFV2A21K0A3170041");
        AppHost.waitUntil("refusal", () -> "尚未安全初始化".equals(AppHost.lastToast()));
        AppHost.settle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog_loading"));
    }

    /** Home starts the token refresh and, at once, its user, version and privacy requests with the token it has. */
    @Test
    public void requestsWithTheTokenBeforeTheRefreshArePassed() throws Exception {
        AppHost.signIn("13911170003");
        DriveApiClient client = DriveApiClient.getDefaultInstance();

        LoginEntity refreshed = AppHost.value(client.getLoginInfo());
        AppHost.value(client.getUserInfo(null));
        SessionHelper.saveSession(refreshed.getUsrid(), refreshed.getToken(), "13911170003");
        AppHost.value(client.getUserInfo(null));
    }

    @Test
    public void receivedCarPushReloadsTheServersCars() throws Exception {
        AppHost.grantBasePermissions();
        AppHost.signIn("13911170002");
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        AppHost.value(client.registerCar("LFV2A21K0A3170021", null, "A17021", "Owner", null, null, null, null, null));
        AppHost.value(client.registerCar("LFV2A21K0A3170022", null, "A17022", "Owner", null, null, null, null, null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        NewMsgModel push = new NewMsgModel();
        push.setType(String.valueOf(PushManager.TYPE_RECEIVE_CAR));
        PushManager.getInstance().getMessages().postValue(push);
        AppHost.waitUntil("cars", () -> GarageManager.getInstance().getCarList() != null
                && GarageManager.getInstance().getCarList().size() == 2);

        Set<String> vins = new HashSet<>();
        for (CarEntity car : GarageManager.getInstance().getCarList()) {
            vins.add(car.getVinNo());
        }
        assertEquals(new HashSet<>(Arrays.asList("LFV2A21K0A3170021", "LFV2A21K0A3170022")), vins);
        AppHost.waitUntil("switch arrow", () -> panel(home).switchCarIcon.getVisibility() == View.VISIBLE);
    }
}
