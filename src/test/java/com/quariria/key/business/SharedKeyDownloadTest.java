/*
 * Checks that a key shared by one account can be downloaded by another account, stored in the TEE
 * and read back. setUp selects the Thales TA by setting static fields, starts a local KeyServer
 * and points AccountCache at it; tearDown stops the server and restores the app's configured
 * algorithm. call sends a token, activate or share request through RequestCenter and waits for an
 * answer by idling the main looper and sleeping. The test signs in as the owner, activates the VIN
 * and shares a two-hour key. It then signs in as the receiver, loads that key with
 * DownloadKeyListener and checks the style and times read back through DKTAHelper.
 */
package com.quariria.key.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.quariria.AppConstants;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActRequest;
import com.quariria.key.components.implementation.http.request.KeyLoadRequest;
import com.quariria.key.components.implementation.http.request.KeyShareRequest;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.keyops.KeyOperationsManager;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.sdk.AlgorithmTypes;
import com.quariria.key.tools.SPHelper;
import com.quariria.stubs.keyserver.KeyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A shared key loaded from the key server (op 20) is stored in the TEE and read back through
 * DKTAHelper. The Thales TA on the GTO agent stand-in is selected: the default QuariRia AES TA gets
 * an empty key id from the hidden ByteTools literal and refuses every key.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedKeyDownloadTest {
    private static final String VIN = "LQR12345678900002";

    private KeyServer server;
    private Application context;

    /**
     * KeyOperationsManager's static instance is set to null as well, so an instance built for the
     * previous TA type is not reused.
     */
    private static void select(AlgorithmTypes.TaType type) {
        ReflectionHelpers.setStaticField(QuaririaSdkConfig.class, "securityType", type);
        ReflectionHelpers.setStaticField(KeyOperationsManager.class, "instance", null);
    }

    /**
     * HTTP answers come from other threads and are posted to the main looper, so it is idled every
     * 5 ms until done is set or 15 s pass.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done[0]);
    }

    /** Posts through RequestCenter and answers the clear resData. */
    private static String call(String what, Object request) throws InterruptedException {
        final boolean[] done = {false};
        final String[] clear = {null};
        DisposeDataListener listener = new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                clear[0] = ((SimpleResponse) responseObj).getClearJson();
                done[0] = true;
            }

            @Override
            public void onFailure(OkHttpException reasonObj) {
                done[0] = true;
            }
        };
        if (what.equals("token")) {
            RequestCenter.requestTokenData((TokenRequest) request, listener);
        } else if (what.equals("activate")) {
            RequestCenter.requestActivate((ActRequest) request, listener);
        } else {
            // The second argument is passed as "0000".
            RequestCenter.requestKeyShare((KeyShareRequest) request, "0000", listener);
        }
        idleUntil(done);
        return clear[0];
    }

    /**
     * The user id goes to SPHelper and AccountCache before the token request, so both are set
     * before the request is sent; the token answer itself is not used.
     */
    private void signIn(String userId, String mobile) throws InterruptedException {
        SPHelper.getIns(context).setUserId(userId);
        AccountCache.getInstance().setUserId(userId);
        call("token", new TokenRequest(userId, mobile, DKTAHelper.getSdkAlias(), "ta", "tee"));
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before any SDK call.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The TA is selected before anything builds the key operations manager.
        select(AlgorithmTypes.TaType.ThalesTA_AES);
        // Port 0 lets the server take any free port; its base URL is saved as the host URL on the
        // next line.
        server = KeyServer.start(0);
        InitConfigCache.getInstance().setAppContext(context);
        AccountCache.getInstance().refresh(context).setHostUrl(server.getBaseUrl()).onSave(context);
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the app's configured algorithm, so later tests do not run with the Thales TA.
        select(AppConstants.cryptoAlgorithm);
    }

    @Test
    public void sharedKeyIsStoredInTheTeeAndReadBack() throws Exception {
        final int[] installed = {-1};
        // Whatever is reported last wins: onComplete writes 0, and a progress rate overwrites it.
        DKTAHelper.init(context, "friend-5", new ProgressListener() {
            @Override
            public void onProgress(int rate) {
                installed[0] = rate;
            }

            @Override
            public void onComplete() {
                installed[0] = 0;
            }
        });
        // Asserted at once, so the init must finish within the call.
        assertEquals(0, installed[0]);

        signIn("owner-4", "13800000004");
        call("activate", new ActRequest(VIN, "VEN-4", "alias", "ta", "tee"));
        // Cut down to a whole second, e.g. 5,432 ms becomes 5,000, so the start time read back can
        // match exactly.
        long start = System.currentTimeMillis() / 1000 * 1000;
        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin(VIN);
        key.setReceiverMobile("13900000005");
        key.setStartTimestamp(start);
        // 7,200,000 ms is two hours.
        key.setEndTimestamp(start + 7200000);
        key.setStyle(2);
        // The share answer's clear JSON carries the keyId that the receiver downloads below.
        String keyId = new JsonParser().parse(call("share", new KeyShareRequest(key)))
                .getAsJsonObject().get("keyId").getAsString();

        signIn("friend-5", "13900000005");
        // Before the download the receiver has no key for VIN.
        assertFalse(DKTAHelper.hasKey(VIN));
        final boolean[] done = {false};
        final int[] code = {-1};
        // The second argument is "0000" here too. DownloadKeyListener reports through the
        // QuaririaCallback, and 0 means success.
        RequestCenter.requestKeyLoad(new KeyLoadRequest(keyId, "0000", DKTAHelper.getSdkAlias(),
                DKTAHelper.getSdkVersion(), DKTAHelper.getSdkBuild()), new DownloadKeyListener(keyId,
                new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        code[0] = 0;
                        done[0] = true;
                    }

                    @Override
                    public void onError(QuaririaException e) {
                        code[0] = e.getErrorCode();
                        done[0] = true;
                    }
                }));
        idleUntil(done);
        assertEquals(0, code[0]);

        assertTrue(DKTAHelper.hasKey(VIN));
        // getKeyStyle2 returns the style 2 set on the shared key.
        assertEquals(2, DKTAHelper.getKeyStyle2(VIN));
        assertEquals(start, DKTAHelper.getKeyStartTime(VIN));
        assertEquals(start + 7200000, DKTAHelper.getKeyEndTime(VIN));
    }
}
