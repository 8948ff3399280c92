package SmartService;

/** Stands in for the JCE struct SmartService.TskmRequest of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class TskmRequest {
    public AIAccountBaseInfo sAccountBaseInfo;
    public AIDeviceBaseInfo sDeviceBaseInfo;
    public String strDomain = "";
    public String strIntent = "";
    public String strJsonBlobInfo = "";
}
