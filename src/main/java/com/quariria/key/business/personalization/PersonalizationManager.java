/*
 * Reads, changes and pushes a vehicle's personalization profile, a string of '0' and '1'
 * characters addressed by position. Profiles come from PersonalProfileFetcher, which also saves
 * them to PersonalProfileCache. sendPersonalizedInfo writes the server or cached profile to the
 * vehicle over BLE. updateSettings applies a map of bit changes, stores the result through
 * PersonalProfileSetter, posts analytics events for changed switches, caches the result and writes
 * it to the vehicle if connected. SettingIndexes supplies the brand-specific positions that
 * readBit inspects.
 */
package com.quariria.key.business.personalization;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.PersonalProfileCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.NetTool;

import java.util.Map;

public class PersonalizationManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static PersonalizationManager instance = new PersonalizationManager();

    private PersonalizationManager() {
    }

    public static PersonalizationManager getInstance() {
        return instance;
    }

    /**
     * Static, unlike the other public operations; a null listener makes the call a no-op and no
     * request is sent. BitTools converts the bit string to a map before delivery.
     */
    public static void getProfiles(String vin, final QuaririaGetProfilesCallback listener) {
        if (listener != null) {
            new PersonalProfileFetcher().fetchProfile(vin, new PersonalProfileFetcher.ProfileCallback() {
                @Override
                public void onSuccess(String personProfile) {
                    listener.onSuccess(BitTools.bitStringToMap(personProfile));
                }

                @Override
                public void onError(QuaririaException exception) {
                    listener.onError(exception);
                }
            });
        }
    }

    public final void sendPersonalizedInfo(@NonNull final String vin, @NonNull final QuaririaCallback callback) {
        // Setting type 1 reports success immediately without fetching or writing anything.
        if (SDKConfigManager.getPersonalizationSettingType() == 1) {
            callback.onSuccess();
            return;
        }
        LogUtils.d(PersonalizationManager.class, "sendPersonalizedInfo() ");
        // With a network the server profile is preferred; any fetch error, including an empty vin
        // or an uninitialized SDK, falls back to the cached profile instead of failing.
        if (NetTool.isNetOK(InitBusiness.getContext())) {
            LogUtils.d(PersonalizationManager.class, "sendPersonalizedInfo() isNetAvailable...");
            new PersonalProfileFetcher().fetchProfile(vin, new PersonalProfileFetcher.ProfileCallback() {
                @Override
                public void onSuccess(String personProfile) {
                    sendPersonalizedToBle(vin, personProfile, callback);
                }

                @Override
                public void onError(QuaririaException exception) {
                    // Fall back to the cached profile when the server cannot be reached
                    sendPersonalizedToBle(vin, PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).getProfile(), callback);
                }
            });
            return;
        }
        // Without a network the cached profile is written directly and no server call is
        // attempted.
        sendPersonalizedToBle(vin, PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).getProfile(), callback);
    }

    /**
     * Package-private so updateSettings can reuse it after saving a new profile. The vehicle's
     * property decides between the PKI write and the plain write; both paths turn a false result
     * into a QuaririaException built from the VckException.
     */
    static void sendPersonalizedToBle(String vin, String profileBits, final QuaririaCallback callback) {
        LogUtils.d(PersonalizationManager.class, "sendPersonalized2Ble()");
        if (OfflineUsageCounter.isSecureKeyPolicy(VehicleConnectManager.getInstance().get(vin).getVehicleProperty())) {
            BleProfileWriter.writePkiProfile(vin, profileBits, new BleProfileWriter.ProfileCallback() {
                @Override
                public void onResult(boolean result, VckException exception) {
                    LogUtils.d(PersonalizationManager.class, "写个性化设置的结果 " + result);
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onError(new QuaririaException(exception));
                    }
                }
            });
        } else {
            BleProfileWriter.writeProfile(vin, profileBits, new BleProfileWriter.ProfileCallback() {
                @Override
                public void onResult(boolean result, VckException exception) {
                    LogUtils.d(PersonalizationManager.class, "写个性化设置的结果 " + result);
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onError(new QuaririaException(exception));
                    }
                }
            });
        }
    }

    /**
     * Returns 1 or 0 for that character, or -1 when index is outside the string or the character
     * is neither digit. For example readBit("1101", 2) is 0, and readBit("1101", -1) is -1, which
     * is what the -1 default from SettingIndexes produces.
     */
    private static int readBit(String bits, int index) {
        if (index < 0 || index > bits.length() - 1) {
            return -1;
        }
        char di = bits.charAt(index);
        if (di == '1') {
            return 1;
        }
        if (di == '0') {
            return 0;
        }
        return -1;
    }

    /**
     * Lets the tracking below skip a position for which readBit returned -1.
     */
    static boolean isValidBit(int bit) {
        return bit == 1 || bit == 0;
    }

    /**
     * Checks run in order: the BLE precheck (auth, vin, Bluetooth enabled) first, then an empty
     * settings map gives 3000. Only after both pass is the latest profile fetched, so the changes
     * are applied on top of the server copy rather than the cache.
     */
    public final void updateSettings(@NonNull final String vin, @NonNull final Map<Integer, Boolean> settings, @NonNull final QuaririaCallback callback) {
        QuaririaException checkExceptionResult = new BlePrecheck().requireAuth().setVin(vin).requireBleEnabled().check(InitBusiness.getContext());
        if (checkExceptionResult != null) {
            callback.onError(checkExceptionResult);
        } else if (settings.isEmpty()) {
            callback.onError(new QuaririaException(3000));
        } else {
            new PersonalProfileFetcher().fetchProfile(vin, new PersonalProfileFetcher.ProfileCallback() {
                @Override
                public void onSuccess(String personProfile) {
                    // Each entry's key is used as the position and its value becomes "1" or "0";
                    // every entry is applied to the string produced by the previous one.
                    for (Map.Entry<Integer, Boolean> entry : settings.entrySet()) {
                        personProfile = BitTools.replaceAtAndFill(personProfile, entry.getKey().intValue(), entry.getValue().booleanValue() ? "1" : "0");
                    }
                    new PersonalProfileSetter().setPersonalProfile(vin, personProfile, new PersonalProfileSetter.ProfileListener() {
                        @Override
                        public void onResult(boolean result, String bitString, QuaririaException exception) {
                            if (result) {
                                // Report switches whose bit differs between the cached and the new profile
                                LogUtils.d(PersonalizationManager.class, "准备埋点个性化设置变更情况()");
                                // The fetch above saved its profile to the cache before this chain
                                // ran, and the cache is overwritten with bitString only further
                                // down, so this read gives the earlier profile to compare against
                                // bitString.
                                String currentProfile = PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).getProfile();
                                // Tracking needs both strings; if either is empty the events are
                                // skipped but the save and BLE write below still happen.
                                if (!TextUtils.isEmpty(currentProfile) && !TextUtils.isEmpty(bitString)) {
                                    int firstSettingIndex = SettingIndexes.getFirstSettingIndex();
                                    int currentValue = PersonalizationManager.readBit(currentProfile, firstSettingIndex);
                                    int oldValue = PersonalizationManager.readBit(bitString, firstSettingIndex);
                                    // Worked case: index 3, cached "11111111", bitString
                                    // "11101111": currentValue 1, oldValue 0, the bit is valid and
                                    // differs, so the event is posted with state 0, the value
                                    // taken from bitString.
                                    if (PersonalizationManager.isValidBit(oldValue) && currentValue != oldValue) {
                                        LogUtils.i(PersonalizationManager.class, "被动解锁(被动进入)的设置变了，准备埋点");
                                        AnalyticsTracker.getInstance().postEvent("001003001", new AnalyticsValue().put("vin", vin).put("state", Integer.valueOf(oldValue)));
                                    }
                                    // When both indexes coincide this check would repeat the first
                                    // one, so it is skipped to avoid a duplicate event.
                                    if (SettingIndexes.getFirstSettingIndex() != SettingIndexes.getSecondSettingIndex()) {
                                        int secondSettingIndex = SettingIndexes.getSecondSettingIndex();
                                        int currentValue2 = PersonalizationManager.readBit(currentProfile, secondSettingIndex);
                                        int oldValue2 = PersonalizationManager.readBit(bitString, secondSettingIndex);
                                        if (PersonalizationManager.isValidBit(oldValue2) && currentValue2 != oldValue2) {
                                            LogUtils.i(PersonalizationManager.class, "被动闭锁的设置变了，准备埋点");
                                            AnalyticsTracker.getInstance().postEvent("001003001", new AnalyticsValue().put("vin", vin).put("state", Integer.valueOf(oldValue2)));
                                        }
                                    }
                                    // The third switch posts under its own event id; for a brand
                                    // whose indexes are all -1 none of the three events fire.
                                    int thirdSettingIndex = SettingIndexes.getThirdSettingIndex();
                                    int currentValue3 = PersonalizationManager.readBit(currentProfile, thirdSettingIndex);
                                    int oldValue3 = PersonalizationManager.readBit(bitString, thirdSettingIndex);
                                    if (PersonalizationManager.isValidBit(oldValue3) && currentValue3 != oldValue3) {
                                        LogUtils.i(PersonalizationManager.class, "离车告警的开关设置变了，准备埋点");
                                        AnalyticsTracker.getInstance().postEvent("001003002", new AnalyticsValue().put("vin", vin).put("state", Integer.valueOf(oldValue3)));
                                    }
                                }
                                // Saved only after tracking so the comparisons above read the
                                // previous cache contents.
                                PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).setProfile(bitString).onSave(InitBusiness.getContext());
                                // The new profile is pushed over BLE only when the vehicle is
                                // connected; otherwise success is reported with the profile held
                                // in the cache, where sendPersonalizedInfo can pick it up later.
                                if (VehicleConnectManager.getInstance().get(vin).isConnected()) {
                                    sendPersonalizedToBle(vin, bitString, callback);
                                } else {
                                    callback.onSuccess();
                                }
                            } else {
                                // No tracking, saving or BLE write happens on this path; the
                                // setter's exception is forwarded as is.
                                callback.onError(exception);
                            }
                        }
                    });
                }

                @Override
                public void onError(QuaririaException exception) {
                    callback.onError(exception);
                }
            });
        }
    }
}
