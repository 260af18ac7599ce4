/*
 * Stand-in for the digital-key SDK server (POST {base}/sdk/apis/v3/business/operation, body
 * {"operation","parameters"[, "publicData"]}, answer {"code","msg","data":{"resData"}}) and for the
 * virtual key code server. A plain JDK HttpServer on 127.0.0.1; tests start it on a free port,
 * `main` starts it for a run of the app. It is also an HttpHandler that another stand-in server
 * can mount under SDK_PATH.
 */
package com.quariria.stubs.keyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.concurrent.Executors;

public final class KeyServer implements HttpHandler {
    public static final String SDK_PATH = "/sdk/apis/v3/business/operation";
    /** Where the analytics settings (op 110) send the collectors; answered with code 0. */
    static final String ANALYTICS_PATH = "/vendor-analysis/apis/v3/";

    private final KeyService service = new KeyService();
    private final WireCipher cipher = new WireCipher();
    private HttpServer server;

    /**
     * Binds 127.0.0.1 on the given port (0 picks a free one) and starts serving.
     */
    public static KeyServer start(int port) throws IOException {
        KeyServer keyServer = new KeyServer();
        keyServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        keyServer.server.createContext("/", keyServer);
        keyServer.server.setExecutor(Executors.newCachedThreadPool());
        keyServer.server.start();
        return keyServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the SDK is given (QuaririaInitConfiguration.setBaseUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The wall clock. A server does not share the phone's clock, and under Robolectric
     * System.currentTimeMillis() in the instrumented packages reads the looper's clock.
     */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "", null);
                return;
            }
            String body = read(exchange.getRequestBody());
            if (exchange.getRequestURI().getPath().contains(ANALYTICS_PATH)) {
                send(exchange, 200, "{\"code\":0,\"msg\":\"\"}", null);
                return;
            }
            answer(exchange, body);
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        String op;
        JsonObject params;
        JsonObject publicData;
        try {
            JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
            op = KeyService.str(envelope, "operation");
            params = new JsonParser().parse(cipher.open(KeyService.str(envelope, "parameters"))).getAsJsonObject();
            publicData = publicData(envelope.get("publicData"));
        } catch (RuntimeException e) {
            send(exchange, 200, error(KeyService.BAD_PARAMETERS, "malformed request: " + e.getMessage()), null);
            return;
        }
        try {
            if ("00".equals(op)) {
                KeyService.Account account = service.signIn(params);
                JsonObject clear = new JsonObject();
                clear.addProperty("userId", account.userId);
                send(exchange, 200, success(clear), account.token);
                return;
            }
            KeyService.Account me = service.accountFor(exchange.getRequestHeaders().getFirst("Authorization"));
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonElement result = service.call(op, params, publicData, me, self, now());
            if ("80".equals(op)) {
                // the virtual key code server answers in clear: {"code":0,"data":{"code":"..."}}
                JsonObject out = new JsonObject();
                out.addProperty("code", 0);
                out.addProperty("msg", "");
                out.add("data", result);
                send(exchange, 200, out.toString(), null);
                return;
            }
            send(exchange, 200, success(result), null);
        } catch (KeyService.ServerError e) {
            send(exchange, 200, error(e.code, e.getMessage()), null);
        }
    }

    /** publicData comes as an object (hand-built requests) or as a JSON string (BaseRequest). */
    private static JsonObject publicData(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return new JsonParser().parse(element.getAsString()).getAsJsonObject();
        }
        return element.getAsJsonObject();
    }

    private String success(JsonElement clear) {
        JsonObject data = new JsonObject();
        data.addProperty("resData", cipher.seal(clear.toString()));
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private static String error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg == null ? "" : msg);
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String body, String authorization) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        if (authorization != null) {
            exchange.getResponseHeaders().set("Authorization", authorization);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the server for a session of the app: {@code KeyServer [port]} (default 0 = a free port);
     * prints the base URL to give the SDK and serves until the process ends.
     */
    public static void main(String[] args) throws IOException {
        KeyServer keyServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("key server on " + keyServer.getBaseUrl() + SDK_PATH);
    }
}
