package com.quariria.fundrive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.stubs.backend.BackendServer;
import com.quariria.stubs.keyserver.KeyServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in servers on 127.0.0.1 with the app's host settings pointing at them,
 * and running the main looper while the app talks to them.
 */
public final class AppHost {
    private static KeyServer keyServer;

    private AppHost() {
    }

    /**
     * Starts the app backend and the key server once (they keep running for the whole test run)
     * and points ApiUrls at them; call it before the app's first request.
     */
    public static synchronized void startServers() throws IOException {
        System.setProperty(ApiUrls.HOST_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        if (keyServer == null) {
            keyServer = KeyServer.start(0);
        }
        System.setProperty(ApiUrls.WEB_HOST_PROPERTY, keyServer.getBaseUrl());
    }

    /** Runs the main looper (and lets the network threads work) until done holds, at most 10 s. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
