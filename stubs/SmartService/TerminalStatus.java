package SmartService;

/** Stands in for the JCE struct SmartService.TerminalStatus of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class TerminalStatus {
    public String ssid = "";
    public String url = "";
    public int rssi;
}
