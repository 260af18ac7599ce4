/*
 * Stands in for the app's backend server (the host behind com.quariria.fundrive.api.ApiService and
 * the H5 pages of ApiUrls): a JDK HTTP server on 127.0.0.1 with in-memory state (AppBackend) that
 * answers each endpoint with the envelope {code, msg, data}. The app reaches it when the setting
 * ApiUrls.HOST_PROPERTY holds this server's address ("http://127.0.0.1:" + port).
 */
package com.quariria.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    static final String API = "/app/apis/v1/";
    static final String IMAGE_PATH = API + "fbImg/";

    private interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = (API + path).substring(1).split("/");
            this.handler = handler;
        }

        /** path variables when method and path match this route, else null */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("help", "帮助与反馈");
        PAGES.put("keepAlive", "保活设置说明");
        PAGES.put("protocol", "用户协议");
        PAGES.put("appDes", "用户使用说明");
        PAGES.put("privateProtocol", "隐私政策");
    }

    private static HttpServer server;
    private static AppBackend backend;

    private BackendServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free port) with empty state and returns its
     * port; while it runs, a further call returns the running server's port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            AppBackend state = new AppBackend();
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            created.createContext("/", new Router(state, routes(state)));
            created.start();
            backend = state;
            server = created;
        }
        return server.getAddress().getPort();
    }

    /** Stops the server; its state is dropped. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            backend = null;
        }
    }

    /** The last SMS code sent to mobile (the stand-in's SMS outbox), or null. */
    public static String lastSmsCode(String mobile) {
        return running().lastSmsCode(mobile);
    }

    /** The digits of the last image captcha issued for mobile, or null. */
    public static String lastImageCaptcha(String mobile) {
        return running().lastImageCaptcha(mobile);
    }

    /**
     * Adds (or replaces) a vehicle model that vmi/list and config/{vmiId} answer with, and the cars of
     * that model carry: its maker (number and name), whether the model reads its VIN (the add-car form
     * then takes the typed VIN, else it makes one from the BLE MAC), the personal settings (a JSON
     * array of key, title, subTitle, isSendToVehicle), the command results (JSON: errorMap, the
     * reason text per failure code, and resultItem) and the controls an owner may hide (a JSON array
     * of key, a control's displaySwitchKey, and name; the add and modify forms offer them).
     */
    public static void addVehicleModel(String vmiId, String vmiNo, String marketName, String controlContent, String bleSettingInfo,
                                       int manufacturer, String manufacturerName, boolean supportReadVin, String personalizedSetInfo,
                                       String commandExcuteResult, String controlItemInfo) {
        running().addVehicleModel(vmiId, vmiNo, marketName, controlContent, bleSettingInfo,
                manufacturer, manufacturerName, supportReadVin, personalizedSetInfo, commandExcuteResult, controlItemInfo);
    }

    /**
     * What the OCR stand-in answers for the account's photo of a card type (the app's ID-card photo
     * is type 3), e.g. realName and cardNo.
     */
    public static void registerCard(String mobile, int cardType, Map<String, String> fields) {
        running().registerCard(mobile, cardType, fields);
    }

    /** Publishes the latest app version for osType (the app asks with 2). */
    public static void publishAppVersion(int osType, String version, String content, String downloadUrl, boolean force) {
        running().publishAppVersion(osType, version, content, downloadUrl, force);
    }

    /** Publishes the latest protocol of a type (the app asks for "1", the privacy policy). */
    public static void publishProtocol(String type, String version, String content, String sendMsg) {
        running().publishProtocol(type, version, content, sendMsg);
    }

    /** The stand-in car's T-Box reports where it is; vehicles/gps answers with it. */
    public static void reportLocation(String vin, String address) {
        running().reportLocation(vin, address);
    }

    /**
     * Sets a reading of the car's T-Box status (vehicles/reality): offset 3 power mode (1 on), 4 the
     * mileage in km (four bytes), 8 fuel %, as StandInCar.STATUS_* of the BLE stand-in car.
     */
    public static void setCarStatus(String vin, int offset, long value) {
        running().setCarStatus(vin, offset, value);
    }

    /** The owner's key for the car was activated (by the key server): the car shows as active. */
    public static void activateCar(String vin, String keyId) {
        running().activateCar(vin, keyId);
    }

    /** Runs the server alone: java ... BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] listening on http://127.0.0.1:" + port);
    }

    private static synchronized AppBackend running() {
        if (backend == null) {
            throw new IllegalStateException("BackendServer is not running");
        }
        return backend;
    }

    private static List<Route> routes(final AppBackend b) {
        List<Route> r = new ArrayList<>();
        r.add(new Route("POST", "register", b::register));
        r.add(new Route("PUT", "forget", b::resetPassword));
        r.add(new Route("POST", "login", b::loginByPassword));
        r.add(new Route("POST", "login3", b::loginBySms));
        r.add(new Route("POST", "token", b::refreshToken));
        r.add(new Route("PUT", "loginOut", b::logout));
        r.add(new Route("GET", "users/getSimpleInfo", b::simpleInfo));
        r.add(new Route("GET", "users/cancelUser", b::cancelUser));
        r.add(new Route("GET", "users", b::userInfo));
        r.add(new Route("GET", "users/ifUserCheckInfo", b::userCheckInfo));
        r.add(new Route("PUT", "users", b::updateUser));
        r.add(new Route("POST", "users/checkDrive", b::checkDrive));
        r.add(new Route("POST", "users/checkRealName", b::checkRealName));
        r.add(new Route("POST", "vehicles/register", b::registerCar));
        r.add(new Route("GET", "vehicles", b::listCars));
        r.add(new Route("GET", "vehicles/vmi/list", b::listModels));
        r.add(new Route("DELETE", "vehicles/del/{vcId}/{driverLicense}", b::deleteCar));
        r.add(new Route("GET", "vehicles/config/{vmiId}", b::modelConfig));
        r.add(new Route("PUT", "vehicles/upd", b::updateCar));
        r.add(new Route("PUT", "vehicles", b::updateCar));
        r.add(new Route("POST", "users/getOCRInfo", b::recognize));
        r.add(new Route("POST", "users/patternlock", b::setPatternLock));
        r.add(new Route("POST", "patternlock/verify", b::verifyPatternLock));
        r.add(new Route("POST", "users/messages", b::messagePage));
        r.add(new Route("DELETE", "messages", b::deleteMessages));
        r.add(new Route("POST", "messages", b::postMessage));
        r.add(new Route("GET", "messages/total", b::unreadCount));
        r.add(new Route("PUT", "messages", b::markRead));
        r.add(new Route("POST", "uploadFbImg", b::uploadImages));
        r.add(new Route("POST", "feedbacks", b::feedback));
        r.add(new Route("POST", "miPush/registerDevice", b::registerPush));
        r.add(new Route("POST", "miPush/shareDigitalKey", b::shareNotice));
        r.add(new Route("POST", "miPush/cancelDigitalKey", b::revokeNotice));
        r.add(new Route("POST", "captcha/send", b::sendSmsCode));
        r.add(new Route("POST", "kaptcha", b::getImageCaptcha));
        r.add(new Route("POST", "captcha/verify", b::verifySmsCode));
        r.add(new Route("POST", "kaptcha/verify", b::verifyImageCaptcha));
        r.add(new Route("POST", "vehicles/remote", b::remoteCommand));
        r.add(new Route("POST", "vehicles/gps", b::gps));
        r.add(new Route("POST", "vehicles/reality", b::rawStatus));
        r.add(new Route("POST", "vehicles/repalceTbox", b::replaceTbox));
        r.add(new Route("POST", "vehicles/repalceBle", b::replaceBle));
        r.add(new Route("GET", "app/version/{osType}/{version}", b::appVersion));
        r.add(new Route("GET", "app/protoclVersion/{typeVersion}", b::protocolVersion));
        return r;
    }

    private static final class Router implements HttpHandler {
        private final AppBackend backend;
        private final List<Route> routes;
        private final Gson gson = new Gson();

        Router(AppBackend backend, List<Route> routes) {
            this.backend = backend;
            this.routes = routes;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                byte[] body = readAll(exchange.getRequestBody());
                String method = exchange.getRequestMethod();
                if ("GET".equals(method) && path.startsWith(IMAGE_PATH)) {
                    byte[] image = backend.image(path.substring(IMAGE_PATH.length()));
                    send(exchange, image == null ? 404 : 200, "image/*", image == null ? new byte[0] : image);
                    return;
                }
                if ("GET".equals(method) && path.startsWith(API + "html/") && PAGES.containsKey(path.substring(API.length() + 5))) {
                    send(exchange, 200, "text/html; charset=utf-8", page(path.substring(API.length() + 5)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String[] segments = path.substring(1).split("/");
                for (Route route : routes) {
                    Map<String, String> vars = route.match(method, segments);
                    if (vars != null) {
                        Call call = new Call(vars, exchange.getRequestHeaders().getFirst("Authorization"),
                                exchange.getRequestHeaders().getFirst("Content-Type"), body,
                                "http://" + exchange.getRequestHeaders().getFirst("Host"));
                        JsonObject envelope = new JsonObject();
                        try {
                            Object data = route.handler.handle(call);
                            envelope.addProperty("code", 0);
                            envelope.addProperty("msg", "success");
                            envelope.add("data", gson.toJsonTree(data));
                        } catch (ApiError e) {
                            envelope.addProperty("code", e.code);
                            envelope.addProperty("msg", e.getMessage());
                        }
                        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }

        private String page(String name) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(PAGES.get(name)).append("</title></head><body><h1>").append(PAGES.get(name)).append("</h1>");
            String privacy = backend.privacyText();
            if ("privateProtocol".equals(name) && privacy != null) {
                html.append("<p>").append(privacy.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
            }
            return html.append("</body></html>").toString();
        }

        private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
