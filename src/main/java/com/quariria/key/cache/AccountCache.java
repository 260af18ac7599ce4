/*
 * Keeps the signed-in account's tokens, token time, company, phone number, server address, app id
 * and session in one shared instance, backed by key-value storage through SPHelper. init and
 * refresh reload every field only when SPHelper's user id differs from the one held; reload always
 * loads. Setters change memory only and return the cache for chaining, so changes persist only
 * once onSave writes them back.
 */
package com.quariria.key.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.tools.DKString;
import com.quariria.key.tools.SPHelper;

/**
 * Description:账户信息缓存
 */
public final class AccountCache extends PersistentCache {
    private String sdkLoginToken;

    /**
     * Read back through DKString.toLong from the decimal text that onSave writes.
     */
    private long sdkTokenTime;

    private String companyId;

    private String appLoginToken;

    private String phoneNumber;

    private String hostUrl;

    private String appId;

    private String appSession;

    private String userId;

    /**
     * Created eagerly when the class loads; the private constructor prevents any other instance.
     */
    private static AccountCache instance = new AccountCache();

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return instance;
    }

    /**
     * 账户初始化
     * @param context 上下文
     */
    @Override
    public final PersistentCache init(@NonNull Context context) {
        // SPHelper's user id must not be null, or equals throws. While this.userId is still null,
        // the comparison is false and a full load follows.
        if (SPHelper.getIns(context).getUserId().equals(this.userId)) {
            return this;
        }
        return loadFromPrefs(context);
    }

    /**
     * 刷新账户信息
     * @param context 上下文
     */
    public final AccountCache refresh(@NonNull Context context) {
        // Same check as init, but typed as AccountCache so callers can chain getters directly.
        if (SPHelper.getIns(context).getUserId().equals(this.userId)) {
            return this;
        }
        return loadFromPrefs(context);
    }

    /**
     * 保存账户信息
     * @param context 上下文
     */
    @Override
    public final void onSave(@NonNull Context context) {
        // Each field is written under its own fixed key. The user id is not saved here, because
        // loading takes it from SPHelper's own user id.
        SPHelper.getIns(context).setValue("account_sdk_login_token", this.sdkLoginToken);
        SPHelper.getIns(context).setValue("account_sdk_token_time", String.valueOf(this.sdkTokenTime));
        SPHelper.getIns(context).setValue("account_company_id", this.companyId);
        SPHelper.getIns(context).setValue("account_app_login_token", this.appLoginToken);
        SPHelper.getIns(context).setValue("account_phone_number", this.phoneNumber);
        SPHelper.getIns(context).setValue("account_host_url", this.hostUrl);
        SPHelper.getIns(context).setValue("account_app_id", this.appId);
        SPHelper.getIns(context).setValue("account_app_session", this.appSession);
    }

    /**
     * 重新加载所有缓存账户信息
     * @param context 上下文
     */
    @Override
    protected final PersistentCache reload(@NonNull Context context) {
        // Unlike init and refresh, this always loads, overwriting any values set in memory but not
        // yet saved.
        return loadFromPrefs(context);
    }

    private AccountCache loadFromPrefs(@NonNull Context context) {
        // Recording the user id lets later init and refresh calls skip loading while the stored
        // user stays the same.
        this.userId = SPHelper.getIns(context).getUserId();
        this.sdkLoginToken = SPHelper.getIns(context).getValue("account_sdk_login_token");
        this.sdkTokenTime = DKString.toLong(SPHelper.getIns(context).getValue("account_sdk_token_time"));
        this.companyId = SPHelper.getIns(context).getValue("account_company_id");
        this.appLoginToken = SPHelper.getIns(context).getValue("account_app_login_token");
        this.phoneNumber = SPHelper.getIns(context).getValue("account_phone_number");
        this.hostUrl = SPHelper.getIns(context).getValue("account_host_url");
        this.appId = SPHelper.getIns(context).getValue("account_app_id");
        this.appSession = SPHelper.getIns(context).getValue("account_app_session");
        return this;
    }

    /**
     * 获取UserId
     */
    public final String getUserId() {
        return this.userId;
    }

    /**
     * The next init or refresh compares against this value. An id that differs from the stored one
     * triggers a full load, which replaces it and every other field.
     */
    public final AccountCache setUserId(final String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 获取sdk登陆token
     */
    public final String getSdkLoginToken() {
        return this.sdkLoginToken;
    }

    /**
     * Like every setter here, this changes memory only; call onSave to persist it.
     */
    public final AccountCache setSdkLoginToken(final String sdkLoginToken) {
        this.sdkLoginToken = sdkLoginToken;
        return this;
    }

    /**
     * 获取sdk登陆token时间
     */
    public final long getSdkTokenTime() {
        return this.sdkTokenTime;
    }

    /**
     * Kept in memory as a long; onSave stores it as its decimal string.
     */
    public final AccountCache setSdkTokenTime(final long sdkTokenTime) {
        this.sdkTokenTime = sdkTokenTime;
        return this;
    }

    /**
     * 获取车企Id
     */
    public final String getCompanyId() {
        return this.companyId;
    }

    public final AccountCache setCompanyId(final String companyId) {
        this.companyId = companyId;
        return this;
    }

    /**
     * 获取app登陆token
     */
    public final String getAppLoginToken() {
        return this.appLoginToken;
    }

    public final AccountCache setAppLoginToken(final String appLoginToken) {
        this.appLoginToken = appLoginToken;
        return this;
    }

    /**
     * 获取手机号
     */
    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final AccountCache setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * 获取SDK服务器地址 (the base URL given at init; the SDK server path is appended to it)
     */
    public final String getHostUrl() {
        return this.hostUrl;
    }

    public final AccountCache setHostUrl(final String hostUrl) {
        this.hostUrl = hostUrl;
        return this;
    }

    /**
     * 获取appid
     */
    public final String getAppId() {
        return this.appId;
    }

    public final AccountCache setAppId(final String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 获取appSession
     */
    public final String getAppSession() {
        return this.appSession;
    }

    public final AccountCache setAppSession(final String appSession) {
        this.appSession = appSession;
        return this;
    }
}
