/*
 * Implements the device-to-account map by sending one remote call per API method through
 * WupManager.sendOneOneRequest, always to the same service with a per-call method name. Bind,
 * bind-state and unbind calls read the current account from LoginProxy, fail early when it has no
 * platform, and build an AIPushMapInfoReq from the device and account; the three list queries fill
 * a DeviceInfoReq in different query modes and share one response converter. Every reply follows
 * one order: transport errors are reported then forwarded, a non-zero retCode is logged, reported
 * and forwarded, and only retCode 0 reaches onSuccess.
 */
package com.tencent.ai.tvs.core.devicemap;

import SmartService.AIAcctInfo;
import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.BoundItem;
import SmartService.DeviceIdentity;
import SmartService.DeviceInfo;
import SmartService.DeviceInfoReq;
import SmartService.DeviceInfoRsp;
import SmartService.GetBoundAcctByPushInfoResp;
import SmartService.KeyValue;
import SmartService.UpdateDeiveInfoReq;
import SmartService.UpdateDeviceInfoRsp;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

public class DeviceMapClient implements DeviceMapApi {
    /**
     * Every remote call goes through this manager, taken from WupManager.get() when the client is
     * built.
     */
    private final WupManager wupManager;

    public DeviceMapClient() {
        wupManager = WupManager.get();
    }

    /**
     * Maps the boolean onto the push-map bind state (true sends 2, false sends 1, while bindDevice
     * sends 0); all three go through the same setPushMapInfoEx request.
     */
    @Override
    public void bindDeviceState(TVSDevice iotDevice, boolean bindState, @NonNull final TVSCallback callback) {
        // Fetched on every call instead of being cached, so the request uses whichever account is
        // logged in at that moment.
        final TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        // The callback receives the error synchronously on the caller's thread, before any request
        // is built.
        if (accountInfo.getPlatform() == null) {
            // no logged-in account
            callback.onError(-233004);
            return;
        }

        // Example: bindDeviceState(device, true, cb) sends eBindState 2, and
        // bindDeviceState(device, false, cb) sends 1.
        sendPushMapInfo(iotDevice, accountInfo, bindState ? 2 : 1, callback);
    }

    /**
     * Runs the same login check as bindDeviceState, then sends bind state 0 through
     * setPushMapInfoEx.
     */
    @Override
    public void bindDevice(TVSDevice iotDevice, @NonNull final TVSCallback callback) {
        final TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            // no logged-in account
            callback.onError(-233004);
            return;
        }

        sendPushMapInfo(iotDevice, accountInfo, 0, callback);
    }

    /**
     * Shared by bindDevice and bindDeviceState. It builds the request from the device and account,
     * sends it as setPushMapInfoEx with a fresh response object, and turns the outcome into a
     * TVSCallback call.
     */
    private void sendPushMapInfo(
            TVSDevice iotDevice,
            TVSAccountInfo accountInfo,
            int bindstate,
            @NonNull final TVSCallback callback
    ) {
        AIPushMapInfoReq request = buildPushMapReq(iotDevice, accountInfo, bindstate);

        // The arguments are service name, method name, request key, request, response key, empty
        // response instance and callback; onSuccess casts rsp to the type of that instance, so the
        // two must match.
        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "setPushMapInfoEx",
                "request",
                request,
                "response",
                new AIPushMapInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        // The cast depends on the AIPushMapInfoResp passed above; changing one
                        // without the other would throw ClassCastException here.
                        handlePushMapResponse((AIPushMapInfoResp) rsp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Transport errors are reported with the service and method names before
                        // the callback sees the code, so the report is made even if the callback
                        // throws.
                        ReportManager.reportClientError("DobbyAcctMap", "setPushMapInfoEx", errCode, errMsg);
                        callback.onError(errCode);
                    }

                    // retCode 0 means success. Any other value is logged, reported under the same
                    // method name and passed to onError as the error code, so callers cannot tell
                    // it from a transport error by type alone.
                    public void handlePushMapResponse(AIPushMapInfoResp response) {
                        if (response.retCode != 0) {
                            DMLog.i().business().err(response.retCode,
                                    response.errMsg).log();
                            ReportManager.reportClientError("DobbyAcctMap", "setPushMapInfoEx", response.retCode, response.errMsg);
                            callback.onError(response.retCode);
                            return;
                        }

                        callback.onSuccess();
                    }
                });
    }

    /**
     * Builds the same push-map request as binding, with bind state 0, but sends it to
     * delPushMapInfo; replies are handled as in sendPushMapInfo but reported under delPushMapInfo.
     */
    @Override
    public void unbindDevice(TVSDevice iotDevice, @NonNull final TVSCallback callback) {
        final TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            // no logged-in account
            callback.onError(-233004);
            return;
        }

        AIPushMapInfoReq request = buildPushMapReq(iotDevice, accountInfo, 0);

        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "delPushMapInfo",
                "request",
                request,
                "response",
                new AIPushMapInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handlePushMapResponse((AIPushMapInfoResp) rsp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Reports use delPushMapInfo, so failures are attributed to the unbind
                        // call.
                        ReportManager.reportClientError("DobbyAcctMap", "delPushMapInfo", errCode, errMsg);
                        callback.onError(errCode);
                    }

                    public void handlePushMapResponse(AIPushMapInfoResp response) {
                        if (response.retCode != 0) {
                            DMLog.i().business().err(response.retCode,
                                    response.errMsg).log();
                            ReportManager.reportClientError("DobbyAcctMap", "delPushMapInfo", response.retCode, response.errMsg);
                            callback.onError(response.retCode);
                            return;
                        }

                        callback.onSuccess();
                    }
                });
    }

    /**
     * The identity lookup needs no login: the request carries only the query mode, the bind type
     * and a DeviceIdentity built from type and GUID, with no account.
     */
    @Override
    public void getDeviceListByIdentity(
            TVSDeviceBindType bindType, String type, String GUID,
            @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback
    ) {
        DeviceInfoReq req = new DeviceInfoReq();
        // query by device identity
        req.queryType = 2;
        // Converts the public bind type into the internal enum the request expects.
        req.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        req.devIdentity = new DeviceIdentity(type, GUID);

        sendDeviceInfoRequest(req, callback);
    }

    /**
     * The guid lookup also skips the login check; only the query mode, the bind type and strGuid
     * are set, and the other request fields keep their defaults.
     */
    @Override
    public void getDeviceListByGuid(
            TVSDeviceBindType bindType, String GUID,
            @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback
    ) {
        DeviceInfoReq req = new DeviceInfoReq();
        // query by guid
        req.queryType = 1;
        req.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        req.strGuid = GUID;

        sendDeviceInfoRequest(req, callback);
    }

    /**
     * The account lookup requires a logged-in account and lists the devices bound to it for the
     * given bind type.
     */
    @Override
    public void getDeviceList(
            TVSDeviceBindType bindType,
            @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback
    ) {
        final TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            // no logged-in account
            callback.onError(-233004);
            return;
        }

        DeviceInfoReq req = new DeviceInfoReq();
        // query by account
        req.queryType = 0;
        req.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        // The account is identified by platform, app id and open id together, and all three come
        // from the current login.
        AIAcctInfo acctInfo = new AIAcctInfo();
        acctInfo.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        acctInfo.strAcctAppId = accountInfo.getAppId();
        acctInfo.strAcctId = accountInfo.getOpenID();
        req.acctInfo = acctInfo;

        sendDeviceInfoRequest(req, callback);
    }

    /**
     * Common path for the three list queries: it sends getDeviceInfoList and converts each
     * returned DeviceInfo into a TVSDevice.
     */
    private void sendDeviceInfoRequest(
            DeviceInfoReq req,
            @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback
    ) {
        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "getDeviceInfoList",
                "request",
                req,
                "response",
                new DeviceInfoRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleDeviceInfoResponse((DeviceInfoRsp) rsp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ReportManager.reportClientError("DobbyAcctMap", "getDeviceInfoList", errCode, errMsg);
                        callback.onError(errCode);
                    }

                    // A non-zero retCode fails the whole call, and no partial list is returned.
                    public void handleDeviceInfoResponse(DeviceInfoRsp response) {
                        if (response.retCode != 0) {
                            DMLog.i().business().err(response.retCode,
                                    response.errMsg).log();
                            ReportManager.reportClientError("DobbyAcctMap", "getDeviceInfoList", response.retCode, response.errMsg);
                            callback.onError(response.retCode);
                            return;
                        }

                        // An empty deviceInfoList gives onSuccess with an empty list, not an
                        // error.
                        ArrayList<TVSDevice> deviceList = new ArrayList<>();
                        for (DeviceInfo device : response.deviceInfoList) {
                            TVSDevice tvsDevice = new TVSDevice();
                            // deviceExtra is optional; when it is absent, the descriptive strings
                            // stay null and both times stay 0.
                            if (device.deviceExtra != null) {
                                tvsDevice.qua = device.deviceExtra.strQua;
                                tvsDevice.imei = device.deviceExtra.strIMEI;
                                tvsDevice.qimei = device.deviceExtra.strQIMEI;
                                tvsDevice.mac = device.deviceExtra.strMAC;
                                tvsDevice.lc = device.deviceExtra.strLC;
                                tvsDevice.enrollTime = device.deviceExtra.enrollTime;
                                tvsDevice.bindTime = device.deviceExtra.bindTime;
                                // This guid may be replaced below by the bind info's guid, because
                                // bindInfo is copied second.
                                tvsDevice.guid = device.deviceExtra.strGuid;
                                tvsDevice.deviceID = device.deviceExtra.strDeviceId;
                                tvsDevice.deviceName = device.deviceExtra.strDeviceName;
                                tvsDevice.deviceType = device.deviceExtra.strDeviceType;
                                tvsDevice.deviceSerial = device.deviceExtra.strDeviceSerial;
                                tvsDevice.deviceRemark = device.deviceExtra.strDeviceMark;
                                tvsDevice.deviceOEM = device.deviceExtra.strDeviceOEM;
                                tvsDevice.deviceOEMToken = device.deviceExtra.strDeviceOEMToken;
                                tvsDevice.deviceOEMURL = device.deviceExtra.strDeviceOEMUrl;
                                tvsDevice.extra = device.deviceExtra.strDeviceExtra;
                                tvsDevice.businessExtra = device.deviceExtra.strDeviceBusinessExtra;
                                tvsDevice.deviceConfig = device.deviceExtra.strDeviceConfigInfo;
                            }
                            // bindInfo is optional too; without it the device gets no product id,
                            // DSN, push ids or bind type, and accountInfo stays null.
                            if (device.bindInfo != null) {
                                tvsDevice.productID = device.bindInfo.strProductID;
                                tvsDevice.dsn = device.bindInfo.strDSN;
                                // When both parts are present this value wins, because it is
                                // assigned after the deviceExtra copy.
                                tvsDevice.guid = device.bindInfo.strGuid;
                                tvsDevice.pushID = device.bindInfo.strId;
                                tvsDevice.pushIDExtra = device.bindInfo.strIdExtra;
                                tvsDevice.bindType = TVSDeviceBindType.fromInternalEnum(device.bindInfo.eIdType);
                                // Builds a fresh account for each device from its bind record,
                                // converting the internal account type back into the public
                                // platform enum.
                                tvsDevice.accountInfo = new TVSAccountInfo();
                                tvsDevice.accountInfo.setAppId(device.bindInfo.strAcctAppId);
                                tvsDevice.accountInfo.setOpenID(device.bindInfo.strAcctId);
                                tvsDevice.accountInfo.setPlatform(ELoginPlatform.fromInternalEnum(device.bindInfo.eAcctType));
                            }
                            // Devices are added in the server's order, one TVSDevice per
                            // DeviceInfo, including entries that have neither part set.
                            deviceList.add(tvsDevice);
                        }
                        callback.onSuccess(deviceList);
                    }
                });
    }

    /**
     * Asks which account a device is bound to through getBoundAcctByPushInfo. It reuses the
     * push-map request with bind state 0 and the current account info, without the logged-in check
     * used by the bind calls.
     */
    @Override
    public void getBoundAccount(TVSDevice iotDevice, @NonNull final TVSCallback1<TVSAccountInfo> callback) {
        AIPushMapInfoReq req =
                buildPushMapReq(iotDevice, LoginProxy.getInstance().getAuthDelegate().getAccountInfo(), 0);
        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "getBoundAcctByPushInfo",
                "request",
                req,
                "response",
                new GetBoundAcctByPushInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleBoundAcctResponse((GetBoundAcctByPushInfoResp) rsp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ReportManager.reportClientError("DobbyAcctMap", "getBoundAcctByPushInfo", errCode, errMsg);
                        callback.onError(errCode);
                    }

                    public void handleBoundAcctResponse(GetBoundAcctByPushInfoResp response) {
                        if (response.retCode != 0) {
                            DMLog.i().business().err(response.retCode,
                                    response.errMsg).log();
                            ReportManager.reportClientError("DobbyAcctMap", "getBoundAcctByPushInfo", response.retCode, response.errMsg);
                            callback.onError(response.retCode);
                            return;
                        }

                        // Converts the returned account's internal type back into a platform enum
                        // and copies its app id and open id.
                        TVSAccountInfo accountInfo = new TVSAccountInfo();
                        accountInfo.setPlatform(ELoginPlatform.fromInternalEnum(response.acctInfo.eAcctType));
                        accountInfo.setAppId(response.acctInfo.strAcctAppId);
                        accountInfo.setOpenID(response.acctInfo.strAcctId);

                        callback.onSuccess(accountInfo);
                    }
                });
    }

    /**
     * Sends extra key-value business info and an event number for one device through
     * updateDeviceInfo; the device is identified by its product id and DSN together with the
     * current account.
     */
    @Override
    public void updateDeviceInfo(TVSDevice iotDevice, ArrayList<KeyValue> infoList,int event, @NonNull final TVSCallback callback) {
        UpdateDeiveInfoReq userReq = buildUpdateDeviceReq(iotDevice, infoList,event);
        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "updateDeviceInfo",
                "request",
                userReq,
                "response",
                new UpdateDeviceInfoRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleUpdateResponse((UpdateDeviceInfoRsp) rsp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ReportManager.reportClientError("DobbyAcctMap", "updateDeviceInfo", errCode, errMsg);
                        callback.onError(errCode);
                    }

                    public void handleUpdateResponse(UpdateDeviceInfoRsp response) {
                        // Same retCode rule as the other handlers; on success no data is passed
                        // back.
                        if (response.retCode != 0) {
                            DMLog.i().business().err(response.retCode,
                                    response.errMsg).log();
                            ReportManager.reportClientError("DobbyAcctMap", "updateDeviceInfo", response.retCode, response.errMsg);
                            callback.onError(response.retCode);
                            return;
                        }

                        callback.onSuccess();
                    }
                });
    }

    /**
     * Builds the request shared by the bind, bind-state, unbind and bound-account calls: account
     * fields from accountInfo, routing fields from the device's guid, bind type and push ids, and
     * a full copy of the device's descriptive fields into AIDeviceInfo.
     */
    private AIPushMapInfoReq buildPushMapReq(
            TVSDevice iotDevice,
            TVSAccountInfo accountInfo,
            int bindState
    ) {
        AIPushMapInfoReq request = new AIPushMapInfoReq();

        // Account identity for the map entry: platform type, open id and app id.
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.strAcctId = accountInfo.getOpenID();
        request.strAcctAppId = accountInfo.getAppId();

        // Fixed value sent on every push-map request; no parameter changes it.
        request.ePlatformType = 1;
        request.strGuid = iotDevice.guid;
        // The callers pass 0, 1 or 2, as traced in bindDeviceState.
        request.eBindState = bindState;

        // These three fields reverse the bindInfo copy in the list converter, so a device read
        // from a list query can be sent back unchanged.
        request.eIdType = TVSDeviceBindType.toInternalEnum(iotDevice.bindType);
        request.strId = iotDevice.pushID;
        request.strIdExtra = iotDevice.pushIDExtra;

        // Field-for-field inverse of the deviceExtra copy in the list converter, plus productID
        // and DSN, so a listed device keeps its descriptive data on the way back.
        AIDeviceInfo deviceInfo = new AIDeviceInfo();
        deviceInfo.strQua = iotDevice.qua;
        deviceInfo.strIMEI = iotDevice.imei;
        deviceInfo.strLC = iotDevice.lc;
        deviceInfo.strMAC = iotDevice.mac;
        deviceInfo.strQIMEI = iotDevice.qimei;
        deviceInfo.enrollTime = iotDevice.enrollTime;
        deviceInfo.bindTime = iotDevice.bindTime;
        deviceInfo.strGuid = iotDevice.guid;
        deviceInfo.strDeviceName = iotDevice.deviceName;
        deviceInfo.strDeviceOEMUrl = iotDevice.deviceOEMURL;
        deviceInfo.strDeviceOEM = iotDevice.deviceOEM;
        deviceInfo.strDeviceType = iotDevice.deviceType;
        deviceInfo.strDeviceSerial = iotDevice.deviceSerial;
        deviceInfo.strDeviceId = iotDevice.deviceID;
        deviceInfo.strDeviceMark = iotDevice.deviceRemark;
        deviceInfo.strProductID = iotDevice.productID;
        deviceInfo.strDSN = iotDevice.dsn;
        deviceInfo.strDeviceOEMToken = iotDevice.deviceOEMToken;
        deviceInfo.strDeviceExtra = iotDevice.extra;
        deviceInfo.strDeviceBusinessExtra = iotDevice.businessExtra;
        deviceInfo.strDeviceConfigInfo = iotDevice.deviceConfig;

        request.devInfo = deviceInfo;

        return request;
    }

    /**
     * Builds the update request from the current login rather than from a passed account. A
     * BoundItem carries the account type, app id and open id plus the device's product id and DSN,
     * and it is wrapped in a DeviceInfo alongside the key-value list and event.
     */
    private UpdateDeiveInfoReq buildUpdateDeviceReq(TVSDevice iotDevice, ArrayList<KeyValue> infoList,int event) {

        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        UpdateDeiveInfoReq request = new UpdateDeiveInfoReq();
        DeviceInfo deviceInfo = new DeviceInfo();

        BoundItem boundItem = new BoundItem();
        boundItem.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        // For the ThirdParty platform the app id is replaced by a fixed literal; every other
        // platform sends the account's own app id.
        boundItem.strAcctAppId = (accountInfo.getPlatform() == ELoginPlatform.ThirdParty) ? "TVS_VISITOR" : accountInfo.getAppId();
        boundItem.strAcctId = accountInfo.getOpenID();

        boundItem.strProductID = iotDevice.productID;
        boundItem.strDSN = iotDevice.dsn;
        deviceInfo.bindInfo = boundItem;

        request.deviceInfo = deviceInfo;
        // infoList and event pass through unchanged and unchecked, so a null or empty list is sent
        // as given.
        request.businessExtra = infoList;
        request.event = event;

        return request;
    }
}
