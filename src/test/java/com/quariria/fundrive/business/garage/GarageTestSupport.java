package com.quariria.fundrive.business.garage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.stubs.backend.BackendServer;

import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The garage screens' tests run against the backend stand-in as a signed-in user.
 */
public final class GarageTestSupport {

    private GarageTestSupport() {
    }

    public static void startBackend() throws Exception {
        System.setProperty(ApiUrls.HOST_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    /**
     * Runs the main looper (where the screens get their answers), its clock 10 ms a step, until
     * done; fails after ~10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The screens ignore a tap within 500 ms of the last one (Avoid2Click, whose last tap may come
     * from an earlier test on the same clock): a tap is taken here, then a second passes.
     */
    public static void settle() {
        Avoid2Click.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static <T> T await(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** Registers the mobile and signs in as SessionHelper does after a login. */
    public static void signIn(String mobile) throws InterruptedException {
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        await(client.getSmsCode(mobile, "0"));
        LoginEntity login = await(client.registerAccount(mobile, BackendServer.lastSmsCode(mobile), "secret"));
        SessionHelper.saveSession(login.getUsrid(), login.getToken(), mobile);
    }

    /** Registers a car of the signed-in user and returns it as the server lists it. */
    public static CarEntity registerCar(String vin, String license, String mac) throws InterruptedException {
        await(DriveApiClient.getDefaultInstance().registerCar(vin, "ENG" + vin.substring(14), license, "张三", mac,
                null, null, null, null));
        for (CarEntity car : serverCars()) {
            if (car.getVinNo().equals(vin)) {
                return car;
            }
        }
        throw new AssertionError("not registered: " + vin);
    }

    /** The text of the last toast, or null. */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view of a dialog the screen shows under tag. */
    public static void clickInDialog(FragmentActivity activity, String tag, int viewId) throws InterruptedException {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(viewId).performClick();
    }

    /** The signed-in user's cars as the server lists them. */
    public static List<CarEntity> serverCars() throws InterruptedException {
        return await(DriveApiClient.getDefaultInstance().getCarList());
    }

    /** The binding of a fragment's layout (the data-binding runtime keeps it in the root's tag). */
    @SuppressWarnings("unchecked")
    public static <T> T bindingOf(Fragment fragment) {
        View root = fragment.getView();
        return (T) root.getTag(R.id.dataBinding);
    }
}
