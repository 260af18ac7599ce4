/*
 * Launches SplashActivity with a saved session and with the logout flag set one way or the other.
 * It lets two seconds of main-looper time pass so the delayed navigation runs, then reads which
 * activity was started. With the flag false, the saved session goes to HomeActivity; with the flag
 * true, the same session goes to LoginActivity.
 */
package com.quariria.fundrive.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.saver.SaverOps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher sends a saved session home and anybody else to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Fails unless the splash screen both started another screen and finished itself within the
     * two seconds. It returns the started component's class name for the tests to compare.
     */
    private static String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void savedSessionOpensHome() {
        SessionHelper.saveSession("U1", "T1", "13900000001");
        SaverOps.getInstance().applyBoolean(SplashActivity.KEY_LOGOUT_FLAG, false);
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void afterLogoutTheSavedSessionOpensLogin() {
        SessionHelper.saveSession("U1", "T1", "13900000001");
        SaverOps.getInstance().applyBoolean(SplashActivity.KEY_LOGOUT_FLAG, true);
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
