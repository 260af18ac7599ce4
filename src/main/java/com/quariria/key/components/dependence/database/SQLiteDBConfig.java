/*
 * Holds the options SQLiteDB reads once in its constructor: the app context, an optional
 * directory, the file name, the schema version and an optional listener, with setters to change
 * them first.
 */
package com.quariria.key.components.dependence.database;

import android.content.Context;

import com.quariria.key.components.dependence.database.listener.IDBListener;

/**
 * Where and how the database is opened: directory, file name, version and listener.
 */
public final class SQLiteDBConfig {
    /**
     * Empty: the file goes to the app's own database directory.
     */
    public static final String DEFAULT_DB_DIRECTORY_PATH = "";

    private final Context context;
    private String dbDirectoryPath = DEFAULT_DB_DIRECTORY_PATH;
    private String dbName = "sqlite.db";
    /**
     * Raising it makes SQLiteOpenHelper call the listener's upgrade hook when an older file is
     * next opened.
     */
    private int version = 1;
    /**
     * Null means the create and upgrade hooks do nothing.
     */
    private IDBListener dbListener;

    public SQLiteDBConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getDbDirectoryPath() {
        return dbDirectoryPath;
    }

    public void setDbDirectoryPath(String dbDirectoryPath) {
        this.dbDirectoryPath = dbDirectoryPath;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public IDBListener getDbListener() {
        return dbListener;
    }

    public void setDbListener(IDBListener dbListener) {
        this.dbListener = dbListener;
    }
}
