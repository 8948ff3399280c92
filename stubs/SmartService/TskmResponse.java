package SmartService;

/** Stands in for the JCE struct SmartService.TskmResponse of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class TskmResponse {
    public int retCode;
    public String errMsg = "";
    public String strJsonBlobInfo = "";
}
