package SmartService;

/** Stands in for the JCE struct SmartService.ReportTerminalExceptionResp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class ReportTerminalExceptionResp {
    public int retCode;
    public String errMsg = "";
}
