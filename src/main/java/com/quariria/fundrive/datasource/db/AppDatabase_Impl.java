/*
 * Implements the app's Room database over one table, car_entity. createOpenHelper sets up a
 * RoomOpenHelper delegate at schema version 7 that creates, drops and validates that table and
 * stores an identity hash in room_master_table. createInvalidationTracker watches the same table
 * for changes. When the database opens, onOpen stores the open handle and starts change tracking
 * before any registered callbacks run. carDao hands out one shared CarDaoImpl bound to this
 * database.
 */
package com.quariria.fundrive.datasource.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.quariria.fundrive.datasource.db.car.CarDao;
import com.quariria.fundrive.datasource.db.car.CarDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that a CarDaoImpl written inside the lock in carDao is fully visible to threads
     * that read it on the unlocked fast path.
     */
    private volatile CarDao carDaoInstance;

    @Override
    public CarDao carDao() {
        // Once the DAO exists this returns without locking. The second null check inside
        // synchronized(this) stops two threads that both saw null from creating two instances.
        if (carDaoInstance != null) {
            return carDaoInstance;
        } else {
            synchronized (this) {
                if (carDaoInstance == null) {
                    carDaoInstance = new CarDaoImpl(this);
                }
                return carDaoInstance;
            }
        }
    }
    @Override
    public void clearAllTables() {
        // Empties car_entity in one transaction; the schema and room_master_table stay.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Uses the database's own begin and end transaction calls so the invalidation tracker
        // learns of the delete when the transaction ends. Without setTransactionSuccessful the
        // delete would be rolled back.
        super.beginTransaction();
        try {
            _db.execSQL("DELETE FROM `car_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only car_entity is watched, so only observers of that table are notified when writes
        // touch it.
        return new InvalidationTracker(this, "car_entity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // When the version stored in the file differs from 7, Room runs registered migrations and
        // then validateMigration. If no migration covers the step, the destructive fallback set in
        // CarRepository makes Room call dropAllTables and then createAllTables. The first hash
        // passed to RoomOpenHelper must equal the one inserted into room_master_table, or opening
        // fails.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types, NOT NULL flags and the vinNo primary key must match
                // validateMigration exactly. owner and isSupportReadVin are NOT NULL integers
                // because CarEntity keeps them as primitive booleans.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `car_entity` (`vcId` TEXT, `vmiId` TEXT, `vmiMarketName` TEXT, `controlContent` TEXT, `personalizedSetInfo` TEXT, `bleSettingInfo` TEXT, `vinNo` TEXT NOT NULL, `venNo` TEXT, `licenseNo` TEXT, `bleMacAddress` TEXT, `vmiNo` TEXT, `tboxSN` TEXT, `purchaseDate` TEXT, `ownerMobileNo` TEXT, `owner` INTEGER NOT NULL, `shareKeys` TEXT, `status` TEXT, `startDate` TEXT, `endDate` TEXT, `vehConfig` TEXT, `keyStatus` TEXT, `keyId` TEXT, `kpre` TEXT, `cmdConfig` TEXT, `controlItemInfo` TEXT, `commandExcuteResult` TEXT, `vimMarketName` TEXT, `electricCar` TEXT, `isSupportReadVin` INTEGER NOT NULL, PRIMARY KEY(`vinNo`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for the fixed id, so running this again
                // overwrites the hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"54156541a07b7ba048ba4d1ff40c27cc\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only car_entity is dropped. room_master_table survives, and createAllTables then
                // refreshes its row.
                _db.execSQL("DROP TABLE IF EXISTS `car_entity`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was added to the builder, so the loop is
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set before the tracker is initialised and before callbacks run, so both already
                // see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The capacity of 29 is the column count. In each Column the boolean is the NOT
                // NULL flag and the last number is the position in the primary key, where 0 means
                // not part of it; only vinNo has 1.
                final HashMap<String, TableInfo.Column> _columnsCarEntity = new HashMap<String, TableInfo.Column>(29);
                _columnsCarEntity.put("vcId", new TableInfo.Column("vcId", "TEXT", false, 0));
                _columnsCarEntity.put("vmiId", new TableInfo.Column("vmiId", "TEXT", false, 0));
                _columnsCarEntity.put("vmiMarketName", new TableInfo.Column("vmiMarketName", "TEXT", false, 0));
                _columnsCarEntity.put("controlContent", new TableInfo.Column("controlContent", "TEXT", false, 0));
                _columnsCarEntity.put("personalizedSetInfo", new TableInfo.Column("personalizedSetInfo", "TEXT", false, 0));
                _columnsCarEntity.put("bleSettingInfo", new TableInfo.Column("bleSettingInfo", "TEXT", false, 0));
                _columnsCarEntity.put("vinNo", new TableInfo.Column("vinNo", "TEXT", true, 1));
                _columnsCarEntity.put("venNo", new TableInfo.Column("venNo", "TEXT", false, 0));
                _columnsCarEntity.put("licenseNo", new TableInfo.Column("licenseNo", "TEXT", false, 0));
                _columnsCarEntity.put("bleMacAddress", new TableInfo.Column("bleMacAddress", "TEXT", false, 0));
                _columnsCarEntity.put("vmiNo", new TableInfo.Column("vmiNo", "TEXT", false, 0));
                _columnsCarEntity.put("tboxSN", new TableInfo.Column("tboxSN", "TEXT", false, 0));
                _columnsCarEntity.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", false, 0));
                _columnsCarEntity.put("ownerMobileNo", new TableInfo.Column("ownerMobileNo", "TEXT", false, 0));
                _columnsCarEntity.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
                _columnsCarEntity.put("shareKeys", new TableInfo.Column("shareKeys", "TEXT", false, 0));
                _columnsCarEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0));
                _columnsCarEntity.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
                _columnsCarEntity.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0));
                _columnsCarEntity.put("vehConfig", new TableInfo.Column("vehConfig", "TEXT", false, 0));
                _columnsCarEntity.put("keyStatus", new TableInfo.Column("keyStatus", "TEXT", false, 0));
                _columnsCarEntity.put("keyId", new TableInfo.Column("keyId", "TEXT", false, 0));
                _columnsCarEntity.put("kpre", new TableInfo.Column("kpre", "TEXT", false, 0));
                _columnsCarEntity.put("cmdConfig", new TableInfo.Column("cmdConfig", "TEXT", false, 0));
                _columnsCarEntity.put("controlItemInfo", new TableInfo.Column("controlItemInfo", "TEXT", false, 0));
                _columnsCarEntity.put("commandExcuteResult", new TableInfo.Column("commandExcuteResult", "TEXT", false, 0));
                _columnsCarEntity.put("vimMarketName", new TableInfo.Column("vimMarketName", "TEXT", false, 0));
                _columnsCarEntity.put("electricCar", new TableInfo.Column("electricCar", "TEXT", false, 0));
                _columnsCarEntity.put("isSupportReadVin", new TableInfo.Column("isSupportReadVin", "INTEGER", true, 0));
                // Both sets are empty because the table declares no foreign keys or indices. An
                // extra index on disk would make the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCarEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCarEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCarEntity = new TableInfo("car_entity", _columnsCarEntity, _foreignKeysCarEntity, _indicesCarEntity);
                // Reads the layout the migration actually left on disk, so it can be compared with
                // the expected TableInfo.
                final TableInfo _existingCarEntity = TableInfo.read(_db, "car_entity");
                if (!_infoCarEntity.equals(_existingCarEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle car_entity(com.quariria.fundrive.datasource.network.entity.CarEntity).\n"
                            + " Expected:\n" + _infoCarEntity + "\n"
                            + " Found:\n" + _existingCarEntity);
                }
            }
        }, "54156541a07b7ba048ba4d1ff40c27cc", "ac3ec90a78a12d31baa98b244a6c38eb");
        // The platform helper receives the context, the file name and the RoomOpenHelper callback,
        // so creating, upgrading and opening the database all go through the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfig.name(configuration.name);
        _sqliteConfig.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    }
}
