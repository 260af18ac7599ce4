/*
 * Static facade over the SessionStore singleton that keeps the Authorization header and the app's
 * telephone value in step with the stored session. Most getters turn null into "", and the masking
 * helpers hide parts of the mobile number, identity number and user name for display. The store's
 * fields stay null until loadSession or a save method fills them, so loadSession has to run before
 * the stored values can be read.
 */
package com.quariria.fundrive.session;

import android.text.TextUtils;

import com.quariria.fundrive.FawCarApp;
import com.quariria.library.network.util.AppHeaders;

public class SessionHelper {

    /**
     * Cached on first use by getSessionStore.
     */
    private static SessionStore sessionStore;

    public static void saveSession(String userId, String token, String mobile) {
        // The header is set first so that requests made from then on carry the new token.
        AppHeaders.addHeader("Authorization", token);
        getSessionStore().saveSession(userId, token, mobile);
        FawCarApp.getInstance().setTelephone(mobile);
    }

    public static String getBirthday() {
        return getSessionStore().getBirthday()==null?"":getSessionStore().getBirthday();
    }

    public static void saveIdCard(String idCard) {
        getSessionStore().saveIdCard(idCard);
    }

    public static void saveMobile(String mobile) {
        getSessionStore().saveMobile(mobile);
        FawCarApp.getInstance().setTelephone(mobile);
    }

    public static String getMaskedIdCard() {
        String cardNo = "";

        // A value that already contains "***" is returned unchanged. An 18-character value keeps
        // its first 3 and last 3 characters with 12 asterisks between them. Any other length gives
        // "".
        if (!TextUtils.isEmpty(getSessionStore().getIdCard())) {

            if (getSessionStore().getIdCard().contains("***")) {
                cardNo = getIdCard();
            } else if (getIdCard().length() == 18) {
                cardNo = getIdCard().substring(0, 3).concat("************").concat(getIdCard().substring(15, 18));
            }
        }
        return cardNo;
    }

    public static String getMobile() {
        return getSessionStore().getMobile()==null?"":getSessionStore().getMobile();
    }

    public static String getMaskedMobile() {
        String mobile = "";
        // Only an 11-digit number is masked, for example "12345678901" becomes "123*****901".
        // Other lengths give "".
        if (getMobile().length() == 11) {
            mobile = getMobile().substring(0, 3).concat("*****").concat(getMobile().substring(8, 11));
        }
        return mobile;
    }

    public static void setUserId(String id) {
        getSessionStore().setUserId(id);
    }

    public static void saveUserName(String userName) {
        getSessionStore().saveUserName(userName);
    }

    public static String getToken() {
        return getSessionStore().getToken()==null?"":getSessionStore().getToken();
    }

    public static String getUserId() {
        return getSessionStore().getUserId()==null?"":getSessionStore().getUserId();
    }

    public static SessionStore getSessionStore() {
        if (sessionStore == null) {
            sessionStore = SessionStore.getInstance();
        }
        return sessionStore;
    }

    public static String getUserName() {
        return getSessionStore().getUserName();
    }

    public static String getMaskedUserName(){
        // Replaces only the first character, so "abc" becomes "*bc". Names of 0 or 1 characters
        // are returned unchanged.
        if(getUserName().length() > 1){
            return "*"+getUserName().substring(1);
        }else{
            return getUserName();
        }
    }

    /**
     * The fields are loaded first, and then the telephone and the header are set from the reloaded
     * values.
     */
    public static void loadSession() {
        getSessionStore().load();
        FawCarApp.getInstance().setTelephone(getSessionStore().getMobile());
        AppHeaders.addHeader("Authorization", getSessionStore().getToken());
    }

    public static boolean isLoggedIn() {
        // Both the user id and the token must be non-empty. After clearSession both are "", so
        // this returns false.
        return !TextUtils.isEmpty(getSessionStore().getUserId()) && !TextUtils.isEmpty(getSessionStore().getToken());
    }

    // a login is valid for 30 days
    public  static boolean isTokenExpired(){
        // When no login time is stored, the store returns the current time, so a missing record
        // never counts as expired. After clearSession the time is 0, so it always counts as
        // expired.
        long startTime = getSessionStore().getLoginTime();
        // 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix keeps the multiplication in
        // long arithmetic, because this value exceeds the int range.
        long expireTime = 30L*24*60*60*1000;
        long now = System.currentTimeMillis();
        // Positive only when now is strictly past the login time plus 30 days; exactly at the
        // limit it still counts as valid.
        long duration = now - (startTime+expireTime);
        return duration > 0;
    }

    public static void saveEmail(String emailaddr) {
        getSessionStore().saveEmail(emailaddr);
    }

    public static String getEmail() {
        return getSessionStore().getEmail() == null ? "" : getSessionStore().getEmail();
    }

    public static void saveSex(String sex) {
        getSessionStore().saveSex(sex);
    }

    public static void setToken(String token) {
        getSessionStore().setToken(token);
    }

    public static String getPattenLock() {
        return getSessionStore().getPattenLock() == null ? "" : getSessionStore().getPattenLock();
    }

    public static String getSex() {
        return getSessionStore().getSex() == null ? "" : getSessionStore().getSex();
    }

    public static String getIdCard() {
        return getSessionStore().getIdCard() == null ? "" : getSessionStore().getIdCard();
    }

    public static void clearSession() {
        // The header is removed before the store is cleared, so no later request carries the old
        // token.
        AppHeaders.deleteHeader("Authorization");
        getSessionStore().clear();
    }

    public static void savePattenLock(String pattenLockKey) {
        getSessionStore().savePattenLock(pattenLockKey);

    }

    public static void saveBirthday(String birthday) {
        getSessionStore().saveBirthday(birthday);
    }
}
