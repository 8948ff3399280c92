package SmartService;

/** Stands in for the JCE struct SmartService.AcctResponse of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AcctResponse {
    public int retCode;
    public String errMsg = "";
    public String strJsonBlobInfo = "";
    public String strLoginType = "";
}
