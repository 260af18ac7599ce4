/*
 * Checks that PreferencesHelper treats a string resource id and the text it resolves to as the
 * same key, on a private preferences file named saver. An int committed through the resource id is
 * read back by the text, and a string applied by the text is read back the same way.
 */
package com.quariria.library.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    @Test
    public void resIdAndLiteralKeyAddressTheSameEntry() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("saver", Context.MODE_PRIVATE);
        PreferencesHelper helper = new PreferencesHelper(context.getResources(), prefs);
        String key = context.getString(com.quariria.fundrive.R.string.app_name);

        // commitInt returns true on a successful commit; applyString does not wait for disk, but
        // SharedPreferences updates its in-memory values at once, so getString sees the new value.
        assertTrue(helper.commitInt(com.quariria.fundrive.R.string.app_name, 7));
        assertEquals(7, helper.getInt(key));
        helper.applyString(key, "car");
        assertEquals("car", helper.getString(key));
    }
}
