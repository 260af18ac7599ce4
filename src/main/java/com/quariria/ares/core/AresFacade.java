/*
 * Keeps one process-wide AresApi in a static field and forwards each static call to it. init
 * replaces the field with a new AresManagerImpl built from the context and configuration, so a
 * second init leaves later calls going to the newer instance. Each forwarding method reads the
 * field once and returns silently while it is null, so calls made before init are dropped rather
 * than queued or replayed.
 */
package com.quariria.ares.core;

import android.content.Context;

import com.quariria.ares.analytics.AresManagerImpl;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;

/**
 * Static entry to the analytics manager. init creates a new AresManagerImpl each time it is
 * called; every other call is ignored until init has run once.
 */
public final class AresFacade {
    /**
     * volatile, so an assignment made by init on one thread is seen by callers on other threads
     * without locking.
     */
    private static volatile AresApi api;

    private AresFacade() {
    }

    /**
     * There is no check for an earlier instance and no synchronisation; if two init calls run at
     * once, each builds a manager and the later write is the one kept.
     */
    public static void init(Context context, AresConfiguration configuration) {
        api = new AresManagerImpl(context, configuration);
    }

    public static void addClickEvent(String eventId, Map<String, String> maps, String msgId) {
        // Copying the field once means the null check and the call use the same instance even if
        // init runs in between; every method below repeats this pattern.
        AresApi current = api;
        if (current != null) {
            current.addClickEvent(eventId, maps, msgId);
        }
    }

    public static void addExecuteEvent(String eventId, Map<String, String> maps, String msgId) {
        AresApi current = api;
        if (current != null) {
            current.addExecuteEvent(eventId, maps, msgId);
        }
    }

    public static void addPvEvent(String pageId, Map<String, String> maps, String msgId) {
        AresApi current = api;
        if (current != null) {
            current.addPvEvent(pageId, maps, msgId);
        }
    }

    public static void setAnalyticsCity(String city) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsCity(city);
        }
    }

    public static void setAnalyticsExt(String ext) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsExt(ext);
        }
    }

    public static void setAnalyticsKeyId(String keyId) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsKeyId(keyId);
        }
    }

    public static void setAnalyticsLat(String lat) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsLat(lat);
        }
    }

    public static void setAnalyticsLng(String lng) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsLng(lng);
        }
    }

    public static void setAnalyticsTelephone(String telephone) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsTelephone(telephone);
        }
    }

    public static void setAnalyticsUserId(String userId) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsUserId(userId);
        }
    }

    public static void setAnalyticsVckVersion(String vckVersion) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsVckVersion(vckVersion);
        }
    }

    public static void setAnalyticsVin(String vin) {
        AresApi current = api;
        if (current != null) {
            current.setAnalyticsVin(vin);
        }
    }

    public static void setEncryptCallBack(EncryptCallBack encryptCallBack) {
        AresApi current = api;
        if (current != null) {
            current.setEncryptCallBack(encryptCallBack);
        }
    }
}
