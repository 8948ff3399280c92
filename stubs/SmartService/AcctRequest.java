package SmartService;

/** Stands in for the JCE struct SmartService.AcctRequest of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AcctRequest {
    public AIAccountBaseInfo sAccountBaseInfo;
    public AIDeviceBaseInfo sDeviceBaseInfo;
    public String strLoginType = "";
    public String strJsonBlobInfo = "";
}
