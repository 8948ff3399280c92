package SmartService;

/** Stands in for the JCE struct SmartService.AIAccountBaseInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIAccountBaseInfo {
    public int eAcctType;
    public int iTokenType;
    public String strAcctId = "";
    public String strAccessToken = "";
    public String strAppId = "";
}
