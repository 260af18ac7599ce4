/*
 * Checks the offline usage count of a key, stored in the SDK's database per user and VIN. It sets
 * counts through OfflineUsageCounter under one user, reads them back under other VINs and users,
 * then opens the database file directly to check the stored row.
 */
package com.quariria.key.components.implementation.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The SDK's local database: the offline usage count of a key, per user and vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void offlineUsageCountIsKeptSealedPerUserAndVin() {
        Context context = RuntimeEnvironment.getApplication();
        // The counter finds its database through InitConfigCache's context, and its rows are kept
        // under AccountCache's current user, so both are set first.
        InitConfigCache.getInstance().setAppContext(context);
        AccountCache.getInstance().setUserId("db-user");

        // Setting 3 then decrementing gives 2; setting 2 again then decrementing leaves 1, the
        // value read back below.
        OfflineUsageCounter.of("LDB00000000000001").setUseCount(3).decrementUseCount();
        OfflineUsageCounter.of("LDB00000000000001").setUseCount(2).decrementUseCount();
        assertEquals(1, OfflineUsageCounter.of("LDB00000000000001").getUseCount());
        // A VIN that was never set reads 0, and the same VIN reads 0 under another user, so counts
        // are kept separate for each user and VIN.
        assertEquals(0, OfflineUsageCounter.of("LDB00000000000002").getUseCount());
        AccountCache.getInstance().setUserId("other-user");
        assertEquals(0, OfflineUsageCounter.of("LDB00000000000001").getUseCount());

        // The database is opened read-only by its file name in the app's files directory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                new File(context.getFilesDir(), "quariria_secure_key.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.query("OfflineUsage", new String[]{"vin", "offlineUseNum"}, null, null, null, null, null);
        assertTrue(rows.moveToFirst());
        // Only one row exists, so the reads for the other VIN and the other user wrote nothing.
        assertEquals(1, rows.getCount());
        // The stored VIN does not contain its plain prefix, and the stored count is not "1", so
        // neither value is stored in plain form.
        assertFalse(rows.getString(0).contains("LDB"));
        assertFalse("1".equals(rows.getString(1)));
        rows.close();
        db.close();
    }
}
