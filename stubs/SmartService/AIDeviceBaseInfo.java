package SmartService;

/** Stands in for the JCE struct SmartService.AIDeviceBaseInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIDeviceBaseInfo {
    public String strAppKey = "";
    public String strAppAccessToken = "";
    public String strGuid = "";
    public String strDeviceSerialNum = "";
}
