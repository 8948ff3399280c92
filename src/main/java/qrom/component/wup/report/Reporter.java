/*
 * Process-wide timing reporter that drops every sample until start is called, and has no way to
 * stop again. After start, each report builds a TimingRequest from the packet's bytes, type and
 * function name, the connection state and the response time, and hands it to WifiStatReporter.
 */
package qrom.component.wup.report;

import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.netreport.TimingRequest;
import qrom.component.wup.netreport.WifiStatReporter;
import qrom.component.wup.request.RequestPacket;

/**
 * 请求耗时上报，start之后生效
 */
public class Reporter {
    private static final Reporter instance = new Reporter();

    private volatile boolean started;

    public static Reporter getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }

    public void report(RequestPacket packet, long responseTime) {
        if (!started) {
            return;
        }
        TimingRequest timing = new TimingRequest(packet.getPacketBytes(), packet.getRequestType());
        timing.setFuncName(packet.getFuncName());
        // The connection state is read when the report is made, not when the request was sent, so
        // a network change during the request is reflected.
        timing.setMainConnectInfo(ConnectInfoManager.get().getConnectInfo());
        timing.setResponseTime(responseTime);
        WifiStatReporter.getInstance().reportSample(timing);
    }
}
