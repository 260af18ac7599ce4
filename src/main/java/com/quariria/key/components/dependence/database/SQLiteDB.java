/*
 * Stores and loads plain beans in SQLite through reflection, one table per bean class. Each public
 * call first lists the class's String fields with columns and makes sure the table exists through
 * table. It then maps those fields to columns: query builds a new bean from a cursor, while save
 * and update turn the bean into ContentValues with values. The helper opens the file only on the
 * first getWritableDatabase, so the listener's create or upgrade hook runs during the first query,
 * save or update. All three public methods are synchronized on the instance, which guards the
 * tables set they share.
 */
package com.quariria.key.components.dependence.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quariria.key.components.dependence.database.listener.IDBListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small object store on SQLite. Each bean class has its own table (named after the class), with
 * one TEXT column per String field; the field {@code objId} is the primary key. A table is made
 * the first time its class is used. Values always travel as bound parameters.
 */
public final class SQLiteDB {
    /**
     * Column every bean must have; it is the table's primary key and the column that query and
     * update match on.
     */
    private static final String ID_FIELD = "objId";

    private final SQLiteOpenHelper helper;
    /**
     * Simple class names whose CREATE TABLE has already run in this instance. A new instance runs
     * the statement again, and IF NOT EXISTS leaves an existing table as it is.
     */
    private final Set<String> tables = new HashSet<>();

    SQLiteDB(SQLiteDBConfig config) {
        String name = config.getDbName();
        // An empty directory leaves the bare file name, which SQLiteOpenHelper places in the app's
        // database directory; otherwise the directory is created first and the full path is
        // passed.
        if (!TextUtils.isEmpty(config.getDbDirectoryPath())) {
            File directory = new File(config.getDbDirectoryPath());
            directory.mkdirs();
            name = new File(directory, name).getPath();
        }
        final IDBListener listener = config.getDbListener();
        // Nothing is opened here; SQLiteOpenHelper rejects a version below 1.
        helper = new SQLiteOpenHelper(config.getContext(), name, null, config.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (listener != null) {
                    listener.onDbCreateHandler(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgradeHandler(db, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * Returns the row whose objId is {@code id}, or null.
     */
    public synchronized <T> T query(Class<T> cls, String id) {
        List<Field> fields = columns(cls);
        SQLiteDatabase db = table(cls, fields);
        String[] names = new String[fields.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = fields.get(i).getName();
        }
        // names and fields share one order, so cursor column i belongs to field i. objId is the
        // primary key, so at most one row matches.
        Cursor cursor = db.query(cls.getSimpleName(), names, ID_FIELD + " = ?", new String[]{id},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The bean class needs a no-argument constructor; reflection failures come out as
            // IllegalStateException.
            T bean = cls.getDeclaredConstructor().newInstance();
            for (int i = 0; i < names.length; i++) {
                fields.get(i).set(bean, cursor.getString(i));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs on the early null return too, and after an exception.
            cursor.close();
        }
    }

    /**
     * Inserts the bean; returns its row id, or -1 when the row could not be written.
     */
    public synchronized long save(Object bean) {
        List<Field> fields = columns(bean.getClass());
        // A bean whose objId already has a row breaks the primary key, so insert returns -1
        // instead of replacing the row.
        return table(bean.getClass(), fields).insert(bean.getClass().getSimpleName(), null,
                values(bean, fields));
    }

    /**
     * Writes the bean over the row with its objId; returns the number of rows changed.
     */
    public synchronized int update(Object bean) {
        List<Field> fields = columns(bean.getClass());
        ContentValues values = values(bean, fields);
        // The where argument is the bean's own objId taken from values; when no row matches, the
        // result is 0.
        return table(bean.getClass(), fields).update(bean.getClass().getSimpleName(), values,
                ID_FIELD + " = ?", new String[]{values.getAsString(ID_FIELD)});
    }

    private SQLiteDatabase table(Class<?> cls, List<Field> fields) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // add returns true only the first time a name is seen, so the CREATE runs once per class
        // per instance. For OfflineUsage it yields OfflineUsage (objId TEXT PRIMARY KEY, userId
        // TEXT, vin TEXT, offlineUseNum TEXT), with columns in the order getDeclaredFields gives.
        if (tables.add(cls.getSimpleName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(cls.getSimpleName()).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                String name = fields.get(i).getName();
                sql.append(i == 0 ? "" : ", ").append(name)
                        .append(ID_FIELD.equals(name) ? " TEXT PRIMARY KEY" : " TEXT");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        boolean hasId = false;
        for (Field field : cls.getDeclaredFields()) {
            // Only the class's own instance String fields become columns; inherited, static and
            // non-String fields are skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            hasId |= ID_FIELD.equals(field.getName());
        }
        // A class without an objId String field is refused before any SQL runs.
        if (!hasId) {
            throw new IllegalArgumentException(cls.getName() + " has no " + ID_FIELD);
        }
        return fields;
    }

    private static ContentValues values(Object bean, List<Field> fields) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                // A null field is put as null and stored as SQL NULL; the cast holds because
                // columns keeps only String fields.
                values.put(field.getName(), (String) field.get(bean));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
