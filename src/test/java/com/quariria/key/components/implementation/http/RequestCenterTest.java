/*
 * Runs the SDK's key server calls through RequestCenter against a local KeyServer started on a
 * free port. Calls go to the base URL saved in AccountCache plus the SDK path. Each test signs in
 * through a token request, which changes the current account in AccountCache, and the account that
 * is signed in decides what later share, query and revoke calls may do. Outcome waits for each
 * asynchronous answer before the test goes on.
 */
package com.quariria.key.components.implementation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.request.ActRequest;
import com.quariria.key.components.implementation.http.request.KeyRevokeRequest;
import com.quariria.key.components.implementation.http.request.KeyShareRequest;
import com.quariria.key.components.implementation.http.request.KpreHelper;
import com.quariria.key.components.implementation.http.request.OwnedKeyQueryRequest;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.http.response.KeySharedQuerryResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.dkta.ResponseDecryptor;
import com.quariria.stubs.keyserver.KeyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK's server calls through RequestCenter (base URL from the init settings + the SDK path)
 * against the stand-in key server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {
    private static final String VIN = "LQR12345678900001";

    private KeyServer server;
    private Context context;

    /**
     * Records whichever callback fires first and marks done, so the wait knows when to stop.
     */
    private static final class Outcome implements DisposeDataListener<Object> {
        Object value;
        OkHttpException error;
        boolean done;

        @Override
        public void onSuccess(Object responseObj) {
            value = responseObj;
            done = true;
        }

        @Override
        public void onFailure(OkHttpException reasonObj) {
            error = reasonObj;
            done = true;
        }

        /**
         * Listener callbacks may be posted to the main looper, which runs only when drained. The
         * loop therefore alternates idle() with 5 ms sleeps for up to 15 s, then fails with "no
         * answer".
         */
        Outcome await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }

        /**
         * Fails with the error's text if an error arrived. Otherwise it parses the response's
         * clear JSON.
         */
        JsonObject clear() {
            assertNull(error == null ? null : error.toString(), error);
            return new JsonParser().parse(((SimpleResponse) value).getClearJson()).getAsJsonObject();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the base URL it reports goes into
        // AccountCache below.
        server = KeyServer.start(0);
        context = RuntimeEnvironment.getApplication();
        InitConfigCache.getInstance().setAppContext(context);
        // The host URL is saved to AccountCache, and RequestCenter builds its URLs from it.
        AccountCache.getInstance().refresh(context).setHostUrl(server.getBaseUrl()).onSave(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Requests a token, then reads it back from a refreshed AccountCache, where the response
     * handling stored it. Every call switches the current account.
     */
    private String signIn(String userId, String mobile) throws InterruptedException {
        Outcome outcome = new Outcome();
        RequestCenter.requestTokenData(new TokenRequest(userId, mobile, "alias-" + userId, "ta", "tee"), outcome);
        outcome.await().clear();
        return AccountCache.getInstance().refresh(context).getSdkLoginToken();
    }

    private JsonObject heldKey() throws InterruptedException {
        Outcome outcome = new Outcome();
        // Queries the keys held for VIN with the listed codes. The answer carries an encrypted
        // resData that ResponseDecryptor turns into a page of results.
        RequestCenter.requestOwnedSecureKeys(new OwnedKeyQueryRequest(Collections.singletonList(VIN),
                Arrays.asList(2, 4), Arrays.asList(0, 1, 2, 3, 4, 5, 6), 1), outcome);
        outcome.await();
        assertNull(outcome.error);
        String resData = ((KeySharedQuerryResponse) outcome.value).getData().getResData();
        JsonObject page = new JsonParser().parse(ResponseDecryptor.getInstance().decrypt(resData)).getAsJsonObject();
        // The page must hold exactly one key, and the method returns that key.
        assertEquals(1, page.get("totalCount").getAsInt());
        return page.getAsJsonArray("result").get(0).getAsJsonObject();
    }

    @Test
    public void tokenShareQueryAndRevokeRoundTrip() throws Exception {
        String ownerToken = signIn("owner-1", "13800000001");
        Outcome activated = new Outcome();
        RequestCenter.requestActivate(new ActRequest(VIN, "VEN-1", "alias", "ta", "tee"), activated);
        activated.await().clear();

        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin(VIN);
        key.setReceiverMobile("13900000002");
        // The key is valid from one second ago to one hour from now, so it is already active.
        key.setStartTimestamp(System.currentTimeMillis() - 1000);
        key.setEndTimestamp(System.currentTimeMillis() + 3600000);
        key.setStyle(2);
        key.setKpre(42L);
        Outcome shared = new Outcome();
        RequestCenter.requestKeyShare(new KeyShareRequest(key), "0000", shared);
        // The server's keyId is kept so it can be matched against the held key and used to revoke
        // it.
        String keyId = shared.await().clear().get("keyId").getAsString();

        // The receiver's sign-in gives a different token from the owner's, and later queries run
        // as the receiver.
        assertNotEquals(ownerToken, signIn("friend-2", "13900000002"));
        JsonObject held = heldKey();
        assertEquals(keyId, held.get("keyId").getAsString());
        assertEquals(1, held.get("status").getAsInt());
        // The held key has the shared keyId and status 1, and the kpre of 42 comes back through
        // KpreHelper's string form.
        assertEquals(42L, KpreHelper.transStringKpreToLong(held.get("kpre").getAsString()));

        // only the owner may revoke: the server's code reaches the listener as it is
        Outcome refused = new Outcome();
        RequestCenter.requestKeyRevoke(new KeyRevokeRequest(keyId, VIN), refused);
        assertEquals(1026, refused.await().error.getErrorCode());

        // Signing in again as the owner makes the revoke below run with the owner's token.
        signIn("owner-1", "13800000001");
        Outcome revoked = new Outcome();
        RequestCenter.requestKeyRevoke(new KeyRevokeRequest(keyId, VIN), revoked);
        assertTrue(revoked.await().clear().get("result").getAsBoolean());

        signIn("friend-2", "13900000002");
        // After the revoke, the receiver sees the same key with status 3 instead of 1.
        assertEquals(3, heldKey().get("status").getAsInt());
    }
}
