package SmartService;

/** Stands in for the JCE struct SmartService.GetBoundAcctByPushInfoResp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class GetBoundAcctByPushInfoResp {
    public int retCode;
    public String errMsg = "";
    public AIAcctInfo acctInfo;
}
