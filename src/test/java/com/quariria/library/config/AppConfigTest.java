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
        SaverOps.getInstance().applyInt("env_index", 2);

        AppConfig.initAppEssential(RuntimeEnvironment.getApplication(), "release");

        assertTrue(AppConfig.isUat());
    }
}
