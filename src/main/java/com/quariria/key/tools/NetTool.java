/*
 * Decides whether the device has a working network connection and logs each reason for saying no.
 * isNetOK needs a context, a ConnectivityManager, an active NetworkInfo and capabilities for the
 * active network, and returns false at the first one missing. It returns true only when the system
 * has validated the network and the active info reports connected with detailed state CONNECTED.
 * Before deciding, it logs the state name from readDetailedState along with the capabilities and
 * the info.
 */
package com.quariria.key.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.quariria.key.util.DLog;

/**
 * 网络工具类
 */
public class NetTool {

    private static final String TAG = "NetTool";

    /**
     * 网络是否连通
     *
     * @param context Context
     * @return true/false
     */
    public static boolean isNetOK(Context context) {
        if (null == context) {
            DLog.e(TAG, "");
            return false;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        if (null == connMgr) {
            DLog.e(TAG, "网络不通，ConnectivityManager is null");
            return false;
        }

        NetworkInfo activeNi = connMgr.getActiveNetworkInfo();
        if (null == activeNi) {
            DLog.e(TAG, "");
            return false;
        }

        // getActiveNetwork exists from API level 23, so this method needs Android 6.0 or later.
        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        if (null == capabilities) {
            DLog.e(TAG, "网络不通，NetworkCapabilities is null");
            return false;
        }

        NetworkInfo.DetailedState detailedState = activeNi.getDetailedState();

        logNetworkInfo(activeNi, capabilities);

        // All three must hold. NET_CAPABILITY_VALIDATED is set only after the system's
        // connectivity check passes, so a link that is connected but not validated, for example
        // behind a captive portal, gives false.
        boolean isOk = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                && activeNi.isConnected()
                && (detailedState == NetworkInfo.DetailedState.CONNECTED);
        DLog.d(TAG, "" + isOk);
        return isOk;
    }

    /**
     * Builds its message through DKString.format, which uses the device locale. It only reads the
     * two objects passed in.
     */
    private static void logNetworkInfo(NetworkInfo activeNi, NetworkCapabilities capabilities) {
        DLog.d(TAG, DKString.format("",
                readDetailedState(activeNi),
                capabilities.toString(),
                activeNi.toString()));
    }

    private static String readDetailedState(NetworkInfo activeNi) {
        String name;
        NetworkInfo.DetailedState detailedState = activeNi.getDetailedState();
        // Each case yields the same text as the constant's name, and any value not listed logs as
        // "unknown" instead of failing.
        switch (detailedState) {
            case IDLE: {
                name = "IDLE";
                break;
            }
            case SCANNING: {
                name = "SCANNING";
                break;
            }
            case CONNECTING: {
                name = "CONNECTING";
                break;
            }
            case AUTHENTICATING: {
                name = "AUTHENTICATING";
                break;
            }
            case OBTAINING_IPADDR: {
                name = "OBTAINING_IPADDR";
                break;
            }
            case CONNECTED: {
                name = "CONNECTED";
                break;
            }
            case SUSPENDED: {
                name = "SUSPENDED";
                break;
            }
            case DISCONNECTING: {
                name = "DISCONNECTING";
                break;
            }
            case DISCONNECTED: {
                name = "DISCONNECTED";
                break;
            }
            case FAILED: {
                name = "FAILED";
                break;
            }
            case BLOCKED: {
                name = "BLOCKED";
                break;
            }
            case VERIFYING_POOR_LINK: {
                name = "VERIFYING_POOR_LINK";
                break;
            }
            case CAPTIVE_PORTAL_CHECK: {
                name = "CAPTIVE_PORTAL_CHECK";
                break;
            }
            default:
                name = "unknown";
        }
        return name;
    }
}
