package SmartService;

/** Stands in for the JCE struct SmartService.GetUserInfoReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class GetUserInfoReq {
    public String strAcctId = "";
}
