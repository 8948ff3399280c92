package com.alderen.stubhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics collector https://apis.collector.example/v2/collect-rest/ (the maker's
 * backend that com.calrorex.analytics.RestReportApi reports to). Every request must carry a valid
 * X-UBT-Sign for a known app (md5(timestamp + appKey + random + deviceId) as
 * com.calrorex.okhttp.interceptor.sign.Signer builds it), otherwise it answers 401 with code 1001.
 * It keeps the events and heartbeats it accepted and answers each app's configured realtime event ids.
 */
public final class CollectorStub {

    private static final String HOST = "apis.collector.example";
    private static final String BASE = "/v2/collect-rest/";

    private static final Map<String, String> sAppKeys = new HashMap<>();
    private static final Map<String, List<String>> sRealtimeEventIds = new HashMap<>();
    private static final List<JsonObject> sEvents = new ArrayList<>();
    private static final List<String> sHeartbeats = new ArrayList<>();
    private static final List<String> sDeviceIds = new ArrayList<>();
    private static int sRefused;

    private CollectorStub() {
    }

    static void install() {
        clear();
        StubHost.route(HOST, BASE + "configuration/realtime/eventIds", CollectorStub::realtimeEventIds);
        StubHost.route(HOST, BASE + "collected/heartbeat", CollectorStub::heartbeat);
        StubHost.route(HOST, BASE + "collected/events", CollectorStub::events);
    }

    /** Forgets what was received and configured, keeping the app's own credentials. */
    public static synchronized void clear() {
        sAppKeys.clear();
        sRealtimeEventIds.clear();
        sEvents.clear();
        sHeartbeats.clear();
        sDeviceIds.clear();
        sRefused = 0;
        sAppKeys.put("YOUR_APP_ID", "YOUR_APP_TOKEN");
    }

    public static synchronized void addApp(String appId, String appKey) {
        sAppKeys.put(appId, appKey);
    }

    public static synchronized void setRealtimeEventIds(String appId, String... eventIds) {
        sRealtimeEventIds.put(appId, new ArrayList<>(Arrays.asList(eventIds)));
    }

    /** Events accepted so far, oldest first, as the JSON objects they were sent as. */
    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(sEvents);
    }

    /** Session ids of the heartbeats accepted so far. */
    public static synchronized List<String> heartbeats() {
        return new ArrayList<>(sHeartbeats);
    }

    /** X-UBT-DeviceId of every accepted request, in order. */
    public static synchronized List<String> deviceIds() {
        return new ArrayList<>(sDeviceIds);
    }

    /** Requests answered 401 (unknown app or bad signature). */
    public static synchronized int refused() {
        return sRefused;
    }

    private static void realtimeEventIds(HttpExchange exchange) throws IOException {
        String appId = checkSign(exchange);
        if (appId == null) {
            return;
        }
        List<String> ids;
        synchronized (CollectorStub.class) {
            ids = sRealtimeEventIds.containsKey(appId) ? sRealtimeEventIds.get(appId) : Collections.<String>emptyList();
        }
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        JsonObject body = new JsonObject();
        body.add("eventIds", array);
        StubHost.json(exchange, 200, body.toString());
    }

    private static void heartbeat(HttpExchange exchange) throws IOException {
        String appId = checkSign(exchange);
        if (appId == null) {
            return;
        }
        JsonElement sessionId = parse(StubHost.body(exchange)).getAsJsonObject().get("sessionId");
        if (sessionId == null || sessionId.getAsString().isEmpty()) {
            error(exchange, 400, 1000, "sessionId is missing");
            return;
        }
        synchronized (CollectorStub.class) {
            sHeartbeats.add(sessionId.getAsString());
        }
        StubHost.json(exchange, 200, "{}");
    }

    private static void events(HttpExchange exchange) throws IOException {
        String appId = checkSign(exchange);
        if (appId == null) {
            return;
        }
        JsonElement body = parse(StubHost.body(exchange));
        if (!body.isJsonArray()) {
            error(exchange, 400, 1000, "a JSON array of events is expected");
            return;
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject event = element.getAsJsonObject();
            if (!event.has("eventId") || !event.has("sessionId") || !event.has("category") || !event.has("recordedAt")) {
                error(exchange, 400, 1000, "event without eventId, sessionId, category or recordedAt: " + event);
                return;
            }
            events.add(event);
        }
        synchronized (CollectorStub.class) {
            sEvents.addAll(events);
        }
        StubHost.json(exchange, 200, "{}");
    }

    private static JsonElement parse(String text) {
        return JsonParser.parseString(text.isEmpty() ? "null" : text);
    }

    /** Returns the app id of a correctly signed request; otherwise answers 401 and returns null. */
    private static String checkSign(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("X-UBT-AppId");
        String deviceId = exchange.getRequestHeaders().getFirst("X-UBT-DeviceId");
        String sign = exchange.getRequestHeaders().getFirst("X-UBT-Sign");
        String appKey;
        synchronized (CollectorStub.class) {
            appKey = appId == null ? null : sAppKeys.get(appId);
        }
        String[] parts = sign == null ? new String[0] : sign.split(" ");
        boolean valid = appKey != null && deviceId != null && !deviceId.isEmpty() && parts.length == 4
                && "v2".equals(parts[3]) && parts[0].equals(md5Hex(parts[1] + appKey + parts[2] + deviceId));
        synchronized (CollectorStub.class) {
            if (!valid) {
                sRefused++;
            } else {
                sDeviceIds.add(deviceId);
            }
        }
        if (!valid) {
            error(exchange, 401, 1001, "invalid X-UBT-Sign for app " + appId);
            return null;
        }
        return appId;
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        StubHost.json(exchange, status, body.toString());
    }

    private static String md5Hex(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
