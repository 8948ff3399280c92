package SmartService;

/** Stands in for the JCE struct SmartService.IDCenterTokenStruct of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class IDCenterTokenStruct {
    public String sToken = "";
    public String sAppID = "";
    public String sOpenID = "";
}
