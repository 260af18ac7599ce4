/*
 * Checks that picking a server in the debug environment dialog saves that choice and ends the
 * login session. The test saves a session, opens LoginActivity, finds the fragment tagged
 * "env_dialog" and clicks its UAT entry. It then checks the stored index, that the user is logged
 * out, and that a "changedevice" fragment is shown. The @After method puts the stored index and
 * ApiUrls back to release, so later tests do not start on a changed server.
 */
package com.quariria.fundrive.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.saver.SaverOps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The debug server switch (the long press on the SMS login of a non-release build).
 */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchDialogTest {

    @After
    public void backToRelease() {
        // -1 is the same default the assertion reads with, so the saved choice is cleared.
        SaverOps.getInstance().applyInt("env_index", -1);
        ApiUrls.setEnv(ApiUrls.ENV_RELEASE);
    }

    @Test
    public void choosingAServerSavesItAndEndsTheSession() {
        // A saved session first, so that the logout checked at the end is caused by the click.
        SessionHelper.saveSession("U5", "T5", "13900000005");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showTermsDialog();
        // Fragment transactions run on the main looper, so it is idled before findFragmentByTag is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment envDialog = login.getSupportFragmentManager().findFragmentByTag("env_dialog");

        envDialog.getView().findViewById(R.id.txt_uat).performClick();
        // Idle again so the click's work and any dialog it shows have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // the next start reads the index (0 release, 1 debug, 2 UAT); the app asks to be reopened
        assertEquals(2, SaverOps.getInstance().getInt("env_index", -1));
        assertFalse(SessionHelper.isLoggedIn());
        // The "changedevice" fragment is the prompt to reopen the app that the comment above
        // mentions.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("changedevice"));
    }
}
