/*
 * Stand-in for the SDK's servers: z.gamesdk.example, d.gamesdk.example and z.paysdk.example over
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, told apart by the Host header (stubs/hosts
 * points the names here); user data (verify, token) is taken over HTTPS only. Bodies are read
 * and answered with AESUtil and the engine stand-in's key. It keeps sessions, two simulated
 * accounts and their tokens, orders and the last params each endpoint got, and computes every
 * answer from them. It is a billing stand-in: every order stays unpaid unless a test's own call
 * marks it paid.
 */
package com.kf.stubs;

import com.kf.framework.util.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    /** The game key the server knows: developer.properties' HJR_GAMEKEY. */
    public static final String GAME_KEY = "kf-demo-game";
    /** The two simulated accounts: guid, openid. */
    private static final String[][] ACCOUNTS = {{"10001", "kf_openid_10001"}, {"10002", "kf_openid_10002"}};
    private static SdkServer instance;

    /** The SDK version /sys/version/ announces. */
    public volatile String latestVersion = "3.0.0";
    /** Set by a test: orders created from now on are paid. */
    public volatile boolean paysNewOrders;
    public volatile String lastOrder;
    /** Set by a test: every request is answered 503, as by a server that can't be reached. */
    public volatile boolean down;
    private volatile String lastToken;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger(100000);
    private final Map<String, JSONObject> received = new ConcurrentHashMap<>();

    /** Starts the servers once per JVM and returns the running one. */
    public static synchronized SdkServer start() throws Exception {
        if (instance == null) {
            SdkServer server = new SdkServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer each : new HttpServer[]{http, https}) {
                each.createContext("/", server::handle);
                each.setExecutor(Executors.newCachedThreadPool());
                each.start();
            }
            instance = server;
        }
        return instance;
    }

    /** The params the endpoint ("host/path") got last, or null. */
    public JSONObject received(String endpoint) {
        return received.get(endpoint);
    }

    /** A test's own call: the order is paid. */
    public void markPaid(String orderNo) {
        orders.put(orderNo, true);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String endpoint = host + exchange.getRequestURI().getPath();
        if (down) {
            send(exchange, 503, "down");
            return;
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            JSONObject request = new JSONObject(AESUtil.decode(body, body.length(), ShadowSDKNativeWrapper.KEY));
            JSONObject param = request.has("param") ? request.getJSONObject("param") : new JSONObject();
            received.put(endpoint, param);
            JSONObject data = new JSONObject();
            String error = answer(endpoint, request.getJSONObject("info"), param, data, exchange);
            String reply = new JSONObject()
                    .put("info", new JSONObject().put("result", error == null ? "0" : "1")
                            .put("errorinfo", error == null ? "" : error))
                    .put("data", data).toString();
            send(exchange, 200, AESUtil.encode(reply, reply.length(), ShadowSDKNativeWrapper.KEY));
        } catch (NoSuchElementException e) {
            send(exchange, 404, "no such endpoint: " + endpoint);
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        }
    }

    /** Fills data and returns null, or returns the error shown as errorinfo. */
    private String answer(String endpoint, JSONObject info, JSONObject param, JSONObject data,
                          HttpExchange exchange) throws JSONException {
        switch (endpoint) {
            case "z.gamesdk.example/sys/version/":
                data.put("latest_version", latestVersion);
                return null;
            case "z.gamesdk.example/user/tmpuser/":
                if (!GAME_KEY.equals(info.optString("gamekey"))) {
                    return "未登记的游戏";
                }
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                data.put("session", session);
                return null;
            default:
                if (!sessions.contains(info.optString("session"))) {
                    return "会话无效";
                }
        }
        if (endpoint.matches("z\\.gamesdk\\.example/(user/verify|oauth/request)") && !(exchange instanceof HttpsExchange)) {
            return "用户数据须经加密连接";
        }
        switch (endpoint) {
            case "z.gamesdk.example/user/simulate/":
                int type = param.optInt("type", -1);
                return type == 0 || type == 1 ? issueToken(ACCOUNTS[type], data) : "未知的模拟账号";
            case "z.gamesdk.example/user/verify":
                JSONObject user = new JSONObject(new String(Base64.getMimeDecoder().decode(param.optString("data")), UTF_8));
                user = user.has("data") ? user.getJSONObject("data") : user;
                if (lastToken == null || !lastToken.equals(user.optString("token"))) {
                    return "用户验证失败";
                }
                data.put("guid", user.optString("guid"));
                return null;
            case "z.gamesdk.example/oauth/request":
                for (String[] account : ACCOUNTS) {
                    if (account[0].equals(param.optString("guid"))) {
                        return issueToken(account, data);
                    }
                }
                return "未知用户";
            case "d.gamesdk.example/sys/net/":
                data.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                return null;
            case "d.gamesdk.example/user/upgrade/":
            case "d.gamesdk.example/user/createrole/":
            case "d.gamesdk.example/sys/gamebtnclick/":
                return param.isNull("usermark") ? "缺少usermark" : null;
            case "d.gamesdk.example/sys/gamestart/":
            case "d.gamesdk.example/user/login/":
            case "d.gamesdk.example/order/submit":
                return null;
            case "z.paysdk.example/order/submit/":
                String orderNo = "KF" + orderCount.incrementAndGet();
                orders.put(orderNo, paysNewOrders);
                lastOrder = orderNo;
                data.put("order_number", orderNo);
                return null;
            case "z.paysdk.example/order/result":
                String queried = param.optString("orderid");
                Boolean paid = orders.get(queried);
                if (paid == null) {
                    return "订单不存在";
                }
                data.put("order_number", queried).put("order_status", paid ? 0 : 1)
                        .put("order_status_message", paid ? "已支付" : "未支付");
                return null;
            case "z.paysdk.example/order/simulate":
                String simulated = param.optString("order_no", param.optString("orderid"));
                if (!Boolean.TRUE.equals(orders.get(simulated))) {
                    return "订单未支付";
                }
                data.put("order_number", simulated);
                return null;
            default:
                throw new NoSuchElementException(endpoint);
        }
    }

    private String issueToken(String[] account, JSONObject data) throws JSONException {
        lastToken = UUID.randomUUID().toString();
        data.put("guid", account[0]).put("openid", account[1]).put("token", lastToken);
        return null;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
