package com.quariria.fundrive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.permission.Permissions;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.stubs.backend.BackendServer;
import com.quariria.stubs.keyserver.KeyServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support: the stand-in servers on 127.0.0.1 with the app's host settings pointing at them, a
 * signed-in account, running the main looper while the app talks to them, and finding what the
 * screens show.
 */
public final class AppHost {
    private static KeyServer keyServer;

    private AppHost() {
    }

    /**
     * Starts the app backend and the key server once (they keep running for the whole test run)
     * and points ApiUrls at them; call it before the app's first request.
     */
    public static synchronized void startServers() throws IOException {
        System.setProperty(ApiUrls.HOST_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        if (keyServer == null) {
            keyServer = KeyServer.start(0);
        }
        System.setProperty(ApiUrls.WEB_HOST_PROPERTY, keyServer.getBaseUrl());
    }

    /**
     * Runs the main looper, its clock 10 ms a step, and lets the network threads work until the
     * condition holds; fails after about 10 s.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            done = condition.getAsBoolean();
        }
        assertTrue("timed out waiting: " + what, done);
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil("the app", condition);
    }

    /** The value of an API call (the app's own client, as the screens use it). */
    public static <T> T value(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        waitUntil("api call", () -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** value() for use inside a waitUntil condition. */
    public static <T> T valueQuietly(Observable<T> call) {
        try {
            return value(call);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the mobile and signs it in as the app does after a login (session and token). */
    public static LoginEntity signIn(String mobile) throws InterruptedException {
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        value(client.getSmsCode(mobile, "0"));
        LoginEntity login = value(client.registerAccount(mobile, BackendServer.lastSmsCode(mobile), "secret1"));
        SessionHelper.saveSession(login.getUsrid(), login.getToken(), mobile);
        SessionHelper.savePattenLock(login.getPatternLock());
        return login;
    }

    /** Registers a car of the signed-in user and returns it as the server lists it. */
    public static CarEntity registerCar(String vin, String license, String mac) throws InterruptedException {
        value(DriveApiClient.getDefaultInstance().registerCar(vin, "ENG" + vin.substring(14), license, "张三", mac,
                null, null, null, null));
        for (CarEntity car : serverCars()) {
            if (car.getVinNo().equals(vin)) {
                return car;
            }
        }
        throw new AssertionError("not registered: " + vin);
    }

    /** The signed-in user's cars as the server lists them. */
    public static List<CarEntity> serverCars() throws InterruptedException {
        return value(DriveApiClient.getDefaultInstance().getCarList());
    }

    /** An 18-character id number that the server's check character rule accepts. */
    public static String idNumber(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * Lets the app's one-minute SMS cooldown pass: the host's clock starts near 0 in every test, so
     * a last send at 0, or one saved by an earlier test, reads as "just sent".
     */
    public static void passSmsCooldown() {
        SaverOps.getInstance().applyLong("sms_time", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
    }

    public static void grantBasePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.getBasePermission());
    }

    /**
     * The screens ignore a tap within 500 ms of the last one (Avoid2Click, whose last tap may come
     * from an earlier test on the same clock): a tap is taken here, then a second passes.
     */
    public static void settle() {
        Avoid2Click.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the last toast, or null. */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view of a dialog the screen shows under tag. */
    public static void clickInDialog(FragmentActivity activity, String tag, int viewId) throws InterruptedException {
        waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(viewId).performClick();
    }

    /**
     * A finger pulls the refresh layout 600 px down and lets go. The layout calls its listener from
     * View.onAnimationEnd, which the host's animations skip: the caller hands the pull on.
     */
    public static void pull(View refreshLayout) {
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 610}, {MotionEvent.ACTION_UP, 610}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
    }

    /** Draws the cells (0-8, row by row) on the pad in one stroke. */
    public static void draw(View pad, List<Integer> cells) {
        if (pad.getWidth() == 0) {
            pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pad.layout(0, 0, 300, 300);
        }
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - 3 * cell) / 2;
        float top = (pad.getHeight() - 3 * cell) / 2;
        for (int i = 0; i < cells.size(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(pad, action, left + (cells.get(i) % 3 + 0.5f) * cell, top + (cells.get(i) / 3 + 0.5f) * cell);
        }
        int last = cells.get(cells.size() - 1);
        touch(pad, MotionEvent.ACTION_UP, left + (last % 3 + 0.5f) * cell, top + (last / 3 + 0.5f) * cell);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The binding of a layout (the data-binding runtime keeps it on its root view). */
    @SuppressWarnings("unchecked")
    public static <T> T bindingOf(View root) {
        return (T) root.getTag(R.id.dataBinding);
    }

    public static <T> T bindingOf(Fragment fragment) {
        return bindingOf(fragment.getView());
    }

    /** The views of this type under root, in layout order. */
    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Whether a TextView under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        for (TextView view : viewsOf(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
