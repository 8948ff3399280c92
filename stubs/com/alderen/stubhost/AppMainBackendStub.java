// Stands in for the maker's app backend as far as the screens after login use it (robot bind,
// unbind, bind status, robot list, rename, qqsn check, device software version, system messages,
// creation-space statements, app update, home pop-up and sample phrases, feedback/help/guide/
// policy pages) and for the voice cloud's H5 host ddsdk.html5.qq.com (the custom Q&A API /api/ugc;
// plain FM "/" and QQ-music "/v2m/music" pages). Everything is kept in
// memory and built from the requests it got: a robot bound through the app is in the list
// afterwards, binding and unbinding leave a system message, and so on. The account is the
// request's "authorization" header (the Q&A host: the open id inside "dd-auth").
package com.alderen.stubhost;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppMainBackendStub {

    /** One robot bound to an account. */
    static final class Robot {
        String serialNumber;
        String bluetoothName;
        String hardVersion;
        String softVersion;
        String name;
        long createTime;
        String owner;
    }

    static final class Message {
        long id;
        String title;
        String content;
        String url;
        String status = "0";
        String createTime;
    }

    static final class Statement {
        int sid;
        String question;
        String answer;
        long createTime;
    }

    static final class Ugc {
        String docId;
        String itemId;
        String question;
        String answer;
    }

    private static final String[] APP_HOSTS = {"api.backend.example", "api.vendor.example", "api.appvendor.example",
            "api.robot-cloud.example", "api.flyingpig.example", "api.service.example", "api.pigapp.example"};
    private static final String[] PAGE_HOSTS = {"api.feedback.example", "api.vendor.example", "api.service.example",
            "api.app-backend.example"};
    /** The backend paths (under /api/app/) answered here; the other areas' stand-ins answer the rest. */
    private static final String[] APP_PATHS = {"qqsn/check", "device/queryRobotBindStatus", "device/bindFlypig",
            "device/batchBindFlypig", "device/undateFlypigInfo", "device/queryRobotList", "device/unbinding",
            "device/queryDeviceSoftwareVersion", "report/sys/update", "home/pop", "home/statement",
            "sysInfo/getSysInfoStatus", "sysInfo/getSysInfo", "sysInfo/reportStatus", "sysInfo/delSysInfo",
            "statement/list", "statement/add", "statement/delete"};
    private static final String[] PAGES = {"/api/app-ui/fei/feiBack.html", "/api/app-ui/fei/feiGuide.html",
            "/api/app-uifei/procy.html", "/api/app-uifei/service.html", "/api/app-ui/fei/feiSkill.html",
            "/api/app-ui/fei/feiSmartHome.html", "/api/app-ui/fei/sysMsg.html"};
    /** Words the Q&A host refuses (code -504). */
    private static final String[] SENSITIVE = {"赌博", "毒品"};
    private static final String[] SAMPLE_PHRASES = {"猪小飞，讲个故事", "猪小飞，今天天气怎么样", "猪小飞，播放儿歌",
            "猪小飞，明天早上七点叫我起床", "猪小飞，一加一等于几"};

    private static final Map<String, Robot> sRobots = new LinkedHashMap<>();
    private static final Set<String> sEverBound = new HashSet<>();
    private static final Map<String, String> sNickNames = new HashMap<>();
    private static final Map<String, List<Message>> sMessages = new HashMap<>();
    private static final Map<String, List<Statement>> sStatements = new HashMap<>();
    private static final Map<String, List<Ugc>> sUgc = new HashMap<>();
    private static long sNextId = 1;
    private static String sLatestAppVersion;
    private static String sLatestAppUrl;
    private static String sLatestAppUpdateType;
    private static String sHomePopUrl;

    private AppMainBackendStub() {
    }

    static void install() {
        synchronized (AppMainBackendStub.class) {
            sRobots.clear();
            sEverBound.clear();
            sNickNames.clear();
            sMessages.clear();
            sStatements.clear();
            sUgc.clear();
            sLatestAppVersion = null;
            sLatestAppUrl = null;
            sLatestAppUpdateType = null;
            sHomePopUrl = null;
        }
        for (String host : APP_HOSTS) {
            for (String path : APP_PATHS) {
                StubHost.route(host, "/api/app/" + path, AppMainBackendStub::handleApp);
            }
        }
        for (String host : PAGE_HOSTS) {
            for (String page : PAGES) {
                StubHost.route(host, page, AppMainBackendStub::handlePage);
            }
        }
        StubHost.route("ddsdk.html5.qq.com", "/api/ugc", AppMainBackendStub::handleUgc);
        StubHost.route("ddsdk.html5.qq.com", "/", AppMainBackendStub::handlePage);
        StubHost.route("ddsdk.html5.qq.com", "/v2m/music", AppMainBackendStub::handlePage);
    }

    // ---- what a test may set up: another account's robot, a newer app release, a home pop-up ----

    /** Binds {@code serial} to {@code account} (known as {@code nickName}), as that account's app would. */
    public static synchronized void bindForAccount(String account, String nickName, String serial) {
        sNickNames.put(account, nickName);
        Robot robot = new Robot();
        robot.serialNumber = serial;
        robot.bluetoothName = "FlyPig_" + serial;
        robot.hardVersion = "";
        robot.softVersion = "";
        robot.name = "猪小飞";
        robot.createTime = System.currentTimeMillis();
        robot.owner = account;
        sRobots.put(serial.toUpperCase(), robot);
        sEverBound.add(serial.toUpperCase());
    }

    /**
     * A release newer than the app's, with its update type ("1" optional, any other forced); {@code null} means
     * the app is up to date.
     */
    public static synchronized void publishAppVersion(String version, String url, String updateType) {
        sLatestAppVersion = version;
        sLatestAppUrl = url;
        sLatestAppUpdateType = updateType;
    }

    public static synchronized void setHomePop(String url) {
        sHomePopUrl = url;
    }

    // ---- backend ----

    private static void handleApp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/app/".length());
        Map<String, String> query = query(exchange);
        String account = account(exchange);
        String body = "POST".equals(exchange.getRequestMethod()) ? StubHost.body(exchange) : "";
        try {
            synchronized (AppMainBackendStub.class) {
                dispatchApp(exchange, path, query, account, body);
            }
        } catch (JSONException e) {
            StubHost.json(exchange, 400, "{\"code\":400,\"message\":\"bad request: " + e.getMessage().replace('"', '\'') + "\"}");
        }
    }

    private static void dispatchApp(HttpExchange exchange, String path, Map<String, String> query, String account,
                                    String body) throws IOException, JSONException {
        switch (path) {
            case "qqsn/check": {
                String qqsn = query.get("qqsn");
                boolean legal = qqsn != null && qqsn.matches("[A-Za-z0-9]{8,32}") && !qqsn.toUpperCase().contains("TEST");
                StubHost.json(exchange, 200, "{\"status\":true,\"models\":{\"code\":" + (legal ? 0 : 1) + "}}");
                return;
            }
            case "device/queryRobotBindStatus": {
                String serial = String.valueOf(query.get("serialNumber"));
                Robot robot = sRobots.get(serial.toUpperCase());
                JSONObject status = new JSONObject();
                boolean mine = robot != null && robot.owner.equals(account);
                boolean other = robot != null && !mine;
                status.put("isAdmin", mine ? 1 : 0);
                status.put("isMember", mine ? 1 : 0);
                status.put("isBindLimited", other ? 1 : 0);
                status.put("serialNumber", serial);
                AppCoreBackendStub.Account owner = other ? AppCoreBackendStub.byToken(robot.owner) : null;
                status.put("nickName", other ? nick(robot.owner) : "");
                status.put("iconPath", owner != null ? owner.userImage : "");
                StubHost.json(exchange, 200, status.toString());
                return;
            }
            case "device/bindFlypig": {
                JSONObject in = new JSONObject(body);
                String serial = in.getString("serialNumber");
                Robot robot = sRobots.get(serial.toUpperCase());
                if (robot != null && !robot.owner.equals(account)) {
                    StubHost.json(exchange, 409, "{\"code\":409,\"message\":\"该设备已被其他账号绑定\"}");
                    return;
                }
                boolean first = sEverBound.add(serial.toUpperCase());
                if (robot == null) {
                    robot = new Robot();
                    robot.serialNumber = serial;
                    robot.createTime = System.currentTimeMillis();
                    robot.owner = account;
                    sRobots.put(serial.toUpperCase(), robot);
                    addMessage(account, "绑定成功", "猪小飞（" + serial + "）已绑定到你的账号");
                }
                update(robot, in);
                StubHost.json(exchange, 200, "{\"status\":true,\"data\":{\"isFirstBind\":" + first + "}}");
                return;
            }
            case "device/batchBindFlypig": {
                JSONArray in = new JSONArray(body);
                for (int i = 0; i < in.length(); i++) {
                    JSONObject item = in.getJSONObject(i);
                    String serial = item.getString("serialNumber");
                    Robot robot = sRobots.get(serial.toUpperCase());
                    if (robot == null) {
                        robot = new Robot();
                        robot.serialNumber = serial;
                        robot.createTime = System.currentTimeMillis();
                        robot.owner = account;
                        sRobots.put(serial.toUpperCase(), robot);
                        sEverBound.add(serial.toUpperCase());
                    }
                    if (robot.owner.equals(account)) {
                        update(robot, item);
                    }
                }
                StubHost.json(exchange, 200, "{\"status\":true}");
                return;
            }
            case "device/undateFlypigInfo": {
                JSONObject in = new JSONObject(body);
                Robot robot = sRobots.get(in.getString("serialNumber").toUpperCase());
                if (robot == null || !robot.owner.equals(account)) {
                    StubHost.json(exchange, 404, "{\"code\":404,\"info\":\"设备不存在\"}");
                    return;
                }
                update(robot, in);
                StubHost.json(exchange, 200, "{\"status\":true}");
                return;
            }
            case "device/queryRobotList": {
                JSONArray list = new JSONArray();
                for (Robot robot : sRobots.values()) {
                    if (robot.owner.equals(account)) {
                        JSONObject item = new JSONObject();
                        item.put("name", robot.name);
                        item.put("serialNumber", robot.serialNumber);
                        item.put("bluetoothName", robot.bluetoothName);
                        item.put("deviceHardwareVersion", robot.hardVersion);
                        item.put("deviceSoftwareVersion", robot.softVersion);
                        item.put("createTime", robot.createTime);
                        list.put(item);
                    }
                }
                if (list.length() == 0) {
                    StubHost.json(exchange, 404, "{\"code\":2037,\"message\":\"没有绑定的设备\"}");
                } else {
                    StubHost.json(exchange, 200, list.toString());
                }
                return;
            }
            case "device/unbinding": {
                JSONObject in = new JSONObject(body);
                String serial = in.getString("serialNumber");
                Robot robot = sRobots.get(serial.toUpperCase());
                if (robot == null || !robot.owner.equals(account)) {
                    StubHost.json(exchange, 404, "{\"code\":404,\"message\":\"设备未绑定到该账号\"}");
                    return;
                }
                sRobots.remove(serial.toUpperCase());
                addMessage(account, "解除绑定", "猪小飞（" + serial + "）已从你的账号解除绑定");
                StubHost.json(exchange, 200, "{\"status\":true}");
                return;
            }
            case "device/queryDeviceSoftwareVersion": {
                Robot robot = sRobots.get(String.valueOf(query.get("serialNumber")).toUpperCase());
                String version = robot == null || robot.softVersion == null ? "" : robot.softVersion;
                StubHost.json(exchange, 200, "{\"status\":true,\"models\":{\"deviceSoftwareVersion\":" + JSONObject.quote(version) + "}}");
                return;
            }
            case "report/sys/update": {
                JSONObject in = new JSONObject(body);
                JSONObject models = new JSONObject();
                boolean newer = sLatestAppVersion != null && compareVersions(sLatestAppVersion, in.optString("version")) > 0;
                models.put("url", newer ? sLatestAppUrl : "");
                models.put("updateType", newer ? sLatestAppUpdateType : "");
                StubHost.json(exchange, 200, new JSONObject().put("status", true).put("models", models).toString());
                return;
            }
            case "home/pop": {
                JSONObject models = new JSONObject();
                models.put("isPop", sHomePopUrl == null ? 0 : 1);
                models.put("url", sHomePopUrl == null ? "" : sHomePopUrl);
                StubHost.json(exchange, 200, new JSONObject().put("status", true).put("models", models).toString());
                return;
            }
            case "home/statement": {
                JSONArray phrases = new JSONArray();
                for (String phrase : SAMPLE_PHRASES) {
                    phrases.put(phrase);
                }
                for (Statement statement : statements(account)) {
                    phrases.put("猪小飞，" + statement.question);
                }
                StubHost.json(exchange, 200, new JSONObject().put("status", true).put("models", phrases).toString());
                return;
            }
            case "sysInfo/getSysInfoStatus": {
                boolean unread = false;
                for (Message message : messages(account)) {
                    unread |= "0".equals(message.status);
                }
                StubHost.json(exchange, 200, "{\"status\":true,\"models\":\"" + (unread ? "0" : "1") + "\"}");
                return;
            }
            case "sysInfo/getSysInfo": {
                JSONArray list = new JSONArray();
                for (Message message : messages(account)) {
                    list.put(new JSONObject().put("id", message.id).put("title", message.title)
                            .put("content", message.content).put("url", message.url)
                            .put("status", message.status).put("createTime", message.createTime));
                }
                StubHost.json(exchange, 200, new JSONObject().put("status", true).put("models", list).toString());
                return;
            }
            case "sysInfo/reportStatus":
            case "sysInfo/delSysInfo": {
                long id = new JSONObject(body).getLong("id");
                boolean found = false;
                for (Iterator<Message> it = messages(account).iterator(); it.hasNext(); ) {
                    Message message = it.next();
                    if (message.id == id) {
                        found = true;
                        if (path.endsWith("delSysInfo")) {
                            it.remove();
                        } else {
                            message.status = "1";
                        }
                    }
                }
                StubHost.json(exchange, 200, "{\"status\":" + found + "}");
                return;
            }
            case "statement/list": {
                JSONArray list = new JSONArray();
                for (Statement statement : statements(account)) {
                    list.put(new JSONObject().put("sid", statement.sid).put("question", statement.question)
                            .put("answer", statement.answer).put("createTime", statement.createTime).put("type", 2));
                }
                StubHost.json(exchange, 200, new JSONObject().put("status", true).put("models", list).toString());
                return;
            }
            case "statement/add": {
                JSONObject in = new JSONObject(body);
                String question = in.getString("question").trim();
                String answer = in.getString("answer").trim();
                if (question.isEmpty() || answer.isEmpty() || question.length() > 20) {
                    StubHost.json(exchange, 200, "{\"status\":false,\"info\":\"问句或回复不合要求\"}");
                    return;
                }
                Statement statement = new Statement();
                statement.sid = (int) sNextId++;
                statement.question = question;
                statement.answer = answer;
                statement.createTime = System.currentTimeMillis();
                statements(account).add(statement);
                StubHost.json(exchange, 200, "{\"status\":true,\"models\":" + statement.sid + "}");
                return;
            }
            case "statement/delete": {
                int sid = new JSONObject(body).getInt("sid");
                boolean found = false;
                for (Iterator<Statement> it = statements(account).iterator(); it.hasNext(); ) {
                    if (it.next().sid == sid) {
                        it.remove();
                        found = true;
                    }
                }
                StubHost.json(exchange, 200, "{\"status\":" + found + "}");
                return;
            }
            default:
                StubHost.json(exchange, 404, "{\"code\":404,\"message\":\"no such endpoint: " + path + "\"}");
        }
    }

    private static void update(Robot robot, JSONObject in) {
        robot.bluetoothName = in.optString("bluetoothName", robot.bluetoothName);
        robot.hardVersion = in.optString("deviceHardwareVersion", robot.hardVersion);
        robot.softVersion = in.optString("deviceSoftwareVersion", robot.softVersion);
        robot.name = in.optString("flypigName", robot.name);
    }

    /** The user of {@code account} as its sign-in named it, or as a test's {@link #bindForAccount} named it. */
    private static String nick(String account) {
        String nick = sNickNames.get(account);
        AppCoreBackendStub.Account user = AppCoreBackendStub.byToken(account);
        return nick != null ? nick : user != null ? user.nickName : "";
    }

    private static void addMessage(String account, String title, String content) {
        Message message = new Message();
        message.id = sNextId++;
        message.title = title;
        message.content = content;
        message.url = "https://api.service.example/api/app-ui/fei/sysMsg.html?id=" + message.id;
        message.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date());
        messages(account).add(0, message);
    }

    private static List<Message> messages(String account) {
        List<Message> list = sMessages.get(account);
        if (list == null) {
            list = new ArrayList<>();
            sMessages.put(account, list);
        }
        return list;
    }

    private static List<Statement> statements(String account) {
        List<Statement> list = sStatements.get(account);
        if (list == null) {
            list = new ArrayList<>();
            sStatements.put(account, list);
        }
        return list;
    }

    /** Compares dotted versions number by number; "1.2.10" is newer than "1.2.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- H5 pages ----

    private static void handlePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String title;
        switch (page) {
            case "feiBack.html": title = "帮助与反馈"; break;
            case "feiGuide.html": title = "新手引导"; break;
            case "procy.html": title = "隐私政策"; break;
            case "service.html": title = "服务协议"; break;
            case "feiSkill.html": title = "技能"; break;
            case "feiSmartHome.html": title = "智能家居"; break;
            case "sysMsg.html": title = "系统消息"; break;
            case "": title = "电台"; break;
            case "music": title = "QQ音乐"; break;
            default: title = page;
        }
        StubHost.reply(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    // ---- custom Q&A host ----

    private static void handleUgc(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("dd-auth");
        String[] parts = auth == null ? new String[0] : auth.split("\\|", -1);
        if (parts.length < 5 || parts[2].isEmpty() || "null".equals(parts[2])) {
            StubHost.json(exchange, 200, "{\"code\":-503,\"msg\":\"unauthorized\"}");
            return;
        }
        String openId = parts[2];
        String path = exchange.getRequestURI().getPath();
        String docId = path.length() > "/api/ugc/".length() ? path.substring("/api/ugc/".length()) : "";
        String method = exchange.getRequestMethod();
        String body = "POST".equals(method) || "PUT".equals(method) ? StubHost.body(exchange) : "";
        try {
            synchronized (AppMainBackendStub.class) {
                List<Ugc> list = sUgc.get(openId);
                if (list == null) {
                    list = new ArrayList<>();
                    sUgc.put(openId, list);
                }
                switch (method) {
                    case "GET": {
                        JSONArray skills = new JSONArray();
                        for (Ugc ugc : list) {
                            skills.put(new JSONObject().put("strDocId", ugc.docId).put("type", 0)
                                    .put("vQueries", new JSONArray().put(new JSONObject().put("strItemId", ugc.itemId).put("strQuery", ugc.question)))
                                    .put("vAnswers", new JSONArray().put(new JSONObject().put("iType", 0).put("strText", ugc.answer))));
                        }
                        StubHost.json(exchange, 200, new JSONObject().put("code", 0).put("skills", skills).toString());
                        return;
                    }
                    case "POST":
                    case "PUT": {
                        JSONObject in = new JSONObject(body);
                        String question = in.getJSONArray("questions").getJSONObject(0).getString("strQuery").trim();
                        String answer = in.getJSONArray("answers").getJSONObject(0).getString("strText").trim();
                        Ugc target = null;
                        for (Ugc ugc : list) {
                            if (ugc.docId.equals(docId)) {
                                target = ugc;
                            } else if (ugc.question.equals(question)) {
                                StubHost.json(exchange, 200, "{\"code\":-505,\"msg\":\"duplicate question\"}");
                                return;
                            }
                        }
                        for (String word : SENSITIVE) {
                            if (question.contains(word) || answer.contains(word)) {
                                StubHost.json(exchange, 200, "{\"code\":-504,\"msg\":\"sensitive\"}");
                                return;
                            }
                        }
                        if ("PUT".equals(method) && target == null) {
                            StubHost.json(exchange, 200, "{\"code\":-1,\"msg\":\"no such doc\"}");
                            return;
                        }
                        if (target == null) {
                            target = new Ugc();
                            target.docId = "doc" + sNextId++;
                            target.itemId = "item" + sNextId++;
                            list.add(target);
                        }
                        target.question = question;
                        target.answer = answer;
                        StubHost.json(exchange, 200, new JSONObject().put("code", 0).put("skills", new JSONObject().put("strDocId", target.docId)).toString());
                        return;
                    }
                    case "DELETE": {
                        boolean found = false;
                        for (Iterator<Ugc> it = list.iterator(); it.hasNext(); ) {
                            if (it.next().docId.equals(docId)) {
                                it.remove();
                                found = true;
                            }
                        }
                        StubHost.json(exchange, 200, "{\"code\":" + (found ? 0 : -1) + "}");
                        return;
                    }
                    default:
                        StubHost.json(exchange, 405, "{\"code\":-1}");
                }
            }
        } catch (JSONException e) {
            StubHost.json(exchange, 200, "{\"code\":-1,\"msg\":\"bad request\"}");
        }
    }

    // ---- helpers ----

    private static String account(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("authorization");
        return token == null || token.isEmpty() ? "anonymous" : token;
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
