package com.quariria.fundrive.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.permission.Permissions;
import com.quariria.library.saver.SaverOps;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * For the screen tests: the backend stand-in on 127.0.0.1, a signed-in account, waiting on the
 * main looper while requests run on the io scheduler, and drawing on a pattern pad.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    public static void startBackend() throws Exception {
        System.setProperty(ApiUrls.HOST_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    /** Runs the main looper (its clock 10 ms a step) until the condition holds (at most 10 s). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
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
        return login;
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

    /** The binding of a fragment's or activity's layout (the runtime keeps it on its root view). */
    @SuppressWarnings("unchecked")
    public static <T> T bindingOf(View root) {
        return (T) root.getTag(R.id.dataBinding);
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
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
