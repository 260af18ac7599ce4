/*
 * Checks what the analytics StrategyCache publishes. With empty preferences it publishes defaults.
 * After a save, it publishes the strategy it took from the server, and a later incomplete strategy
 * does not replace it. Each test starts with new preferences by clearing SPHelper's singleton,
 * then loads through StrategyCache.getInstance(), which these tests share.
 */
package com.quariria.key.components.dependence.analytics.strategy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quariria.key.components.dependence.analytics.settings.Defaults;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.tools.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The analytics strategy cache: what it takes from the server, keeps in preferences and defaults to.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyCacheTest {
    private Context context;

    @Before
    public void freshPreferences() {
        // SPHelper keeps the preferences of the first context it saw
        ReflectionHelpers.setStaticField(SPHelper.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns out[0] right after publishTo, so it relies on publishTo calling the callback before
     * it returns. Otherwise it returns null.
     */
    private static StrategyBean published(StrategyCache cache) {
        final StrategyBean[] out = new StrategyBean[1];
        cache.publishTo(new StrategyCache.StrategyCallback() {
            @Override
            public void onStrategy(StrategyBean strategyBean) {
                out[0] = strategyBean;
            }
        });
        return out[0];
    }

    /**
     * Derives all three URLs from the given base. It sets the collect switch to 0, the log switch
     * to 1, the log level to 5 and the status step to the given value.
     */
    private static StrategyBean bean(String url, int step) {
        StrategyBean bean = new StrategyBean();
        bean.setBaseCollectUrl(url + "/collect");
        bean.setVehicleStatusCollectUrl(url + "/status");
        bean.setUploadStrategyUrl(url + "/strategy");
        bean.setBaseCollectSwitch(0);
        bean.setVehicleStatusCollectStep(step);
        bean.setVehicleLogSwitch(1);
        bean.setVehicleLogLevel(5);
        return bean;
    }

    @Test
    public void emptyPreferencesGiveTheDefaults() {
        StrategyBean bean = published(StrategyCache.getInstance().load(context));
        // Nothing has been saved, so the collect URL is the empty string and each other field has
        // its default from Defaults.
        assertEquals("", bean.getBaseCollectUrl());
        assertEquals(Defaults.defaultBaseCollectSwitch, bean.getBaseCollectSwitch());
        assertEquals(Defaults.defaultVehicleStatusStep, bean.getVehicleStatusCollectStep());
        assertEquals(Defaults.defaultVehicleLogLevelValue, bean.getVehicleLogLevel());
        assertEquals(Defaults.defaultVehicleLogLevel, bean.getVehicleLogSwitch());
    }

    @Test
    public void aValidStrategySurvivesSaveAndLoadAndAnInvalidOneIsIgnored() {
        StrategyCache.getInstance().updateFrom(bean("http://127.0.0.1:1", 7)).onSave(context);

        // This strategy differs from the saved one: its step is 9, its URLs use port 2, and its
        // upload strategy URL is empty.
        StrategyBean incomplete = bean("http://127.0.0.1:2", 9);
        incomplete.setUploadStrategyUrl("");
        StrategyCache.getInstance().updateFrom(incomplete).onSave(context);

        // The loaded values are the first strategy's: port 1 and step 7. This shows the incomplete
        // strategy was not kept.
        StrategyBean loaded = published(StrategyCache.getInstance().load(context));
        assertEquals("http://127.0.0.1:1/collect", loaded.getBaseCollectUrl());
        assertEquals("http://127.0.0.1:1/strategy", loaded.getUploadStrategyUrl());
        assertEquals(0, loaded.getBaseCollectSwitch());
        assertEquals(7, loaded.getVehicleStatusCollectStep());
        assertEquals(1, loaded.getVehicleLogSwitch());
        assertEquals(5, loaded.getVehicleLogLevel());
    }
}
