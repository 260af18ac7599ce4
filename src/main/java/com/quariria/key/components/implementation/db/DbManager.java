/*
 * Singleton store for per-user, per-vehicle records: personal profiles and offline usage counts.
 * Each row's key is the MD5 of userId followed by vin, so saves and reads address the same row.
 * Records are encrypted before they are written and decrypted after they are read. The database
 * opens on first use with the application context held in InitConfigCache, so that cache must have
 * a context before any call here.
 */
package com.quariria.key.components.implementation.db;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.database.SQLiteDB;
import com.quariria.key.components.dependence.database.SQLiteDBConfig;
import com.quariria.key.components.dependence.database.SQLiteDBFactory;
import com.quariria.key.components.dependence.database.listener.IDBListener;
import com.quariria.key.components.implementation.db.bean.OfflineUsage;
import com.quariria.key.components.implementation.db.bean.PersonalProfile;
import com.quariria.key.tools.StringUtils;

public final class DbManager {
    private static DbManager instance = new DbManager();

    private IDBListener listener = new DbListener();
    /**
     * Null until initDatabase runs; each public method checks it before use.
     */
    private SQLiteDB database;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * 获取 个人化配置信息
     */
    public final PersonalProfile getPersonalProfile(String userId, String vin) {
        // A null or empty vin returns null before the database is touched. userId is not checked,
        // so a null userId becomes the text "null" inside the key.
        if (TextUtils.isEmpty(vin)) {
            return null;
        }
        String id = StringUtils.getMD5(userId + vin);
        if (database == null) {
            initDatabase(InitConfigCache.getInstance().getAppContext());
        }
        PersonalProfile profile = database.query(PersonalProfile.class, id);
        if (profile == null) {
            return null;
        }
        return profile.toDecrypt();
    }

    // Returns -1 if encryption fails, 99 if an existing record was updated, else the save result
    public final long saveOfflineUsage(OfflineUsage offlineUsage) {
        String userId = offlineUsage.getUserId();
        String vin = offlineUsage.getVin();
        String id = StringUtils.getMD5(userId + vin);
        // The key is set on the caller's own object before encryption, so that object is changed
        // even when the method then returns -1.
        offlineUsage.setObjId(id);
        OfflineUsage offlineUsageCipherText = offlineUsage.toEncrypt();
        if (offlineUsageCipherText == null) {
            return -1;
        }
        if (database == null) {
            initDatabase(InitConfigCache.getInstance().getAppContext());
        }
        OfflineUsage offlineUsageOld = database.query(OfflineUsage.class, id);
        // For an existing row, only the encrypted use count is copied onto the stored object and
        // its other fields stay as saved. The result of update is discarded and the fixed value 99
        // is returned.
        if (offlineUsageOld != null) {
            offlineUsageOld.setOfflineUseNum(offlineUsageCipherText.getOfflineUseNum());
            if (database == null) {
                initDatabase(InitConfigCache.getInstance().getAppContext());
            }
            database.update(offlineUsageOld);
            return 99;
        } else {
            if (database == null) {
                initDatabase(InitConfigCache.getInstance().getAppContext());
            }
            return database.save(offlineUsageCipherText);
        }
    }

    // Returns -1 if encryption fails, 99 if an existing record was updated, else the save result
    public final long savePersonalProfile(PersonalProfile personalProfile) {
        String userId = personalProfile.getUserId();
        String vin = personalProfile.getVin();
        String id = StringUtils.getMD5(userId + vin);
        personalProfile.setObjId(id);
        PersonalProfile profileCipherText = personalProfile.toEncrypt();
        if (profileCipherText == null) {
            return -1;
        }
        if (database == null) {
            initDatabase(InitConfigCache.getInstance().getAppContext());
        }
        PersonalProfile personalProfileOld = database.query(PersonalProfile.class, id);
        if (personalProfileOld != null) {
            // Only the encrypted profile field replaces the stored one; the other stored fields
            // keep their saved values.
            personalProfileOld.setProfile(profileCipherText.getProfile());
            if (database == null) {
                initDatabase(InitConfigCache.getInstance().getAppContext());
            }
            database.update(personalProfileOld);
            return 99;
        } else {
            if (database == null) {
                initDatabase(InitConfigCache.getInstance().getAppContext());
            }
            return database.save(profileCipherText);
        }
    }

    /**
     * Called by every public method whenever the field is null. The context must not be null,
     * because getFilesDir is called on it.
     */
    private void initDatabase(Context context) {
        SQLiteDBConfig config = new SQLiteDBConfig(context);
        // 数据库的路径：优先使用应用的 files 目录，否则使用默认路径
        String filePath = SQLiteDBConfig.DEFAULT_DB_DIRECTORY_PATH;
        // The default directory is used only when getFilesDir returns null.
        if (context.getFilesDir() != null) {
            filePath = context.getFilesDir().getPath();
        }
        config.setDbDirectoryPath(filePath);
        config.setDbName("quariria_secure_key.db");
        config.setVersion(3);
        // 设置数据库监听器
        config.setDbListener(listener);
        database = SQLiteDBFactory.createSQLiteDB(config);
    }

    /**
     * 获取离线使用次数
     */
    public final OfflineUsage getOfflineUsage(String userId, String vin) {
        // Uses the same key rule as getPersonalProfile; for example, userId "u1" and vin "V9" hash
        // the string "u1V9".
        if (TextUtils.isEmpty(vin)) {
            return null;
        }
        String id = StringUtils.getMD5(userId + vin);
        if (database == null) {
            initDatabase(InitConfigCache.getInstance().getAppContext());
        }
        OfflineUsage offlineUsage = database.query(OfflineUsage.class, id);
        if (offlineUsage == null) {
            return null;
        }
        return offlineUsage.toDecrypt();
    }
}
