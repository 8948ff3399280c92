package SmartService;

/** Stands in for the JCE struct SmartService.SetUserInfoReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class SetUserInfoReq {
    public int eAcctType;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public UserInfo userInfo;
}
