/*
 * Checks that an environment index saved through SaverOps wins over the build type passed to
 * AppConfig.initAppEssential: with index 2 saved, initializing as debug and then as release still
 * leaves isUat true.
 */
package com.quariria.library.config;

import static org.junit.Assert.assertTrue;

import com.quariria.library.BaseApp;
import com.quariria.library.saver.SaverOps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AppConfigTest {

    @Test
    public void savedEnvIndexOverridesTheEnvOfTheBuild() {
        // The index is saved before either initialization, so both calls find it.
        SaverOps.getInstance().applyInt("env_index", 2);
        // a process starts in debug; the FawCarApp of an earlier test in this host left release
        AppConfig.initAppEssential(RuntimeEnvironment.getApplication(), "debug");

        AppConfig.initAppEssential(RuntimeEnvironment.getApplication(), "release");

        assertTrue(AppConfig.isUat());
    }
}
