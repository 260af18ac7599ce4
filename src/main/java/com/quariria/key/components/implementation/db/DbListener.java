package com.quariria.key.components.implementation.db;

import android.database.sqlite.SQLiteDatabase;

import com.quariria.key.components.dependence.database.listener.IDBListener;

/**
 * Both callbacks do nothing, so no tables are created or migrated here.
 */
final class DbListener implements IDBListener {
    @Override
    public final void onDbCreateHandler(SQLiteDatabase database) {

    }

    /**
     * when database be updated , call.
     * @param database this database
     * @param currentVersion current database version
     * @param newVersion new database version
     */
    @Override
    public final void onUpgradeHandler(SQLiteDatabase database, int currentVersion, int newVersion) {

    }
}
