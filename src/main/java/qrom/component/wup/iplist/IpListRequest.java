/*
 * Pairs one IpListResult with the environment, type, network code and BSSID it was chosen for. The
 * selected address and the sequence number are read through from the result. Only source can
 * change after construction, through a setter that returns this for chaining.
 * IPListEngine.reportResult reads the environment and the selected id to move to the next address.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;

/**
 * 一次选址：选中的地址、所属环境与网络
 */
public class IpListRequest {
    private final IpListResult result;
    private final EIPType type;
    private final RunEnvType runEnv;
    private final int netCode;
    private final String bssid;
    private String source;

    public IpListRequest(IpListResult result, EIPType type, RunEnvType runEnv, int netCode, String bssid) {
        this.result = result;
        this.type = type;
        this.runEnv = runEnv;
        this.netCode = netCode;
        this.bssid = bssid;
    }

    public IpListRequest setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSource() {
        return source;
    }

    public IpListResult.IpInfo getIpInfo() {
        return result.getSelected();
    }

    public int getSeq() {
        return result.getSeq();
    }

    public RunEnvType getRunEnv() {
        return runEnv;
    }

    public EIPType getType() {
        return type;
    }

    public int getNetCode() {
        return netCode;
    }

    public String getBssid() {
        return bssid;
    }
}
