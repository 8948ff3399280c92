package SmartService;

/** Stands in for the JCE struct SmartService.AIAcctInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIAcctInfo {
    public int eAcctType;
    public String strAcctAppId = "";
    public String strAcctId = "";
}
