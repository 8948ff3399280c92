package SmartService;

/** Stands in for the JCE struct SmartService.ReportTerminalItem of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class ReportTerminalItem {
    public int code;
    public String msg = "";
    public String extra = "";
    public String reportKey = "";
    public long time;
    public TerminalStatus status;
}
