package com.quariria.key.components.dependence.database.listener;

import android.database.sqlite.SQLiteDatabase;

/**
 * Called when the database file is created or opened with a newer version.
 */
public interface IDBListener {

    void onDbCreateHandler(SQLiteDatabase database);

    void onUpgradeHandler(SQLiteDatabase database, int currentVersion, int newVersion);
}
