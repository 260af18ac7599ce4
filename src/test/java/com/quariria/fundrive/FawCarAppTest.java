/*
 * Checks that the host starts FawCarApp as the Application, that this one object is what both
 * FawCarApp.getInstance and BaseApp.getInstance return, and that its top activity follows a
 * screen's life: null before any screen, the screen once it is set up, and null again once it is
 * destroyed.
 */
package com.quariria.fundrive;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host starts the manifest's Application, FawCarApp, which then tracks the open screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FawCarAppTest {

    @Test
    public void startsAsTheApplicationAndTracksTheTopScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FawCarApp);
        assertSame(app, FawCarApp.getInstance());
        assertSame(app, BaseApp.getInstance());

        assertNull(FawCarApp.getInstance().getTopActivity());
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame(screen.get(), FawCarApp.getInstance().getTopActivity());
        // The full pause, stop and destroy sequence runs before the check, so the test holds
        // whichever of these callbacks clears the tracked screen.
        screen.pause().stop().destroy();
        assertNull(FawCarApp.getInstance().getTopActivity());
    }
}
