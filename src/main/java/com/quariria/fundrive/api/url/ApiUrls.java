/*
 * Resolves the app's API and web base hosts and builds HTML page URLs from them. A non-empty
 * system property (HOST_PROPERTY, and WEB_HOST_PROPERTY for the web host) wins. Otherwise
 * currentEnv selects the debug, release or UAT host. currentEnv is set once from AppConfig in the
 * static block and can be changed at runtime through setEnv. Every getter re-reads both the
 * property and currentEnv, so changes take effect on the next call.
 */
package com.quariria.fundrive.api.url;

import com.quariria.library.config.AppConfig;

/**
 * @description 接口管理类
 */
public class ApiUrls {

    private static String debugHost = "https://prod.example";
    private static String uatHost = "http://staging.example:8778";
    private static String releaseHost = "https://prod.example";

    private static String debugWebHost = "https://prod.example";

    private static String uatWebHost = "http://staging.example:8778";

    private static String releaseWebHost = "https://prod.example";

    /**
     * Setting (a system property) that points the app's hosts at a server on this machine, e.g.
     * "http://127.0.0.1:8080"; the fixed hosts above stay as they are and serve when it is unset.
     * The web host setting defaults to the app host setting.
     */
    public static final String HOST_PROPERTY = "fundrive.api.host";
    public static final String WEB_HOST_PROPERTY = "fundrive.api.webHost";

    private static String helpPath = "/app/apis/v1/html/help";
    private static String keepAlivePath = "/app/apis/v1/html/keepAlive";
    private static String protocolPath = "/app/apis/v1/html/protocol";
    private static String appDesPath = "/app/apis/v1/html/appDes";
    private static String privateProtocolPath = "/app/apis/v1/html/privateProtocol";


    /**
     * ENV_DEBUG has no initializer, so it is 0; ENV_UAT is 1 and ENV_RELEASE is 2.
     */
    public static int ENV_DEBUG, ENV_UAT = 1, ENV_RELEASE = 2;

    private static int currentEnv;

    static {
        // Release is checked first, so it wins if both flags report true; a build that is neither
        // falls to UAT.
        if (AppConfig.isRelease()) {
            currentEnv = ENV_RELEASE;
        } else if (AppConfig.isDebug()) {
            currentEnv = ENV_DEBUG;
        } else {
            currentEnv = ENV_UAT;
        }
    }

    public static void setEnv(int env) {
        currentEnv = env;
    }

    /**
     * 用户使用说明地址
     */
    public static String getAppDesUrl() {
        // Page URLs join the API base URL, not getWebBaseUrl, with a fixed path, e.g. base +
        // "/app/apis/v1/html/appDes".
        return getBaseUrl().concat(appDesPath);
    }

    /**
     * 保活设置说明地址
     */
    public static String getKeepAliveUrl() {
        return getBaseUrl().concat(keepAlivePath);
    }

    /**
     * 用户隐私协议
     */
    public static String getPrivateProtocolUrl() {
        return getBaseUrl().concat(privateProtocolPath);
    }

    public static String getProtocolUrl() {
        return getBaseUrl().concat(protocolPath);
    }

    /**
     * 帮助与反馈
     */
    public static String getHelpUrl() {
        return getBaseUrl().concat(helpPath);
    }

    public static String getWebBaseUrl() {
        // Falls back to HOST_PROPERTY when the web property is unset, so setting only the app host
        // moves both hosts.
        String localHost = System.getProperty(WEB_HOST_PROPERTY, System.getProperty(HOST_PROPERTY));
        // An empty property counts as unset and falls through to the environment hosts.
        if (localHost != null && !localHost.isEmpty()) {
            return localHost;
        }
        // Any currentEnv other than 0 or 2, such as a value passed to setEnv outside the
        // constants, resolves to the UAT host.
        if (currentEnv == ENV_DEBUG) {
            return debugWebHost;
        } else if (currentEnv == ENV_RELEASE) {
            return releaseWebHost;
        } else {
            return uatWebHost;
        }
    }

    public static String getBaseUrl() {
        String localHost = System.getProperty(HOST_PROPERTY);
        if (localHost != null && !localHost.isEmpty()) {
            return localHost;
        }
        // Same selection as getWebBaseUrl: 0 gives debug, 2 gives release, and everything else
        // gives UAT.
        if (currentEnv == ENV_DEBUG) {
            return debugHost;
        } else if (currentEnv == ENV_RELEASE) {
            return releaseHost;
        } else {
            return uatHost;
        }
    }

}
