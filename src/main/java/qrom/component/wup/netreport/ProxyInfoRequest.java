/*
 * Builds the report header for the RS=0 case. The setters store endpoint and received-size
 * details, and the base buildHeaders calls appendExtra last to add them after the common fields.
 * Values are read only at build time, so the setters must run before buildHeaders.
 */
package qrom.component.wup.netreport;

import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.request.RequestPacket;

/**
 * RS=0 的上报请求头
 */
public class ProxyInfoRequest extends RequestHeaderBuilder {

    /**
     * eaType and eaName are always written together, joined by a dot in the EA field. Unset, they
     * print as 0 and null.
     */
    private int eaType;
    private String eaName;
    private String surl;
    private String sip;
    private String cip;
    private long recvDataLength;


    public void setEaType(int eaType) {
        this.eaType = eaType;
    }

    public void setEaName(String eaName) {
        this.eaName = eaName;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setRecvDataLength(long recvDataLength) {
        this.recvDataLength = recvDataLength;
    }

    public ProxyInfoRequest(byte[] body, RequestPacket.RequestType requestType) {
        super(body, requestType);
    }

    /**
     * SURL is left out entirely when StringUtil.isEmpty reports it empty, while SIP and CIP fall
     * back to "na" so those keys are always present. For example, eaType 2, eaName "x", no surl,
     * sip or cip, and 512 received give RS=0;EA=2.x;SIP=na;CIP=na;RDL=512;.
     */
    @Override
    protected String appendExtra(String headerString) {
        String extraHeaderStr = headerString;
        extraHeaderStr += "RS=0;";
        extraHeaderStr += "EA=" + eaType + "." + eaName + ";";
        // surl
        if (!StringUtil.isEmpty(surl)) {
            extraHeaderStr += "SURL=" + surl + ";";
        }
        // sip
        if (!StringUtil.isEmpty(sip)) {
            extraHeaderStr += "SIP=" + sip + ";";
        } else {
            extraHeaderStr += "SIP=na;";
        }
        // cip
        if (!StringUtil.isEmpty(cip)) {
            extraHeaderStr += "CIP=" + cip + ";";
        } else {
            extraHeaderStr += "CIP=na;";
        }
        extraHeaderStr += "RDL=" + String.valueOf(recvDataLength) + ";";
        return extraHeaderStr;
    }

}
