/*
 * Moves CarEntity objects between Java and the SQLite table car_entity through Room's adapter and
 * statement classes. On the write side, an entity's getters feed the numbered placeholders of a
 * prepared statement: each text value is bound as a string or as NULL, and each of the two
 * booleans as 1 or 0. On the read side, columns are found by name in a cursor and passed to the
 * entity's setters, and an integer becomes a boolean again by testing for non-zero. The adapters
 * held in fields and the shared delete-all statement are built once in the constructor against one
 * RoomDatabase and reused by each call. Each read builds its own query object and runs it lazily
 * inside an RxJava Maybe.
 */
package com.quariria.fundrive.datasource.db.car;

import android.arch.persistence.db.SupportSQLiteStatement;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.quariria.fundrive.datasource.network.entity.CarEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Database access for table car_entity. Writes cover insert with replace, update and delete keyed
 * by vinNo, and deleting every row. Reads return all rows or the first row with a given vinNo.
 * Each write runs between `__db.beginTransaction()` and `__db.endTransaction()`, with
 * `__db.setTransactionSuccessful()` called only after the write returned normally.
 */
@SuppressWarnings("unchecked")
public class CarDaoImpl implements CarDao {
    /**
     * The database every statement here runs against and whose transaction calls bracket each
     * write; the constructor hands this same instance to every adapter and statement it builds.
     */
    private final RoomDatabase __db;

    /**
     * Used by insertCars; Room calls its bind() once per entity and executes the insert after each
     * bind, so a list of n entities runs the statement n times inside the caller's transaction.
     */
    private final EntityInsertionAdapter<CarEntity> __insertionAdapterOfCarEntity;

    /**
     * Runs a DELETE keyed on the entity's vinNo; only that one field of the entity is read when
     * binding, so the other fields have no effect on which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<CarEntity> __deletionAdapterOfCarEntity;

    /**
     * Runs UPDATE OR ABORT over all 29 columns, matching the row by the entity's own vinNo; used
     * by updateCarRecords.
     */
    private final EntityDeletionOrUpdateAdapter<CarEntity> __updateAdapterOfCarEntity;

    /**
     * A single compiled statement reused across calls instead of being compiled each time; its
     * text has no WHERE clause, so executing it removes every row of the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCars;

    /**
     * Only the SQL text and the binding rules are set up here; no SQL runs until one of the DAO
     * methods below calls an adapter or the shared statement.
     */
    public CarDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Room's base class owns the statement handling and asks this subclass for two things:
        // createQuery() for the SQL text and bind() to fill the placeholders from one entity.
        this.__insertionAdapterOfCarEntity = new EntityInsertionAdapter<CarEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that collides with an existing row on a unique or
                // primary-key constraint of the table makes SQLite delete the old row and insert
                // this one, so the insert overwrites rather than fails. The order of column names
                // here fixes the placeholder numbers used in bind(): the Nth name pairs with index N.
                return "INSERT OR REPLACE INTO `car_entity`(`vcId`,`vmiId`,`vmiMarketName`,`controlContent`,`personalizedSetInfo`,`bleSettingInfo`,`vinNo`,`venNo`,`licenseNo`,`bleMacAddress`,`vmiNo`,`tboxSN`,`purchaseDate`,`ownerMobileNo`,`owner`,`shareKeys`,`status`,`startDate`,`endDate`,`vehConfig`,`keyStatus`,`keyId`,`kpre`,`cmdConfig`,`controlItemInfo`,`commandExcuteResult`,`vimMarketName`,`electricCar`,`isSupportReadVin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one entity into the 29 placeholders of createQuery(), counting from 1, in the column
            // order of the SQL text. Adding, removing or reordering a column needs the same change
            // in createQuery(), in the update adapter and in both read methods. Otherwise values land in the
            // wrong column without any error.
            @Override
            public void bind(SupportSQLiteStatement stmt, CarEntity value) {
                // Each nullable text field follows this shape: a Java null becomes SQL NULL
                // through bindNull, and any other value is stored as text, so a null field is
                // stored as NULL rather than as the four-letter string "null".
                if (value.getVcId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The index is the 1-based position of the column in createQuery()'s list:
                    // vcId is the first column, so it takes index 1.
                    stmt.bindString(1, value.getVcId());
                }
                if (value.getVmiId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVmiId());
                }
                if (value.getVmiMarketName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getVmiMarketName());
                }
                if (value.getControlContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getControlContent());
                }
                if (value.getPersonalizedSetInfo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPersonalizedSetInfo());
                }
                if (value.getBleSettingInfo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBleSettingInfo());
                }
                // vinNo, at index 7, is the column that every WHERE clause in this class matches
                // on, so the value stored here decides which later delete, update or lookup
                // reaches this row.
                if (value.getVinNo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getVinNo());
                }
                if (value.getVenNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVenNo());
                }
                if (value.getLicenseNo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLicenseNo());
                }
                if (value.getBleMacAddress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBleMacAddress());
                }
                if (value.getVmiNo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVmiNo());
                }
                if (value.getTboxSN() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTboxSN());
                }
                // Dates are bound as plain strings with no conversion, so whatever text format the
                // entity holds is exactly what is stored and what the read methods hand back.
                if (value.getPurchaseDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPurchaseDate());
                }
                if (value.getOwnerMobileNo() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOwnerMobileNo());
                }
                // owner is a primitive boolean, so it has no null case: true is stored as 1 and
                // false as 0, and the read methods map any non-zero value back to true.
                final int _tmp;
                _tmp = value.isOwner() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.getShareKeys() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareKeys());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStatus());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getEndDate());
                }
                if (value.getVehConfig() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVehConfig());
                }
                if (value.getKeyStatus() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getKeyStatus());
                }
                if (value.getKeyId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getKeyId());
                }
                if (value.getKpre() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getKpre());
                }
                if (value.getCmdConfig() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCmdConfig());
                }
                if (value.getControlItemInfo() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getControlItemInfo());
                }
                if (value.getCommandExcuteResult() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getCommandExcuteResult());
                }
                if (value.getVimMarketName() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getVimMarketName());
                }
                // electricCar is a String on the entity rather than a boolean, so it follows the
                // null-or-text pattern instead of the 1/0 encoding used for owner and
                // isSupportReadVin.
                if (value.getElectricCar() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getElectricCar());
                }
                // The same 1/0 encoding for isSupportReadVin, which fills the 29th and last
                // placeholder of the insert; the update statement differs by taking a 30th value
                // for its WHERE clause.
                final int _tmp_1;
                _tmp_1 = value.isSupportReadVin() ? 1 : 0;
                stmt.bindLong(29, _tmp_1);
            }
        };
        new EntityInsertionAdapter<CarEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `car_entity`(`vcId`,`vmiId`,`vmiMarketName`,`controlContent`,`personalizedSetInfo`,`bleSettingInfo`,`vinNo`,`venNo`,`licenseNo`,`bleMacAddress`,`vmiNo`,`tboxSN`,`purchaseDate`,`ownerMobileNo`,`owner`,`shareKeys`,`status`,`startDate`,`endDate`,`vehConfig`,`keyStatus`,`keyId`,`kpre`,`cmdConfig`,`controlItemInfo`,`commandExcuteResult`,`vimMarketName`,`electricCar`,`isSupportReadVin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarEntity value) {
                if (value.getVcId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVcId());
                }
                if (value.getVmiId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVmiId());
                }
                if (value.getVmiMarketName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getVmiMarketName());
                }
                if (value.getControlContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getControlContent());
                }
                if (value.getPersonalizedSetInfo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPersonalizedSetInfo());
                }
                if (value.getBleSettingInfo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBleSettingInfo());
                }
                if (value.getVinNo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getVinNo());
                }
                if (value.getVenNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVenNo());
                }
                if (value.getLicenseNo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLicenseNo());
                }
                if (value.getBleMacAddress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBleMacAddress());
                }
                if (value.getVmiNo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVmiNo());
                }
                if (value.getTboxSN() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTboxSN());
                }
                if (value.getPurchaseDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPurchaseDate());
                }
                if (value.getOwnerMobileNo() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOwnerMobileNo());
                }
                final int _tmp;
                _tmp = value.isOwner() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.getShareKeys() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareKeys());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStatus());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getEndDate());
                }
                if (value.getVehConfig() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVehConfig());
                }
                if (value.getKeyStatus() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getKeyStatus());
                }
                if (value.getKeyId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getKeyId());
                }
                if (value.getKpre() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getKpre());
                }
                if (value.getCmdConfig() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCmdConfig());
                }
                if (value.getControlItemInfo() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getControlItemInfo());
                }
                if (value.getCommandExcuteResult() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getCommandExcuteResult());
                }
                if (value.getVimMarketName() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getVimMarketName());
                }
                if (value.getElectricCar() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getElectricCar());
                }
                final int _tmp_1;
                _tmp_1 = value.isSupportReadVin() ? 1 : 0;
                stmt.bindLong(29, _tmp_1);
            }
        };
        // The SQL matches rows by vinNo alone, so bind() fills its single placeholder from
        // getVinNo() and ignores every other field of the entity.
        this.__deletionAdapterOfCarEntity = new EntityDeletionOrUpdateAdapter<CarEntity>(__db) {
            @Override
            public String createQuery() {
                // In SQL, vinNo = NULL is never true, so an entity whose vinNo is null removes no
                // row and the statement reports 0 affected rows.
                return "DELETE FROM `car_entity` WHERE `vinNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarEntity value) {
                if (value.getVinNo() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVinNo());
                }
            }
        };
        // OR ABORT makes SQLite undo this one statement when it would break a table constraint,
        // and the failure reaches the caller as an exception from the adapter call instead of a
        // silent skip.
        this.__updateAdapterOfCarEntity = new EntityDeletionOrUpdateAdapter<CarEntity>(__db) {
            @Override
            public String createQuery() {
                // vinNo appears both as a SET target and in the WHERE clause, and both take the
                // same getter's value, so an update rewrites vinNo with the value it already has
                // and cannot move a row to a different vinNo.
                return "UPDATE OR ABORT `car_entity` SET `vcId` = ?,`vmiId` = ?,`vmiMarketName` = ?,`controlContent` = ?,`personalizedSetInfo` = ?,`bleSettingInfo` = ?,`vinNo` = ?,`venNo` = ?,`licenseNo` = ?,`bleMacAddress` = ?,`vmiNo` = ?,`tboxSN` = ?,`purchaseDate` = ?,`ownerMobileNo` = ?,`owner` = ?,`shareKeys` = ?,`status` = ?,`startDate` = ?,`endDate` = ?,`vehConfig` = ?,`keyStatus` = ?,`keyId` = ?,`kpre` = ?,`cmdConfig` = ?,`controlItemInfo` = ?,`commandExcuteResult` = ?,`vimMarketName` = ?,`electricCar` = ?,`isSupportReadVin` = ? WHERE `vinNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarEntity value) {
                // Indexes 1 to 29 here follow the SET list in the same order as the insert's
                // column list, so each branch has the same shape as in the insertion adapter's
                // bind().
                if (value.getVcId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVcId());
                }
                if (value.getVmiId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVmiId());
                }
                if (value.getVmiMarketName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getVmiMarketName());
                }
                if (value.getControlContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getControlContent());
                }
                if (value.getPersonalizedSetInfo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPersonalizedSetInfo());
                }
                if (value.getBleSettingInfo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBleSettingInfo());
                }
                // vinNo is bound here as a SET value; the same getter is read again for index 30,
                // the WHERE key.
                if (value.getVinNo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getVinNo());
                }
                if (value.getVenNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVenNo());
                }
                if (value.getLicenseNo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLicenseNo());
                }
                if (value.getBleMacAddress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBleMacAddress());
                }
                if (value.getVmiNo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVmiNo());
                }
                if (value.getTboxSN() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTboxSN());
                }
                if (value.getPurchaseDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPurchaseDate());
                }
                if (value.getOwnerMobileNo() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOwnerMobileNo());
                }
                // owner goes in as 1 or 0, exactly as on the insert path, so rows written by
                // either statement read back the same way.
                final int _tmp;
                _tmp = value.isOwner() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.getShareKeys() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareKeys());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStatus());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getEndDate());
                }
                if (value.getVehConfig() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVehConfig());
                }
                if (value.getKeyStatus() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getKeyStatus());
                }
                if (value.getKeyId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getKeyId());
                }
                if (value.getKpre() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getKpre());
                }
                if (value.getCmdConfig() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCmdConfig());
                }
                if (value.getControlItemInfo() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getControlItemInfo());
                }
                if (value.getCommandExcuteResult() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getCommandExcuteResult());
                }
                if (value.getVimMarketName() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getVimMarketName());
                }
                if (value.getElectricCar() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getElectricCar());
                }
                final int _tmp_1;
                _tmp_1 = value.isSupportReadVin() ? 1 : 0;
                stmt.bindLong(29, _tmp_1);
                // Index 30 is the WHERE key. Example: an entity with vinNo "V1" changes only rows
                // whose vinNo is "V1"; if no such row exists nothing changes and this entity adds
                // 0 to the count, and a null vinNo also matches nothing.
                if (value.getVinNo() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getVinNo());
                }
            }
        };
        // Room's SharedSQLiteStatement hands out one compiled copy while it is free and builds a
        // fresh one if that copy is already taken, which is why every acquire must be paired with
        // a release.
        this.__preparedStmtOfDeleteAllCars = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause and no placeholders: every row of car_entity is removed, while
                // the table and its columns stay.
                final String _query = "DELETE FROM car_entity";
                return _query;
            }
        };
    }

    @Override
    public int deleteAllCars() {
        // `_stmt` is taken before `__db.beginTransaction()` and handed back with
        // `__preparedStmtOfDeleteAllCars.release(_stmt)` in the finally block, so it is returned
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCars.acquire();
        __db.beginTransaction();
        try {
            // `__db.setTransactionSuccessful()` is reached only if executeUpdateDelete returns
            // normally, while `__db.endTransaction()` runs on every path, including an exception.
            // The count returned is whatever executeUpdateDelete yields.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // The number of rows removed: 0 on an empty table, 3 if the table held three rows.
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCars.release(_stmt);
        }
    }

    @Override
    public List<Long> insertCars(final List<CarEntity> carRecords) {
        // Same pattern as deleteAllCars: `__db.setTransactionSuccessful()` is reached only when the
        // adapter call returns normally, and `__db.endTransaction()` runs in finally. The returned
        // list comes straight from `__insertionAdapterOfCarEntity.insertAndReturnIdsList`, with no
        // change here.
        __db.beginTransaction();
        try {
            // Room returns one rowid per entity in list order, so position i of the result belongs
            // to element i of carRecords; an exception on any element leaves the loop at that
            // element.
            List<Long> _result = __insertionAdapterOfCarEntity.insertAndReturnIdsList(carRecords);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs even when an insert throws; because the successful mark was never set, the rows
            // already inserted by this call are rolled back together.
            __db.endTransaction();
        }
    }

    @Override
    public int updateCarRecord(final CarEntity carRecord) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfCarEntity.handle(carRecord);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateCarRecords(CarEntity... carRecords) {
        int _total = 0;
        // Each entity in the varargs array is matched by its own vinNo through the update adapter.
        // `__db.setTransactionSuccessful()` is reached only after the adapter call returns, and
        // `__db.endTransaction()` runs on every path.
        __db.beginTransaction();
        try {
            // handleMultiple adds up the rows changed by each entity's update. Example: three
            // entities, two of whose vinNo values match one row each, give a total of 2; an empty
            // array leaves the total at 0.
            _total +=__updateAdapterOfCarEntity.handleMultiple(carRecords);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            // If any single update throws, the successful mark was never set, so the updates
            // already applied earlier in the same array are rolled back as well.
            __db.endTransaction();
        }
    }

    @Override
    public Maybe<List<CarEntity>> getAllCars() {
        // Selecting every column with * means the mapping below has to find columns by name rather
        // than rely on their position in the result.
        final String _sql = "SELECT * FROM car_entity";
        // The 0 is the number of bind arguments; this query takes none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Maybe.fromCallable runs call() on each subscription rather than here, so each subscriber
        // reads the table as it is at subscription time, on the thread that runs that
        // subscription.
        return Maybe.fromCallable(new Callable<List<CarEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<CarEntity> call() throws Exception {
                // The query runs synchronously against __db, with no transaction opened for this
                // read.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // All 29 indexes are resolved before the loop, so a missing column throws
                    // IllegalArgumentException before any entity is built, and the Maybe signals
                    // that as an error.
                    final int _cursorIndexOfVcId = _cursor.getColumnIndexOrThrow("vcId");
                    final int _cursorIndexOfVmiId = _cursor.getColumnIndexOrThrow("vmiId");
                    final int _cursorIndexOfVmiMarketName = _cursor.getColumnIndexOrThrow("vmiMarketName");
                    final int _cursorIndexOfControlContent = _cursor.getColumnIndexOrThrow("controlContent");
                    final int _cursorIndexOfPersonalizedSetInfo = _cursor.getColumnIndexOrThrow("personalizedSetInfo");
                    final int _cursorIndexOfBleSettingInfo = _cursor.getColumnIndexOrThrow("bleSettingInfo");
                    final int _cursorIndexOfVinNo = _cursor.getColumnIndexOrThrow("vinNo");
                    final int _cursorIndexOfVenNo = _cursor.getColumnIndexOrThrow("venNo");
                    final int _cursorIndexOfLicenseNo = _cursor.getColumnIndexOrThrow("licenseNo");
                    final int _cursorIndexOfBleMacAddress = _cursor.getColumnIndexOrThrow("bleMacAddress");
                    final int _cursorIndexOfVmiNo = _cursor.getColumnIndexOrThrow("vmiNo");
                    final int _cursorIndexOfTboxSN = _cursor.getColumnIndexOrThrow("tboxSN");
                    final int _cursorIndexOfPurchaseDate = _cursor.getColumnIndexOrThrow("purchaseDate");
                    final int _cursorIndexOfOwnerMobileNo = _cursor.getColumnIndexOrThrow("ownerMobileNo");
                    // owner is looked up like the text columns; only the way its value is read
                    // later differs.
                    final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
                    final int _cursorIndexOfShareKeys = _cursor.getColumnIndexOrThrow("shareKeys");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
                    final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
                    final int _cursorIndexOfVehConfig = _cursor.getColumnIndexOrThrow("vehConfig");
                    final int _cursorIndexOfKeyStatus = _cursor.getColumnIndexOrThrow("keyStatus");
                    final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("keyId");
                    final int _cursorIndexOfKpre = _cursor.getColumnIndexOrThrow("kpre");
                    final int _cursorIndexOfCmdConfig = _cursor.getColumnIndexOrThrow("cmdConfig");
                    final int _cursorIndexOfControlItemInfo = _cursor.getColumnIndexOrThrow("controlItemInfo");
                    final int _cursorIndexOfCommandExcuteResult = _cursor.getColumnIndexOrThrow("commandExcuteResult");
                    final int _cursorIndexOfVimMarketName = _cursor.getColumnIndexOrThrow("vimMarketName");
                    final int _cursorIndexOfElectricCar = _cursor.getColumnIndexOrThrow("electricCar");
                    final int _cursorIndexOfIsSupportReadVin = _cursor.getColumnIndexOrThrow("isSupportReadVin");
                    // Sized to the row count so the list does not grow while rows are added; an
                    // empty table gives an empty list.
                    final List<CarEntity> _result = new ArrayList<CarEntity>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row 0, and the loop stops once it has passed the last row.
                    while (_cursor.moveToNext()) {
                        final CarEntity _item;
                        // One new object per row, filled only through setters, so the mapping
                        // relies on CarEntity having a no-argument constructor.
                        _item = new CarEntity();
                        final String _tmpVcId;
                        // Each text column goes straight from getString into the matching setter
                        // with no conversion, mirroring the string binding used when writing.
                        _tmpVcId = _cursor.getString(_cursorIndexOfVcId);
                        _item.setVcId(_tmpVcId);
                        final String _tmpVmiId;
                        _tmpVmiId = _cursor.getString(_cursorIndexOfVmiId);
                        _item.setVmiId(_tmpVmiId);
                        final String _tmpVmiMarketName;
                        _tmpVmiMarketName = _cursor.getString(_cursorIndexOfVmiMarketName);
                        _item.setVmiMarketName(_tmpVmiMarketName);
                        final String _tmpControlContent;
                        _tmpControlContent = _cursor.getString(_cursorIndexOfControlContent);
                        _item.setControlContent(_tmpControlContent);
                        final String _tmpPersonalizedSetInfo;
                        _tmpPersonalizedSetInfo = _cursor.getString(_cursorIndexOfPersonalizedSetInfo);
                        _item.setPersonalizedSetInfo(_tmpPersonalizedSetInfo);
                        final String _tmpBleSettingInfo;
                        _tmpBleSettingInfo = _cursor.getString(_cursorIndexOfBleSettingInfo);
                        _item.setBleSettingInfo(_tmpBleSettingInfo);
                        final String _tmpVinNo;
                        _tmpVinNo = _cursor.getString(_cursorIndexOfVinNo);
                        _item.setVinNo(_tmpVinNo);
                        final String _tmpVenNo;
                        _tmpVenNo = _cursor.getString(_cursorIndexOfVenNo);
                        _item.setVenNo(_tmpVenNo);
                        final String _tmpLicenseNo;
                        _tmpLicenseNo = _cursor.getString(_cursorIndexOfLicenseNo);
                        _item.setLicenseNo(_tmpLicenseNo);
                        final String _tmpBleMacAddress;
                        _tmpBleMacAddress = _cursor.getString(_cursorIndexOfBleMacAddress);
                        _item.setBleMacAddress(_tmpBleMacAddress);
                        final String _tmpVmiNo;
                        _tmpVmiNo = _cursor.getString(_cursorIndexOfVmiNo);
                        _item.setVmiNo(_tmpVmiNo);
                        final String _tmpTboxSN;
                        _tmpTboxSN = _cursor.getString(_cursorIndexOfTboxSN);
                        _item.setTboxSN(_tmpTboxSN);
                        final String _tmpPurchaseDate;
                        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
                        _item.setPurchaseDate(_tmpPurchaseDate);
                        final String _tmpOwnerMobileNo;
                        _tmpOwnerMobileNo = _cursor.getString(_cursorIndexOfOwnerMobileNo);
                        _item.setOwnerMobileNo(_tmpOwnerMobileNo);
                        // The owner column is read as an int and any non-zero value becomes true:
                        // a stored 1 gives true, a stored 0 gives false.
                        final boolean _tmpOwner;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfOwner);
                        _tmpOwner = _tmp != 0;
                        _item.setOwner(_tmpOwner);
                        final String _tmpShareKeys;
                        _tmpShareKeys = _cursor.getString(_cursorIndexOfShareKeys);
                        _item.setShareKeys(_tmpShareKeys);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        _item.setStartDate(_tmpStartDate);
                        final String _tmpEndDate;
                        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                        _item.setEndDate(_tmpEndDate);
                        final String _tmpVehConfig;
                        _tmpVehConfig = _cursor.getString(_cursorIndexOfVehConfig);
                        _item.setVehConfig(_tmpVehConfig);
                        final String _tmpKeyStatus;
                        _tmpKeyStatus = _cursor.getString(_cursorIndexOfKeyStatus);
                        _item.setKeyStatus(_tmpKeyStatus);
                        final String _tmpKeyId;
                        _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
                        _item.setKeyId(_tmpKeyId);
                        final String _tmpKpre;
                        _tmpKpre = _cursor.getString(_cursorIndexOfKpre);
                        _item.setKpre(_tmpKpre);
                        final String _tmpCmdConfig;
                        _tmpCmdConfig = _cursor.getString(_cursorIndexOfCmdConfig);
                        _item.setCmdConfig(_tmpCmdConfig);
                        final String _tmpControlItemInfo;
                        _tmpControlItemInfo = _cursor.getString(_cursorIndexOfControlItemInfo);
                        _item.setControlItemInfo(_tmpControlItemInfo);
                        final String _tmpCommandExcuteResult;
                        _tmpCommandExcuteResult = _cursor.getString(_cursorIndexOfCommandExcuteResult);
                        _item.setCommandExcuteResult(_tmpCommandExcuteResult);
                        final String _tmpVimMarketName;
                        _tmpVimMarketName = _cursor.getString(_cursorIndexOfVimMarketName);
                        _item.setVimMarketName(_tmpVimMarketName);
                        final String _tmpElectricCar;
                        // electricCar comes back as text, matching how it is written, not as a
                        // boolean.
                        _tmpElectricCar = _cursor.getString(_cursorIndexOfElectricCar);
                        _item.setElectricCar(_tmpElectricCar);
                        // The same non-zero test for isSupportReadVin, matching the 1 or 0 the
                        // writers store.
                        final boolean _tmpIsSupportReadVin;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupportReadVin);
                        _tmpIsSupportReadVin = _tmp_1 != 0;
                        // The column is named isSupportReadVin while the setter is
                        // setSupportReadVin, and only this line links them, so renaming either
                        // side means editing it here and again in getCarByVin.
                        _item.setSupportReadVin(_tmpIsSupportReadVin);
                        _result.add(_item);
                    }
                    // The list is never null, so when the query succeeds the Maybe always emits a
                    // value, even if that value is an empty list.
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a setter
                    // throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Maybe<CarEntity> getCarByVin(final String vin) {
        // Only the first matching row is used below, so if several rows share a vinNo, the rest
        // are ignored.
        final String _sql = "SELECT * FROM car_entity WHERE vinNo = ?";
        // One bind argument, for the single vinNo placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholders count from 1, so the only argument goes at index 1.
        int _argIndex = 1;
        // A null vin is bound as SQL NULL; since vinNo = NULL is never true in SQL, such a lookup
        // finds no row and the Maybe completes without a value.
        if (vin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, vin);
        }
        // The argument was bound above, when this method was called, so every subscription to the
        // returned Maybe repeats the same lookup with the same vin.
        return Maybe.fromCallable(new Callable<CarEntity>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public CarEntity call() throws Exception {
                // The query first runs here, inside call(), when the Maybe is subscribed, not when
                // getCarByVin returns.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // As in getAllCars, every column index is resolved before the row is read, so
                    // a missing column throws before moveToFirst is reached.
                    final int _cursorIndexOfVcId = _cursor.getColumnIndexOrThrow("vcId");
                    final int _cursorIndexOfVmiId = _cursor.getColumnIndexOrThrow("vmiId");
                    final int _cursorIndexOfVmiMarketName = _cursor.getColumnIndexOrThrow("vmiMarketName");
                    final int _cursorIndexOfControlContent = _cursor.getColumnIndexOrThrow("controlContent");
                    final int _cursorIndexOfPersonalizedSetInfo = _cursor.getColumnIndexOrThrow("personalizedSetInfo");
                    final int _cursorIndexOfBleSettingInfo = _cursor.getColumnIndexOrThrow("bleSettingInfo");
                    final int _cursorIndexOfVinNo = _cursor.getColumnIndexOrThrow("vinNo");
                    final int _cursorIndexOfVenNo = _cursor.getColumnIndexOrThrow("venNo");
                    final int _cursorIndexOfLicenseNo = _cursor.getColumnIndexOrThrow("licenseNo");
                    final int _cursorIndexOfBleMacAddress = _cursor.getColumnIndexOrThrow("bleMacAddress");
                    final int _cursorIndexOfVmiNo = _cursor.getColumnIndexOrThrow("vmiNo");
                    final int _cursorIndexOfTboxSN = _cursor.getColumnIndexOrThrow("tboxSN");
                    final int _cursorIndexOfPurchaseDate = _cursor.getColumnIndexOrThrow("purchaseDate");
                    final int _cursorIndexOfOwnerMobileNo = _cursor.getColumnIndexOrThrow("ownerMobileNo");
                    final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
                    final int _cursorIndexOfShareKeys = _cursor.getColumnIndexOrThrow("shareKeys");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
                    final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
                    final int _cursorIndexOfVehConfig = _cursor.getColumnIndexOrThrow("vehConfig");
                    final int _cursorIndexOfKeyStatus = _cursor.getColumnIndexOrThrow("keyStatus");
                    final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("keyId");
                    final int _cursorIndexOfKpre = _cursor.getColumnIndexOrThrow("kpre");
                    final int _cursorIndexOfCmdConfig = _cursor.getColumnIndexOrThrow("cmdConfig");
                    final int _cursorIndexOfControlItemInfo = _cursor.getColumnIndexOrThrow("controlItemInfo");
                    final int _cursorIndexOfCommandExcuteResult = _cursor.getColumnIndexOrThrow("commandExcuteResult");
                    final int _cursorIndexOfVimMarketName = _cursor.getColumnIndexOrThrow("vimMarketName");
                    final int _cursorIndexOfElectricCar = _cursor.getColumnIndexOrThrow("electricCar");
                    final int _cursorIndexOfIsSupportReadVin = _cursor.getColumnIndexOrThrow("isSupportReadVin");
                    // Declared final and assigned on both branches, so the compiler checks that
                    // exactly one outcome, an entity or null, is chosen.
                    final CarEntity _result;
                    // moveToFirst is false when the cursor holds no rows, which sends control to
                    // the null branch.
                    if(_cursor.moveToFirst()) {
                        // Filled field by field the same way as each row in getAllCars, so a
                        // change to the column mapping there must be repeated here.
                        _result = new CarEntity();
                        final String _tmpVcId;
                        _tmpVcId = _cursor.getString(_cursorIndexOfVcId);
                        _result.setVcId(_tmpVcId);
                        final String _tmpVmiId;
                        _tmpVmiId = _cursor.getString(_cursorIndexOfVmiId);
                        _result.setVmiId(_tmpVmiId);
                        final String _tmpVmiMarketName;
                        _tmpVmiMarketName = _cursor.getString(_cursorIndexOfVmiMarketName);
                        _result.setVmiMarketName(_tmpVmiMarketName);
                        final String _tmpControlContent;
                        _tmpControlContent = _cursor.getString(_cursorIndexOfControlContent);
                        _result.setControlContent(_tmpControlContent);
                        final String _tmpPersonalizedSetInfo;
                        _tmpPersonalizedSetInfo = _cursor.getString(_cursorIndexOfPersonalizedSetInfo);
                        _result.setPersonalizedSetInfo(_tmpPersonalizedSetInfo);
                        final String _tmpBleSettingInfo;
                        _tmpBleSettingInfo = _cursor.getString(_cursorIndexOfBleSettingInfo);
                        _result.setBleSettingInfo(_tmpBleSettingInfo);
                        final String _tmpVinNo;
                        _tmpVinNo = _cursor.getString(_cursorIndexOfVinNo);
                        _result.setVinNo(_tmpVinNo);
                        final String _tmpVenNo;
                        _tmpVenNo = _cursor.getString(_cursorIndexOfVenNo);
                        _result.setVenNo(_tmpVenNo);
                        final String _tmpLicenseNo;
                        _tmpLicenseNo = _cursor.getString(_cursorIndexOfLicenseNo);
                        _result.setLicenseNo(_tmpLicenseNo);
                        final String _tmpBleMacAddress;
                        _tmpBleMacAddress = _cursor.getString(_cursorIndexOfBleMacAddress);
                        _result.setBleMacAddress(_tmpBleMacAddress);
                        final String _tmpVmiNo;
                        _tmpVmiNo = _cursor.getString(_cursorIndexOfVmiNo);
                        _result.setVmiNo(_tmpVmiNo);
                        final String _tmpTboxSN;
                        _tmpTboxSN = _cursor.getString(_cursorIndexOfTboxSN);
                        _result.setTboxSN(_tmpTboxSN);
                        final String _tmpPurchaseDate;
                        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
                        _result.setPurchaseDate(_tmpPurchaseDate);
                        final String _tmpOwnerMobileNo;
                        _tmpOwnerMobileNo = _cursor.getString(_cursorIndexOfOwnerMobileNo);
                        _result.setOwnerMobileNo(_tmpOwnerMobileNo);
                        // The same non-zero test as in getAllCars: a stored 1 sets owner to true.
                        final boolean _tmpOwner;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfOwner);
                        _tmpOwner = _tmp != 0;
                        _result.setOwner(_tmpOwner);
                        final String _tmpShareKeys;
                        _tmpShareKeys = _cursor.getString(_cursorIndexOfShareKeys);
                        _result.setShareKeys(_tmpShareKeys);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        _result.setStartDate(_tmpStartDate);
                        final String _tmpEndDate;
                        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                        _result.setEndDate(_tmpEndDate);
                        final String _tmpVehConfig;
                        _tmpVehConfig = _cursor.getString(_cursorIndexOfVehConfig);
                        _result.setVehConfig(_tmpVehConfig);
                        final String _tmpKeyStatus;
                        _tmpKeyStatus = _cursor.getString(_cursorIndexOfKeyStatus);
                        _result.setKeyStatus(_tmpKeyStatus);
                        final String _tmpKeyId;
                        _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
                        _result.setKeyId(_tmpKeyId);
                        final String _tmpKpre;
                        _tmpKpre = _cursor.getString(_cursorIndexOfKpre);
                        _result.setKpre(_tmpKpre);
                        final String _tmpCmdConfig;
                        _tmpCmdConfig = _cursor.getString(_cursorIndexOfCmdConfig);
                        _result.setCmdConfig(_tmpCmdConfig);
                        final String _tmpControlItemInfo;
                        _tmpControlItemInfo = _cursor.getString(_cursorIndexOfControlItemInfo);
                        _result.setControlItemInfo(_tmpControlItemInfo);
                        final String _tmpCommandExcuteResult;
                        _tmpCommandExcuteResult = _cursor.getString(_cursorIndexOfCommandExcuteResult);
                        _result.setCommandExcuteResult(_tmpCommandExcuteResult);
                        final String _tmpVimMarketName;
                        _tmpVimMarketName = _cursor.getString(_cursorIndexOfVimMarketName);
                        _result.setVimMarketName(_tmpVimMarketName);
                        final String _tmpElectricCar;
                        _tmpElectricCar = _cursor.getString(_cursorIndexOfElectricCar);
                        _result.setElectricCar(_tmpElectricCar);
                        final boolean _tmpIsSupportReadVin;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupportReadVin);
                        _tmpIsSupportReadVin = _tmp_1 != 0;
                        _result.setSupportReadVin(_tmpIsSupportReadVin);
                    } else {
                        // No row had that vinNo.
                        _result = null;
                    }
                    // In RxJava 2, a null returned from the callable of Maybe.fromCallable makes
                    // the Maybe complete without a value instead of failing, so callers see "not
                    // found" as an empty completion.
                    return _result;
                } finally {
                    // Closed on every path, including when no row matched and when a column lookup
                    // threw.
                    _cursor.close();
                }
            }
        });
    }
}
