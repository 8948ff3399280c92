package com.alderen.stubhost;

import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import SmartService.AIAcctInfo;
import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.BindPhoneNumberReq;
import SmartService.BindPhoneNumberRsp;
import SmartService.BoundItem;
import SmartService.CaptchaReq;
import SmartService.CaptchaRsp;
import SmartService.DeviceInfo;
import SmartService.DeviceInfoReq;
import SmartService.DeviceInfoRsp;
import SmartService.GetBoundAcctByPushInfoResp;
import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterRspHeader;
import SmartService.IDCenterTokenStruct;
import SmartService.KeyValue;
import SmartService.QBId;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.ReportTerminalExceptionReq;
import SmartService.ReportTerminalExceptionResp;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.TskmRequest;
import SmartService.TskmResponse;
import SmartService.UpdateDeiveInfoReq;
import SmartService.UpdateDeviceInfoRsp;
import SmartService.UserInfo;

/**
 * Stand-in for the Tencent voice cloud's WUP servants (AppLogicServer, DobbyAcctMap, DobbyIDCenter,
 * historyReport) on the WUP environment hosts of qrom.component.wup.iplist.IpListConfig. Each POST
 * carries one com.qq.jce.wup.UniPacket; the answer is a UniPacket with the return code under ""
 * and the response struct under the key the SDK reads. State is kept in memory from the requests
 * it got: accounts from sign-in (with the tokens it issued), user profiles, phone captchas and
 * phones, devices bound to each account with their remarks, child mode and QQ-music auth per
 * device, and the error reports. A servant/function it doesn't know gets HTTP 404.
 */
public final class TvsCloudStub {

    static final String[] HOSTS = {"gamma.service.example", "idc.service.example", "exp.service.example", "dev.service.example"};

    /** Server-side failure codes. */
    public static final int RET_NO_ACCOUNT = -1001;
    public static final int RET_BAD_TOKEN = -1002;
    public static final int RET_BOUND_ELSEWHERE = -2001;
    public static final int RET_NOT_BOUND = -2002;
    public static final int RET_NO_ALERT = -3001;

    private static final class Account {
        String tvsId;
        int acctType;
        String appId;
        String openId;
        String accessToken;
        String refreshToken;
        String unionId;
        String nickname = "";
        String headUrl = "";
        String phone = "";
    }

    private static final class Device {
        String acctKey;
        BoundItem bind;
        AIDeviceInfo info;
        final JSONObject state = new JSONObject();
    }

    private static final Map<String, Account> sAccounts = new LinkedHashMap<>();      // by openId
    private static final Map<String, UserInfo> sProfiles = new HashMap<>();           // by acct id
    private static final Map<String, String> sCaptchas = new HashMap<>();             // by phone
    private static final Map<String, Device> sDevices = new LinkedHashMap<>();        // by productId/dsn
    private static final List<String> sReports = new ArrayList<>();
    private static int sSeq;

    private TvsCloudStub() {
    }

    static void install() {
        synchronized (TvsCloudStub.class) {
            sAccounts.clear();
            sProfiles.clear();
            sCaptchas.clear();
            sDevices.clear();
            sReports.clear();
        }
        for (String host : HOSTS) {
            StubHost.route(host, "/", TvsCloudStub::handle);
        }
    }

    /** The captcha last "sent by SMS" to this phone number (what a user would read on the phone). */
    public static synchronized String lastCaptcha(String phone) {
        return sCaptchas.get(phone);
    }

    /** The error reports received (reportKey and url of each item). */
    public static synchronized List<String> reports() {
        return new ArrayList<>(sReports);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        UniPacket req = new UniPacket();
        try {
            req.decode(body);
        } catch (IllegalArgumentException e) {
            StubHost.reply(exchange, 400, "text/plain", "not a WUP packet");
            return;
        }
        UniPacket rsp = new UniPacket();
        rsp.setServantName(req.getServantName());
        rsp.setFuncName(req.getFuncName());
        rsp.setRequestId(req.getRequestId());
        boolean known;
        synchronized (TvsCloudStub.class) {
            try {
                known = answer(req.getServantName() + "." + req.getFuncName(), req, rsp);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!known) {
            StubHost.reply(exchange, 404, "text/plain", "no servant " + req.getServantName() + "." + req.getFuncName());
            return;
        }
        byte[] bytes = rsp.encode();
        exchange.getResponseHeaders().set("Content-Type", "application/multipart-formdata");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean answer(String method, UniPacket req, UniPacket rsp) throws JSONException {
        rsp.put("", 0);
        switch (method) {
            case "AppLogicServer.manageAcct":
                rsp.put("response", manageAcct((AcctRequest) req.get("request")));
                return true;
            case "AppLogicServer.tskmUniAccess":
                rsp.put("rsp", tskm((TskmRequest) req.get("req")));
                return true;
            case "DobbyIDCenter.getQBId":
                rsp.put("stRsp", qbId((QBIdRequest) req.get("stReq")));
                return true;
            case "DobbyIDCenter.getCaptcha":
                rsp.put("stRsp", captcha((CaptchaReq) req.get("stReq")));
                return true;
            case "DobbyIDCenter.bindPhoneNumber":
                rsp.put("stRsp", bindPhone((BindPhoneNumberReq) req.get("stReq")));
                return true;
            case "DobbyAcctMap.setUserInfo": {
                SetUserInfoReq r = (SetUserInfoReq) req.get("request");
                sProfiles.put(r.strAcctId, r.userInfo);
                Account account = sAccounts.get(r.strAcctId);
                if (account != null && r.userInfo != null) {
                    account.nickname = r.userInfo.strNickName;
                    account.headUrl = r.userInfo.strHeadImageURL;
                }
                rsp.put("response", new SetUserInfoResp());
                return true;
            }
            case "DobbyAcctMap.getUserInfo": {
                GetUserInfoResp r = new GetUserInfoResp();
                r.userInfo = sProfiles.get(((GetUserInfoReq) req.get("request")).strAcctId);
                if (r.userInfo == null) {
                    r.retCode = RET_NO_ACCOUNT;
                    r.errMsg = "no such account";
                }
                rsp.put("response", r);
                return true;
            }
            case "DobbyAcctMap.setPushMapInfoEx":
                rsp.put("response", bind((AIPushMapInfoReq) req.get("request")));
                return true;
            case "DobbyAcctMap.delPushMapInfo":
                rsp.put("response", unbind((AIPushMapInfoReq) req.get("request")));
                return true;
            case "DobbyAcctMap.getDeviceInfoList":
                rsp.put("response", deviceList((DeviceInfoReq) req.get("request")));
                return true;
            case "DobbyAcctMap.getBoundAcctByPushInfo":
                rsp.put("response", boundAccount((AIPushMapInfoReq) req.get("request")));
                return true;
            case "DobbyAcctMap.updateDeviceInfo":
                rsp.put("response", updateDevice((UpdateDeiveInfoReq) req.get("request")));
                return true;
            case "historyReport.reportTerminalException": {
                ReportTerminalExceptionReq r = (ReportTerminalExceptionReq) req.get("request");
                for (SmartService.ReportTerminalItem item : r.datas) {
                    sReports.add(item.reportKey + " " + (item.status == null ? "" : item.status.url) + " " + item.code);
                }
                rsp.put("response", new ReportTerminalExceptionResp());
                return true;
            }
            default:
                return false;
        }
    }

    private static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    private static AcctResponse manageAcct(AcctRequest r) throws JSONException {
        AcctResponse out = new AcctResponse();
        out.strLoginType = r.strLoginType;
        JSONObject blob = new JSONObject();
        SmartService.AIAccountBaseInfo base = r.sAccountBaseInfo;
        boolean wx = base.eAcctType == 3;
        JSONObject in = r.strJsonBlobInfo == null || r.strJsonBlobInfo.isEmpty() ? new JSONObject() : new JSONObject(r.strJsonBlobInfo);
        Account account = null;
        if ("LOGIN".equals(r.strLoginType)) {
            String openId = wx ? (in.optString("code").isEmpty() ? null : "wx_" + Integer.toHexString(in.optString("code").hashCode()))
                    : (base.strAcctId.isEmpty() || base.strAccessToken.isEmpty() ? null : base.strAcctId);
            if (openId != null) {
                account = sAccounts.get(openId);
                if (account == null) {
                    account = new Account();
                    account.tvsId = "tvs" + (++sSeq);
                    account.openId = openId;
                    account.unionId = "union_" + openId;
                    sAccounts.put(openId, account);
                }
                account.acctType = base.eAcctType;
                account.appId = base.strAppId;
                account.accessToken = wx ? newToken("wxat_") : base.strAccessToken;
                account.refreshToken = wx ? newToken("wxrt_") : "";
                UserInfo profile = sProfiles.get(openId);
                if (profile != null) {
                    account.nickname = profile.strNickName;
                    account.headUrl = profile.strHeadImageURL;
                }
            }
        } else if ("REFRESH".equals(r.strLoginType)) {
            account = sAccounts.get(base.strAcctId);
            if (account != null && wx) {
                if (!in.optString("refreshToken").equals(account.refreshToken)) {
                    account = null;
                } else {
                    account.accessToken = newToken("wxat_");
                }
            } else if (account != null) {
                blob.put("TokenOk", base.strAccessToken.equals(account.accessToken) ? 1 : 0);
            }
        }
        if (account == null) {
            blob.put("Code", 401);
        } else {
            blob.put("Code", 200);
            blob.put("TvsId", account.tvsId);
            blob.put("OpenId", account.openId);
            blob.put("AccessToken", account.accessToken);
            blob.put("RefreshToken", account.refreshToken);
            blob.put("ExpireTime", 7200);
            blob.put("UnionId", account.unionId);
            blob.put("HeadImgUrl", account.headUrl);
            blob.put("NickName", account.nickname);
            blob.put("Sex", 0);
            blob.put("PhoneNumber", account.phone);
        }
        out.strJsonBlobInfo = blob.toString();
        return out;
    }

    /** The account the IDCenter request speaks for, when its token is the one issued. */
    private static Account idCenterAccount(IDCenterIdStruct id, Map<Integer, IDCenterTokenStruct> tokens) {
        Account account = id == null ? null : sAccounts.get(id.sId);
        if (account == null || tokens == null) {
            return null;
        }
        for (IDCenterTokenStruct token : tokens.values()) {
            if (token.sToken.equals(account.accessToken)) {
                return account;
            }
        }
        return null;
    }

    private static IDCenterRspHeader header(Account account) {
        IDCenterRspHeader header = new IDCenterRspHeader();
        header.iCode = account == null ? 401 : 200;
        header.sErrMessage = account == null ? "bad account or token" : "";
        return header;
    }

    private static QBIdResponse qbId(QBIdRequest r) {
        Account account = idCenterAccount(r.stId, r.mapTokens);
        QBIdResponse out = new QBIdResponse();
        out.stRspHeader = header(account);
        out.stQBId = new QBId();
        out.stQBId.sQBId = account == null ? "" : "qb_" + account.tvsId;
        return out;
    }

    private static CaptchaRsp captcha(CaptchaReq r) {
        Account account = idCenterAccount(r.stId, r.mapTokens);
        CaptchaRsp out = new CaptchaRsp();
        out.stRspHeader = header(account);
        if (account != null) {
            sCaptchas.put(r.sPhoneNumber, String.format("%06d", Math.abs((r.sPhoneNumber + (++sSeq)).hashCode()) % 1000000));
        }
        return out;
    }

    private static BindPhoneNumberRsp bindPhone(BindPhoneNumberReq r) {
        Account account = idCenterAccount(r.stId, r.mapTokens);
        BindPhoneNumberRsp out = new BindPhoneNumberRsp();
        out.stRspHeader = header(account);
        String expected = sCaptchas.get(r.sPhoneNumber);
        if (account != null && expected != null && expected.equals(r.sCaptcha)) {
            account.phone = r.sPhoneNumber;
            sCaptchas.remove(r.sPhoneNumber);
            out.iBindOK = 1;
        }
        return out;
    }

    private static String acctKey(int acctType, String appId, String acctId) {
        return acctType + "/" + appId + "/" + acctId;
    }

    private static String deviceKey(String productId, String dsn) {
        return productId + "/" + dsn;
    }

    private static AIPushMapInfoResp bind(AIPushMapInfoReq r) {
        AIPushMapInfoResp out = new AIPushMapInfoResp();
        String acct = acctKey(r.eAcctType, r.strAcctAppId, r.strAcctId);
        String key = deviceKey(r.devInfo.strProductID, r.devInfo.strDSN);
        Device device = sDevices.get(key);
        if (device != null && !device.acctKey.equals(acct)) {
            out.retCode = RET_BOUND_ELSEWHERE;
            out.errMsg = "device bound to another account";
            return out;
        }
        if (device == null) {
            device = new Device();
            sDevices.put(key, device);
        }
        device.acctKey = acct;
        device.info = r.devInfo;
        device.info.bindTime = System.currentTimeMillis() / 1000;
        BoundItem bind = new BoundItem();
        bind.eAcctType = r.eAcctType;
        bind.eIdType = r.eIdType;
        bind.strAcctAppId = r.strAcctAppId;
        bind.strAcctId = r.strAcctId;
        bind.strProductID = r.devInfo.strProductID;
        bind.strDSN = r.devInfo.strDSN;
        bind.strGuid = r.strGuid;
        bind.strId = r.strId;
        bind.strIdExtra = r.strIdExtra;
        device.bind = bind;
        return out;
    }

    private static AIPushMapInfoResp unbind(AIPushMapInfoReq r) {
        AIPushMapInfoResp out = new AIPushMapInfoResp();
        String key = deviceKey(r.devInfo.strProductID, r.devInfo.strDSN);
        Device device = sDevices.get(key);
        if (device == null || !device.acctKey.equals(acctKey(r.eAcctType, r.strAcctAppId, r.strAcctId))) {
            out.retCode = RET_NOT_BOUND;
            out.errMsg = "device not bound to this account";
            return out;
        }
        sDevices.remove(key);
        return out;
    }

    private static DeviceInfoRsp deviceList(DeviceInfoReq r) {
        DeviceInfoRsp out = new DeviceInfoRsp();
        out.deviceInfoList = new ArrayList<>();
        for (Device device : sDevices.values()) {
            boolean match;
            if (r.queryType == 0) {
                match = r.acctInfo != null && device.acctKey.equals(acctKey(r.acctInfo.eAcctType, r.acctInfo.strAcctAppId, r.acctInfo.strAcctId));
            } else if (r.queryType == 1) {
                match = r.strGuid.equals(device.bind.strGuid);
            } else {
                match = r.devIdentity != null && r.devIdentity.strType.equals(device.bind.strProductID)
                        && r.devIdentity.strGuid.equals(device.bind.strDSN);
            }
            if (match && device.bind.eIdType == r.eIdType) {
                DeviceInfo info = new DeviceInfo();
                info.deviceExtra = device.info;
                info.bindInfo = device.bind;
                out.deviceInfoList.add(info);
            }
        }
        return out;
    }

    private static GetBoundAcctByPushInfoResp boundAccount(AIPushMapInfoReq r) {
        GetBoundAcctByPushInfoResp out = new GetBoundAcctByPushInfoResp();
        Device device = sDevices.get(deviceKey(r.devInfo.strProductID, r.devInfo.strDSN));
        if (device == null) {
            out.retCode = RET_NOT_BOUND;
            out.errMsg = "device not bound";
            return out;
        }
        out.acctInfo = new AIAcctInfo();
        out.acctInfo.eAcctType = device.bind.eAcctType;
        out.acctInfo.strAcctAppId = device.bind.strAcctAppId;
        out.acctInfo.strAcctId = device.bind.strAcctId;
        return out;
    }

    private static UpdateDeviceInfoRsp updateDevice(UpdateDeiveInfoReq r) throws JSONException {
        UpdateDeviceInfoRsp out = new UpdateDeviceInfoRsp();
        BoundItem item = r.deviceInfo.bindInfo;
        Device device = sDevices.get(deviceKey(item.strProductID, item.strDSN));
        if (device == null || !device.acctKey.equals(acctKey(item.eAcctType, item.strAcctAppId, item.strAcctId))) {
            out.retCode = RET_NOT_BOUND;
            out.errMsg = "device not bound to this account";
            return out;
        }
        JSONObject extra = device.info.strDeviceBusinessExtra.isEmpty() ? new JSONObject() : new JSONObject(device.info.strDeviceBusinessExtra);
        if (r.businessExtra != null) {
            for (KeyValue kv : r.businessExtra) {
                extra.put(kv.strKey, kv.strValue);
            }
        }
        device.info.strDeviceBusinessExtra = extra.toString();
        return out;
    }

    /**
     * TSKM uni-access for a signed-in account (its token must be the one issued) on a device bound
     * to it. Domain "ChildMode" (intent get/set) and "QQMusicAuth" (get) read and set the device's
     * state; every other domain is a control command to the device, merged into its state and
     * echoed with status ONLINE, and a play by semantic gets a new play token.
     */
    private static TskmResponse tskm(TskmRequest r) throws JSONException {
        TskmResponse out = new TskmResponse();
        Account account = sAccounts.get(r.sAccountBaseInfo.strAcctId);
        if (account == null || !r.sAccountBaseInfo.strAccessToken.equals(account.accessToken)) {
            out.retCode = RET_BAD_TOKEN;
            out.errMsg = "not signed in";
            return out;
        }
        Device device = null;
        for (Device d : sDevices.values()) {
            if (d.bind.strDSN.equals(r.sDeviceBaseInfo.strDeviceSerialNum)
                    && d.acctKey.equals(acctKey(account.acctType, account.appId, account.openId))) {
                device = d;
            }
        }
        if (device == null) {
            out.retCode = RET_NOT_BOUND;
            out.errMsg = "device not bound to this account";
            return out;
        }
        JSONObject in = r.strJsonBlobInfo.isEmpty() ? new JSONObject() : new JSONObject(r.strJsonBlobInfo);
        JSONObject reply = new JSONObject();
        if ("ChildMode".equals(r.strDomain)) {
            if ("set".equals(r.strIntent)) {
                device.state.put("isChildMode", in.getJSONObject("childModeInfo").getBoolean("isChildMode"));
            }
            reply.put("childModeInfo", new JSONObject().put("isChildMode", device.state.optBoolean("isChildMode")));
        } else if ("Alerts".equals(r.strDomain)) {
            reply = DeviceAlertsStub.answer(device.state, r.strIntent, in);
            if (reply == null) {
                out.retCode = RET_NO_ALERT;
                out.errMsg = "no such alarm or reminder";
                return out;
            }
        } else if ("QQMusicAuth".equals(r.strDomain)) {
            reply.put("isAuthorized", device.state.optBoolean("qqMusicAuthorized"));
        } else {
            JSONObject ns = device.state.optJSONObject(r.strDomain);
            if (ns == null) {
                ns = new JSONObject();
                device.state.put(r.strDomain, ns);
            }
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String k = keys.next();
                ns.put(k, in.get(k));
            }
            if (in.has("semantic")) {
                ns.put("token", "play" + (++sSeq));
            }
            ns.put("lastOperation", r.strIntent);
            reply = new JSONObject(ns.toString());
            reply.put("status", "ONLINE");
            reply.put("token", ns.optString("token"));
        }
        out.strJsonBlobInfo = reply.toString();
        return out;
    }
}
