package com.quariria.key.components.dependence.database;

/**
 * Opens a {@link SQLiteDB} for a configuration.
 */
public final class SQLiteDBFactory {

    private SQLiteDBFactory() {
    }

    public static SQLiteDB createSQLiteDB(SQLiteDBConfig config) {
        return new SQLiteDB(config);
    }
}
