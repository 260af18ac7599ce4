/*
 * Sends the SDK's requests straight through RequestHelper to a local KeyServer. It covers two
 * cases: network failures, and a network proxy set by the host app. post() sends a request to a
 * URL and waits, draining the main looper, until the listener has answered. RequestHelper's proxy
 * is global, so tearDown clears it along with stopping the server.
 */
package com.quariria.key.components.implementation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaRequestCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.proxy.QuaririaSDKNetworkProxy;
import com.quariria.stubs.keyserver.KeyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's requests against the stand-in key server on 127.0.0.1, through RequestHelper,
 * QuaririaOkHttpClient and CommonJsonCallback (or ProxyRequest).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private KeyServer server;
    private String url;
    private Context context;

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
    }

    @Before
    public void setUp() throws Exception {
        server = KeyServer.start(0);
        // The SDK endpoint is the server's base URL plus the SDK path.
        url = server.getBaseUrl() + KeyServer.SDK_PATH;
        context = RuntimeEnvironment.getApplication();
        InitConfigCache.getInstance().setAppContext(context);
    }

    @After
    public void tearDown() {
        // RequestHelper keeps the proxy statically, so leaving it set would send the next test's
        // requests through it.
        RequestHelper.setProxy(null);
        server.stop();
    }

    private Outcome post(String target, Object request, Class<?> clazz) throws InterruptedException {
        Outcome outcome = new Outcome();
        // The body sent is the request object's toString().
        RequestHelper.post(target, request.toString(), outcome, clazz);
        // Callbacks may be posted to the main looper, so the wait alternates idle() with 5 ms
        // sleeps for up to 15 s, then fails with "no answer".
        long deadline = System.currentTimeMillis() + 15000;
        while (!outcome.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", outcome.done);
        return outcome;
    }

    private JsonObject clear(Outcome outcome) {
        // Fails with the error's text if the request failed. Otherwise it parses the response's
        // clear JSON.
        assertNull(outcome.error == null ? null : outcome.error.toString(), outcome.error);
        return new JsonParser().parse(((SimpleResponse) outcome.value).getClearJson()).getAsJsonObject();
    }

    private String signIn(String userId, String mobile) throws InterruptedException {
        clear(post(url, new TokenRequest(userId, mobile, "alias-" + userId, "ta", "tee"), SimpleResponse.class));
        // The token is read from a refreshed AccountCache, where the response handling stored it.
        return AccountCache.getInstance().refresh(context).getSdkLoginToken();
    }

    @Test
    public void unreachableServerOrMissingBaseUrlIsNetworkError() throws Exception {
        // Stopping the server leaves its port closed, so the next post gets a refused connection.
        int port = server.getPort();
        server.stop();
        Outcome refused = post("http://127.0.0.1:" + port + KeyServer.SDK_PATH, new TokenRequest("u", "1", "a", "b", "c"),
                SimpleResponse.class);
        assertEquals(4000, refused.error.getErrorCode());
        // Joining a null base URL with the path gives a URL that starts with "null". Like the
        // closed port, it ends in error code 4000.
        Outcome noBase = post("null" + KeyServer.SDK_PATH, new TokenRequest("u", "1", "a", "b", "c"), SimpleResponse.class);
        assertEquals(4000, noBase.error.getErrorCode());
        // Restarts the server so tearDown has a running server to stop.
        server = KeyServer.start(0);
    }

    @Test
    public void hostProxyCarriesTheRequestAndItsTokenIsKept() throws Exception {
        final Map<String, String> seen = new HashMap<>();
        // The proxy makes the call itself with HttpURLConnection, passing on the given method and
        // body. It returns only the Authorization header and the body to the SDK's callback.
        RequestHelper.setProxy(new QuaririaSDKNetworkProxy() {
            @Override
            public void onProxyRequest(String method, String target, HashMap<String, String> header, String request,
                                       QuaririaRequestCallback callback) {
                seen.put("method", method);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod(method);
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // read returns -1 at the end of the stream, which ends the loop. Any byte
                        // count above zero is appended.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", connection.getHeaderField("Authorization"));
                    callback.onSuccess(headers, body.toString("UTF-8"));
                } catch (Exception e) {
                    // Any failure, including an HTTP error status thrown by getInputStream, is
                    // handed back through onError.
                    callback.onError(e);
                }
            }
        });
        // The whole sign-in goes through the proxy. signIn reads back the token the SDK stored
        // from the proxied answer.
        String token = signIn("proxy-user", "13700000003");
        assertEquals("POST", seen.get("method"));
        // The proxy saw a POST, and the stored token has 32 characters.
        assertEquals(32, token.length());
    }
}
