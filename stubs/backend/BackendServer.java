// Stand-in for the maker's backend that com.torrerix.publicsdk calls (its real server is not here): a small
// working HTTPS server on this machine (JDK HttpsServer + gson). It keeps what is posted (events, crashes,
// behaviour, feedback, checkins, orders), serves runtime configs, upgrade info and ad config from
// backend-data.json, checks moderation text against the word list there, and answers in the SDK's
// ApiResponse envelope {code, message, data}. Billing never pays: orders stay unpaid and every user stays
// non-VIP. Sign-in: an SMS code is accepted and "sent" (kept here), login needs that code; WeChat is unavailable.
// Start: java ... backend.BackendServer [port]  (prints its base URL; the app reads it from -Dpublicsdk.baseUrl).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** Folder of backend-data.json and the localhost certificate (PKCS12, password {@link #KEYSTORE_PASSWORD}). */
    public static final String DIR = System.getProperty("backend.dir", "stubs/backend");
    public static final String KEYSTORE_PASSWORD = "localhost";

    private static final Gson GSON = new Gson();
    private static final String PREFIX = "/api/v1/app/";

    private final HttpsServer server;
    private final Map<String, Object> data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);

    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> crashes = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> behaviors = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Integer> checkins = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    private BackendServer(int port) throws Exception {
        data = GSON.fromJson(Files.readString(Paths.get(DIR, "backend-data.json")),
                new TypeToken<Map<String, Object>>() {}.getType());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The certificate file that a client must trust (javax.net.ssl.trustStore). */
    public static Path keyStorePath() {
        return Paths.get(DIR, "localhost.p12");
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath().toFile())) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/api/feedback/submit")) {
                feedback.add(map(body));
                ok(ex, null);
            } else if (path.startsWith("/api/privacy/public/") || path.startsWith("/api/agreement/public/")) {
                String key = path.startsWith("/api/privacy") ? "privacyPage" : "agreementPage";
                send(ex, 200, "text/html; charset=utf-8", String.valueOf(data.get(key)), null);
            } else if (path.startsWith(PREFIX)) {
                String rest = path.substring(PREFIX.length());
                int slash = rest.indexOf('/');
                route(ex, slash < 0 ? "" : rest.substring(slash + 1), query, body);
            } else {
                fail(ex, 404, 404, "not found");
            }
        } catch (Exception e) {
            fail(ex, 500, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String op, Map<String, String> query, String body) throws Exception {
        switch (op) {
            case "runtime-configs": runtimeConfigs(ex, query); return;
            case "ad-config": ok(ex, data.get("adConfig")); return;
            case "upgrade": ok(ex, data.get("upgrade")); return;
            case "events": ok(ex, accepted(events, map(body).get("events"))); return;
            case "crashes": ok(ex, accepted(crashes, map(body).get("crashes"))); return;
            case "behavior": behaviors.add(map(body)); ok(ex, null); return;
            case "user/checkin": checkin(ex, map(body)); return;
            case "user/status": ok(ex, vipStatus(query.getOrDefault("deviceId", ""))); return;
            case "auth/sms/send": smsSend(ex, map(body)); return;
            case "auth/sms/login": smsLogin(ex, map(body)); return;
            case "auth/wechat/login":
            case "account/bind-wechat": fail(ex, 200, 503, "WeChat sign-in unavailable"); return;
            case "account/me": me(ex); return;
            case "account/logout": logout(ex); return;
            case "account/bind-sms": bindSms(ex, map(body)); return;
            case "pay/orders": payOrders(ex); return;
            default:
        }
        if (op.startsWith("moderation/")) {
            moderate(ex, map(body));
        } else if (op.startsWith("pay/") && op.endsWith("/precreate")) {
            precreate(ex, op.split("/")[1], map(body));
        } else if (op.startsWith("pay/") && op.endsWith("/query")) {
            payQuery(ex, map(body));
        } else {
            fail(ex, 404, 404, "unknown endpoint " + op);
        }
    }

    // ---------------------------------------------------------------- endpoints

    @SuppressWarnings("unchecked")
    private void runtimeConfigs(HttpExchange ex, Map<String, String> query) throws IOException {
        Map<String, Object> all = (Map<String, Object>) data.get("runtimeConfigs");
        Map<String, Object> configs = new LinkedHashMap<>();
        String keys = query.getOrDefault("keys", "");
        for (String k : keys.split(",")) {
            if (all.containsKey(k.trim())) configs.put(k.trim(), all.get(k.trim()));
        }
        if (keys.isEmpty()) configs.putAll(all);
        String etag = "\"" + sha256(GSON.toJson(configs)).substring(0, 16) + "\"";
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            send(ex, 304, null, "", etag);
            return;
        }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("configs", configs);
        payload.put("etag", etag);
        payload.put("fetchedAt", Instant.now().toString());
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope(200, "ok", payload)), etag);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> accepted(List<Map<String, Object>> store, Object items) {
        List<Map<String, Object>> list = items instanceof List ? (List<Map<String, Object>>) items : List.of();
        store.addAll(list);
        Map<String, Object> r = new HashMap<>();
        r.put("accepted", list.size());
        return r;
    }

    private void checkin(HttpExchange ex, Map<String, Object> req) throws IOException {
        String deviceId = String.valueOf(req.getOrDefault("deviceId", ""));
        checkins.merge(deviceId, 1, Integer::sum);
        Map<String, Object> d = devices.computeIfAbsent(deviceId, k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("firstSeenAt", Instant.now().toString());
            return m;
        });
        d.put("lastSeenAt", Instant.now().toString());
        if (req.get("channel") != null) d.put("channel", req.get("channel"));
        ok(ex, vipStatus(deviceId));
    }

    /** Billing is a stand-in: nobody is ever VIP. */
    private Map<String, Object> vipStatus(String deviceId) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("vipLevel", 0);
        s.put("vipLevelName", "普通用户");
        s.put("isVipActive", false);
        s.put("vipExpireAt", null);
        s.put("deviceId", deviceId);
        Map<String, Object> d = devices.get(deviceId);
        if (d != null) {
            s.put("firstSeenAt", d.get("firstSeenAt"));
            s.put("lastSeenAt", d.get("lastSeenAt"));
            s.put("channel", d.get("channel"));
        }
        return s;
    }

    private void smsSend(HttpExchange ex, Map<String, Object> req) throws IOException {
        String phone = String.valueOf(req.get("phone"));
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        ok(ex, null);
    }

    private void smsLogin(HttpExchange ex, Map<String, Object> req) throws IOException {
        String phone = String.valueOf(req.get("phone"));
        if (!String.valueOf(req.get("code")).equals(smsCodes.remove(phone))) {
            fail(ex, 200, 401, "invalid sms code");
            return;
        }
        long id = accounts.values().stream().filter(a -> phone.equals(a.get("phone")))
                .map(a -> ((Number) a.get("id")).longValue()).findFirst().orElseGet(() -> {
                    long n = ids.incrementAndGet();
                    Map<String, Object> a = new ConcurrentHashMap<>();
                    a.put("id", n);
                    a.put("phone", phone);
                    accounts.put(n, a);
                    return n;
                });
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, id);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("accessToken", token);
        r.put("refreshToken", "");
        r.put("expiresIn", 7 * 24 * 3600);
        ok(ex, r);
    }

    private Long account(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
    }

    private void me(HttpExchange ex) throws IOException {
        Long id = account(ex);
        if (id == null) {
            fail(ex, 401, 401, "not signed in");
            return;
        }
        Map<String, Object> a = new LinkedHashMap<>(accounts.get(id));
        a.put("vipLevel", 0);
        a.put("isVipActive", false);
        ok(ex, a);
    }

    private void logout(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) tokens.remove(auth.substring(7));
        ok(ex, null);
    }

    private void bindSms(HttpExchange ex, Map<String, Object> req) throws IOException {
        Long id = account(ex);
        String phone = String.valueOf(req.get("phone"));
        if (id == null || !String.valueOf(req.get("code")).equals(smsCodes.remove(phone))) {
            fail(ex, 200, 401, "not signed in or invalid sms code");
            return;
        }
        accounts.get(id).put("phone", phone);
        me(ex);
    }

    @SuppressWarnings("unchecked")
    private void moderate(HttpExchange ex, Map<String, Object> req) throws IOException {
        String text = String.valueOf(req.getOrDefault("text", req.getOrDefault("url", "")));
        List<String> labels = new ArrayList<>();
        for (String word : (List<String>) data.get("moderationWords")) {
            if (text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) labels.add(word);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pass", labels.isEmpty());
        r.put("labels", labels);
        r.put("remoteLabels", labels);
        r.put("hash", sha256(text));
        r.put("preview", text.length() > 32 ? text.substring(0, 32) : text);
        r.put("uploadedAt", Instant.now().toString());
        ok(ex, r);
    }

    @SuppressWarnings("unchecked")
    private void precreate(HttpExchange ex, String channel, Map<String, Object> req) throws IOException {
        String productId = String.valueOf(req.get("productId"));
        Map<String, Object> products = (Map<String, Object>) data.get("products");
        if (!products.containsKey(productId)) {
            fail(ex, 200, 404, "unknown product " + productId);
            return;
        }
        Map<String, Object> o = new ConcurrentHashMap<>();
        String no = "T" + ids.incrementAndGet();
        o.put("outTradeNo", no);
        o.put("channel", channel.toUpperCase(Locale.ROOT));
        o.put("productId", productId);
        o.put("productName", String.valueOf(((Map<String, Object>) products.get(productId)).get("name")));
        o.put("amountFen", ((Number) ((Map<String, Object>) products.get(productId)).get("amountFen")).longValue());
        o.put("status", "CREATED");
        o.put("createdAt", Instant.now().toString());
        orders.put(no, o);
        Map<String, Object> r = new LinkedHashMap<>(o);
        r.put("alipayOrderString", "");
        r.put("wxAppId", "");
        r.put("wxPartnerId", "");
        r.put("wxPrepayId", "");
        r.put("wxPackageValue", "");
        r.put("wxNonceStr", "");
        r.put("wxTimeStamp", "");
        r.put("wxSign", "");
        ok(ex, r);
    }

    /** Orders are never paid here. */
    private void payQuery(HttpExchange ex, Map<String, Object> req) throws IOException {
        Map<String, Object> o = orders.get(String.valueOf(req.get("outTradeNo")));
        if (o == null) {
            fail(ex, 200, 404, "unknown order");
            return;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("outTradeNo", o.get("outTradeNo"));
        r.put("status", o.get("status"));
        r.put("channelTradeNo", null);
        r.put("vipLevel", 0);
        r.put("vipExpireAt", null);
        r.put("isVipActive", false);
        ok(ex, r);
    }

    private void payOrders(HttpExchange ex) throws IOException {
        List<Map<String, Object>> records = new ArrayList<>(orders.values());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("records", records);
        r.put("total", records.size());
        r.put("page", 1);
        r.put("size", records.size());
        ok(ex, r);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> envelope(int code, String message, Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", payload);
        return m;
    }

    private static void ok(HttpExchange ex, Object payload) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope(200, "ok", payload)), null);
    }

    private static void fail(HttpExchange ex, int http, int code, String message) throws IOException {
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(envelope(code, message, null)), null);
    }

    private static void send(HttpExchange ex, int status, String type, String body, String etag) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (etag != null) ex.getResponseHeaders().set("ETag", etag);
        ex.sendResponseHeaders(status, status == 304 ? -1 : bytes.length);
        if (status != 304) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, Object> map(String json) {
        JsonElement e = json.isBlank() ? null : GSON.fromJson(json, JsonElement.class);
        if (e == null || !e.isJsonObject()) return new HashMap<>();
        return GSON.fromJson((JsonObject) e, new TypeToken<Map<String, Object>>() {}.getType());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
