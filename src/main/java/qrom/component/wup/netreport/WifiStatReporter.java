/*
 * Singleton StatSink that forwards Wi-Fi statistics to UserStatAction.triggerUserFlowListByWifi
 * under four event names. reportSample sends a full header from a RequestHeaderBuilder, but only
 * on one day in 100 chosen by the request body. reportPsd, reportAk and reportRk each build a
 * short VER/AP header plus one value and send it without sampling.
 */
package qrom.component.wup.netreport;

import com.tencent.tms.engine.statistics.UserStatAction;

import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.sync.security.StatSink;

/**
 * 用于处理Wi-Fi统计上报
 */

public class WifiStatReporter implements StatSink {
    private static WifiStatReporter instance;

    public static WifiStatReporter getInstance() {
        if (instance == null) {
            synchronized (WifiStatReporter.class) {
                if (instance == null) {
                    instance = new WifiStatReporter();
                }
            }
        }
        return instance;
    }

    private WifiStatReporter() {
    }

    public String getQimei() {
        return UserStatAction.getQIMEI(ContextHolder.getApplicationContext());
    }

    public void reportSample(RequestHeaderBuilder requestHeaderBuilder) {

        //根据上报样本百分比进行控制上传
        int percent = 0;
        if (requestHeaderBuilder.getBody() != null && requestHeaderBuilder.getBody().length > 0) {
            // The last body byte, read unsigned (0 to 255) and reduced mod 100, picks the sample
            // slot. A null or empty body gives slot 0.
            percent = requestHeaderBuilder.getBody()[requestHeaderBuilder.getBody().length - 1] & 0xff;
        }
        percent = percent % 100;
        // mod is whole days since the epoch, mod 100. A request is reported only on days whose
        // number matches its slot. For example, a last byte of 0xC8 (200) gives slot 0 and is sent
        // on day 19700 but not on day 19701.
        int mod = (int) (System.currentTimeMillis() / (24L * 60L * 60L * 1000L));
        mod = mod % 100;
        if (mod != percent){
            return;
        }

        //都没有连网，不触发上报
        if (requestHeaderBuilder.getMainConnectInfo() != null && !requestHeaderBuilder.getMainConnectInfo().isConnected() &&
                requestHeaderBuilder.getBackupConnectInfo() != null && !requestHeaderBuilder.getBackupConnectInfo().isConnected()) {
            return;
        }

        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_11", requestHeaderBuilder.buildHeaders());
    }


    @Override
    public void reportPsd(String psd, long time) {
        // These short headers reuse the VER value of buildHeaders but carry no SEN or NWT fields.
        String headerString = "VER=190912.16.17;";
        // AP标识
        headerString += "AP=" + psd + ";";
        headerString += "PSD=" + String.valueOf(time) + ";";
        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_12", headerString);
    }

    @Override
    public void reportAk(String psd, boolean ak) {
        String akStr = ak ? "1" : "0";
        String headerString = "VER=190912.16.17;";
        // AP标识
        headerString += "AP=" + psd + ";";
        headerString += "AK=" + akStr + ";";
        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_13", headerString);
    }

    @Override
    public void reportRk(String psd, boolean rk) {
        String akStr = rk ? "1" : "0";
        String headerString = "VER=190912.16.17;";
        // AP标识
        headerString += "AP=" + psd + ";";
        headerString += "RK=" + akStr + ";";
        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_14", headerString);
    }
}
