// Stands in for the maker's app backend as far as the app's start uses it: the third-party sign-in
// exchange (plain: any QQ/WeChat token is accepted and gets an account, a backend token and a user),
// the GDPR pact (asked and saved per account), account cancellation, the server clock, the push token
// and XG app info, and the log/report endpoint. State is kept in memory and built from the requests:
// an account exists once it signed in, its pact is agreed once saved, and it is gone once cancelled.
// The account of a request is its "authorization" header (the backend token from the sign-in).
package com.alderen.stubhost;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppCoreBackendStub {

    /** One signed-in account. */
    static final class Account {
        long userId;
        String key;
        String token;
        String nickName;
        String userImage;
        String pactVersion;
    }

    private static final String[] APP_HOSTS = {"api.service.example", "api.vendor.example", "api.pigapp.example"};

    private static final Map<String, Account> sByKey = new HashMap<>();
    private static final Map<String, Account> sByToken = new HashMap<>();
    private static final Map<String, String> sPushTokens = new HashMap<>();
    private static final List<JSONObject> sReports = new ArrayList<>();
    private static long sNextUserId = 100001;

    private AppCoreBackendStub() {
    }

    static void install() {
        synchronized (AppCoreBackendStub.class) {
            sByKey.clear();
            sByToken.clear();
            sPushTokens.clear();
            sReports.clear();
        }
        for (String host : APP_HOSTS) {
            StubHost.route(host, "/api/app/user/login", AppCoreBackendStub::login);
            StubHost.route(host, "/api/app/user/cancelUserInfo", AppCoreBackendStub::cancel);
            StubHost.route(host, "/api/app/gdpr/userPactInfo", AppCoreBackendStub::pactInfo);
            StubHost.route(host, "/api/app/gdpr/saveUserPact", AppCoreBackendStub::savePact);
            StubHost.route(host, "/api/app/timestamp", AppCoreBackendStub::timestamp);
            StubHost.route(host, "/api/app/push/token", AppCoreBackendStub::pushToken);
            StubHost.route(host, "/api/app/push/appInfo", AppCoreBackendStub::pushAppInfo);
            StubHost.route(host, "/api/app/push/userToken", AppCoreBackendStub::pushToUser);
            StubHost.route(host, "/api/log", AppCoreBackendStub::report);
        }
    }

    /** Reports (analytics events, time zone) received so far, oldest first. */
    public static synchronized List<JSONObject> reports() {
        return Collections.unmodifiableList(new ArrayList<>(sReports));
    }

    /** Whether an account signed in with this open id exists (not cancelled). */
    public static synchronized boolean hasAccount(String openId) {
        for (Account account : sByKey.values()) {
            if (account.key.endsWith(":" + openId)) {
                return true;
            }
        }
        return false;
    }

    // PUT user/login {accessToken, appId, loginType, openId, ubtAppId}
    private static void login(HttpExchange exchange) throws IOException {
        JSONObject in;
        try {
            in = new JSONObject(StubHost.body(exchange));
        } catch (JSONException e) {
            StubHost.json(exchange, 400, "{\"info\":\"bad body\"}");
            return;
        }
        String openId = in.optString("openId");
        String accessToken = in.optString("accessToken");
        if (openId.isEmpty() || accessToken.isEmpty()) {
            StubHost.json(exchange, 400, "{\"info\":\"openId and accessToken are required\"}");
            return;
        }
        Account account;
        synchronized (AppCoreBackendStub.class) {
            String key = in.optString("loginType") + ":" + openId;
            account = sByKey.get(key);
            if (account == null) {
                account = new Account();
                account.key = key;
                account.userId = sNextUserId++;
                account.token = UUID.randomUUID().toString().replace("-", "");
                account.nickName = "飞小猪用户" + account.userId;
                account.userImage = "";
                sByKey.put(key, account);
                sByToken.put(account.token, account);
            }
        }
        try {
            JSONObject token = new JSONObject()
                    .put("token", account.token)
                    .put("expireAt", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            JSONObject user = new JSONObject()
                    .put("userId", account.userId)
                    .put("nickName", account.nickName)
                    .put("userImage", account.userImage);
            // the app reads "token" as a JSON text holding a "token" field
            JSONObject out = new JSONObject().put("token", token.toString()).put("user", user);
            StubHost.json(exchange, 200, out.toString());
        } catch (JSONException e) {
            StubHost.json(exchange, 500, "{\"info\":\"" + e.getMessage() + "\"}");
        }
    }

    // GET gdpr/userPactInfo?productId&userId
    private static void pactInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Account account = account(exchange);
        if (account == null) {
            synchronized (AppCoreBackendStub.class) {
                for (Account a : sByKey.values()) {
                    if (String.valueOf(a.userId).equals(query.get("userId"))) {
                        account = a;
                    }
                }
            }
        }
        if (account == null) {
            StubHost.json(exchange, 200, "{\"code\":401,\"message\":\"unknown user\"}");
        } else if (account.pactVersion == null) {
            StubHost.json(exchange, 200, "{\"code\":2040,\"message\":\"pact not agreed\"}");
        } else {
            StubHost.json(exchange, 200, "{\"code\":200,\"models\":{\"userId\":" + account.userId
                    + ",\"version\":\"" + account.pactVersion + "\"}}");
        }
    }

    // POST gdpr/saveUserPact [{productId, type, version}]
    private static void savePact(HttpExchange exchange) throws IOException {
        Account account = account(exchange);
        String body = StubHost.body(exchange);
        if (account == null) {
            StubHost.json(exchange, 200, "{\"code\":401,\"message\":\"token invalid\"}");
            return;
        }
        try {
            JSONArray pacts = new JSONArray(body);
            if (pacts.length() == 0) {
                StubHost.json(exchange, 200, "{\"code\":400,\"message\":\"no pact\"}");
                return;
            }
            synchronized (AppCoreBackendStub.class) {
                account.pactVersion = pacts.getJSONObject(0).optString("version", "v1.0.0");
            }
            StubHost.json(exchange, 200, "{\"code\":200,\"message\":\"ok\"}");
        } catch (JSONException e) {
            StubHost.json(exchange, 200, "{\"code\":400,\"message\":\"bad body\"}");
        }
    }

    // POST user/cancelUserInfo (empty form)
    private static void cancel(HttpExchange exchange) throws IOException {
        Account account = account(exchange);
        if (account == null) {
            StubHost.json(exchange, 200, "{\"code\":401,\"msg\":\"token invalid\"}");
            return;
        }
        synchronized (AppCoreBackendStub.class) {
            sByKey.remove(account.key);
            sByToken.remove(account.token);
        }
        StubHost.json(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    // GET timestamp: the server clock in seconds
    private static void timestamp(HttpExchange exchange) throws IOException {
        StubHost.json(exchange, 200, "{\"code\":0,\"models\":{\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}");
    }

    // GET push/token?appName&appId: one push token per app and account
    private static void pushToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String appName = query.get("appName");
        if (appName == null || appName.isEmpty()) {
            StubHost.json(exchange, 400, "{\"message\":\"appName is required\"}");
            return;
        }
        String owner = appName + "|" + query.get("appId") + "|" + exchange.getRequestHeaders().getFirst("authorization");
        String token;
        synchronized (AppCoreBackendStub.class) {
            token = sPushTokens.get(owner);
            if (token == null) {
                token = "push-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sPushTokens.put(owner, token);
            }
        }
        StubHost.json(exchange, 200, "{\"token\":\"" + token + "\"}");
    }

    // GET push/appInfo?appName&token: the XG access id and key of a token handed out before
    private static void pushAppInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String token = query.get("token");
        boolean known;
        synchronized (AppCoreBackendStub.class) {
            known = token != null && sPushTokens.containsValue(token);
        }
        if (!known) {
            StubHost.json(exchange, 404, "{\"message\":\"unknown push token\"}");
            return;
        }
        long accessId = 2100000000L + Math.abs(query.get("appName").hashCode() % 100000);
        StubHost.json(exchange, 200, "{\"accessID\":" + accessId + ",\"accessKey\":\"A" + Long.toHexString(accessId).toUpperCase() + "\"}");
    }

    // POST push/userToken {title, content, userId, params, type}
    private static void pushToUser(HttpExchange exchange) throws IOException {
        try {
            JSONObject in = new JSONObject(StubHost.body(exchange));
            record(in.put("kind", "push"));
            StubHost.json(exchange, 200, "{\"code\":0}");
        } catch (JSONException e) {
            StubHost.json(exchange, 400, "{\"code\":400}");
        }
    }

    // POST /api/log {eventId, params} or {type: timezone, ...}
    private static void report(HttpExchange exchange) throws IOException {
        try {
            record(new JSONObject(StubHost.body(exchange)));
            StubHost.json(exchange, 200, "{\"code\":0}");
        } catch (JSONException e) {
            StubHost.json(exchange, 400, "{\"code\":400}");
        }
    }

    private static synchronized void record(JSONObject report) {
        sReports.add(report);
    }

    /** The signed-in account that holds this backend token, or null. */
    static synchronized Account byToken(String token) {
        return sByToken.get(token);
    }

    private static synchronized Account account(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("authorization");
        return token == null ? null : sByToken.get(token);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8.name()), URLDecoder.decode(value, StandardCharsets.UTF_8.name()));
        }
        return map;
    }
}
