/*
 * Caches the personalization profile string for the user and vehicle currently stored in SPHelper.
 * The profile comes from the database row for that user-vin pair, defaulting to "11111111" when no
 * row exists. onSave writes the profile back as a row. init, refresh and reload all end in
 * loadFromPrefs, the first two only when the stored user or vin differs from the held ones.
 * hasFeature asks BitTools about the profile at an index from SettingIndexes.
 */
package com.quariria.key.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.business.personalization.SettingIndexes;
import com.quariria.key.components.implementation.db.DbManager;
import com.quariria.key.components.implementation.db.bean.PersonalProfile;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.SPHelper;

/**
 * Description:个人配置缓存
 */
public final class PersonalProfileCache extends PersistentCache {
    private String profile;
    private String userId;
    private String vin;

    private static PersonalProfileCache instance = new PersonalProfileCache();

    private PersonalProfileCache() {
    }

    public static PersonalProfileCache getInstance() {
        return instance;
    }

    /**
     * 对象初始化
     * @param context 上下文
     */
    @Override
    public final PersistentCache init(@NonNull Context context) {
        return refresh(context);
    }

    /**
     * 刷新对象
     * @param context 上下文
     */
    public final PersonalProfileCache refresh(@NonNull Context context) {
        String userId = SPHelper.getIns(context).getUserId();
        String vin = SPHelper.getIns(context).getVinNO();
        // Both stored values must be non-null, or equals throws. A change of either user or
        // vehicle forces a reload, which drops a profile set but not saved.
        if (userId.equals(this.userId) && vin.equals(this.vin)) {
            return this;
        }
        return loadFromPrefs(context);
    }

    /**
     * 数据保存
     * @param context 上下文
     */
    @Override
    public final void onSave(@NonNull Context context) {
        // The row uses the user and vin held in memory, i.e. those last loaded, not values re-read
        // from SPHelper.
        PersonalProfile row = new PersonalProfile();
        row.setProfile(this.profile);
        row.setUserId(this.userId);
        row.setVin(this.vin);
        DbManager.getInstance().savePersonalProfile(row);
    }

    /**
     * 重新加载数据
     * @param context 上下文
     */
    @Override
    protected final PersonalProfileCache reload(@NonNull Context context) {
        return loadFromPrefs(context);
    }

    private PersonalProfileCache loadFromPrefs(@NonNull Context context) {
        String userId = SPHelper.getIns(context).getUserId();
        String vin = SPHelper.getIns(context).getVinNO();
        this.userId = userId;
        this.vin = vin;
        // Only the user and vin come from SPHelper; the profile itself is read from the database.
        PersonalProfile row = DbManager.getInstance().getPersonalProfile(userId, vin);
        if (row != null) {
            this.profile = row.getProfile();
        } else {
            // Default of eight '1' characters, used when there is no row for this user and
            // vehicle.
            this.profile = "11111111";
        }
        return this;
    }

    /**
     * 获取规格
     */
    public final String getProfile() {
        return this.profile;
    }

    /**
     * 设置规格
     */
    public final PersonalProfileCache setProfile(final String profile) {
        // Changes memory only; onSave must be called to store it in the database.
        this.profile = profile;
        return this;
    }

    /**
     * Reads the in-memory profile, so it reflects unsaved setProfile changes and the default when
     * no row exists.
     */
    public final boolean hasFeature() {
        int thirdIndex = SettingIndexes.getThirdSettingIndex();
        return BitTools.isTrue(this.profile, thirdIndex);
    }
}
