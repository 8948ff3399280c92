package SmartService;

/** Stands in for the JCE struct SmartService.BoundItem of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class BoundItem {
    public int eAcctType;
    public int eIdType;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strGuid = "";
    public String strId = "";
    public String strIdExtra = "";
}
