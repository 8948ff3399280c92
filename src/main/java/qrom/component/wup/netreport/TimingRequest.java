/*
 * Builds the RS=1 timing report header. The setters store connect, send, response, receive and
 * send-delay times. appendExtra, run last by the base buildHeaders, writes them as CO, SD, RE, RDL
 * and SDL. Every key is always written, so unset values appear as 0.
 */
package qrom.component.wup.netreport;

import qrom.component.wup.request.RequestPacket;

public class TimingRequest extends RequestHeaderBuilder {

    private long connectTime;
    private long responseTime;
    private long sendDuration;
    private long recvDuration;
    private long sendDelay;

    public TimingRequest(byte[] body, RequestPacket.RequestType requestType) {
        super(body, requestType);
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setSendDuration(long sendDuration) {
        this.sendDuration = sendDuration;
    }

    public void setRecvDuration(long recvDuration) {
        this.recvDuration = recvDuration;
    }

    public void setSendDelay(long sendDelay) {
        this.sendDelay = sendDelay;
    }

    @Override
    protected String appendExtra(String headerString) {
        // For example, connectTime 120 with nothing else set yields
        // RS=1;CO=120;SD=0;RE=0;RDL=0;SDL=0;.
        headerString += "RS=1;";
        headerString += "CO=" + String.valueOf(connectTime) + ";";
        headerString += "SD=" + String.valueOf(sendDuration) + ";";
        headerString += "RE=" + String.valueOf(responseTime) + ";";
        // Here RDL carries recvDuration. In ProxyInfoRequest the same key holds the received data
        // length, so the RS value tells the two meanings apart.
        headerString += "RDL=" + String.valueOf(recvDuration) + ";";
        headerString += "SDL=" + String.valueOf(sendDelay) + ";";
        return headerString;
    }
}
