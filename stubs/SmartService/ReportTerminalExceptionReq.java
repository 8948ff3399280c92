package SmartService;

/** Stands in for the JCE struct SmartService.ReportTerminalExceptionReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class ReportTerminalExceptionReq {
    public TerminalDeviceInfo deviceInfo;
    public java.util.ArrayList<ReportTerminalItem> datas;
}
