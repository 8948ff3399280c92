/*
 * Turns one client error into a ReportTerminalExceptionReq and sends it through WupManager. The
 * request holds device details taken from the login proxy and account info, plus a single item
 * with the codes, the network status and a module/action URL. The outcome is only logged; nothing
 * is returned to the caller or retried.
 */
package com.tencent.ai.tvs.base.report.wupreport;

import SmartService.ReportTerminalExceptionReq;
import SmartService.ReportTerminalExceptionResp;
import SmartService.ReportTerminalItem;
import SmartService.TerminalDeviceInfo;
import SmartService.TerminalStatus;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.NetworkUtils;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

import qrom.component.wup.QRomQuaFactory;

public class WupReportSender implements ReportSender {

    private final WupManager wupManager;

    public WupReportSender() {
        wupManager = WupManager.get();
    }

    @Override
    public void report(String module, String action, @Nullable ELoginPlatform platform, int errCode, String errMsg,
                       int iCode, int iTokenOk, int iBindOK) {
        // Depends on LoginProxy being set up, since both the context and the account come from it.
        Context context = LoginProxy.getInstance().getContext();
        ReportTerminalExceptionReq req = new ReportTerminalExceptionReq();

        TerminalDeviceInfo deviceInfo = new TerminalDeviceInfo();

        TVSAccountInfo tvsAccountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        deviceInfo.appkey = tvsAccountInfo.getAppId();
        deviceInfo.openId = tvsAccountInfo.getOpenID();
        deviceInfo.nickName = UserInfoManager.getInstance().getNickname();
        // The fixed suffix &VIN=1 is appended to the built QUA string.
        deviceInfo.qua = QRomQuaFactory.buildQua(context)
                + "&VIN=1";

        req.deviceInfo = deviceInfo;

        ArrayList<ReportTerminalItem> datas = new ArrayList<>();

        ReportTerminalItem item = new ReportTerminalItem();
        item.code = errCode;
        item.msg = errMsg;
        // Example: iCode 2, iTokenOk 1 and iBindOk 0 give
        // CommOpExtraInfo=icode[2]iTokenOk[1]iBindOk[0].
        item.extra = "CommOpExtraInfo=icode[" + iCode + "]iTokenOk[" + iTokenOk + "]iBindOk[" + iBindOK + "]";
        item.reportKey = "DMSDK_WUP";

        // Timestamp in milliseconds since the epoch, taken when the report is built.
        item.time = System.currentTimeMillis();

        TerminalStatus status = new TerminalStatus();
        status.ssid = NetworkUtils.getSSID(context);
        status.rssi = NetworkUtils.getRssi(context);
        status.url = "dmsdk://" + module + "/" + action;
        item.status = status;

        datas.add(item);

        req.datas = datas;

        // Sends servant historyReport, function reportTerminalException, with the request under
        // key request and a fresh response object under key response as the decoding template.
        wupManager.sendOneOneRequest("historyReport", "reportTerminalException",
                "request", req, "response", new ReportTerminalExceptionResp(),
                new WupManager.WupOneOneCallback<ReportTerminalExceptionResp>() {
                    // Success is logged at verbose level only.
                    @Override
                    public void onSuccess(ReportTerminalExceptionResp result) {
                        DMLog.pv("WupReportApi", "onSuccess: retCode = "
                                + result.retCode + ", errMsg = " +  result.errMsg);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.pi("WupReportApi", "onError: code = " + code + ", message = " + message);
                    }
                });
    }

}
