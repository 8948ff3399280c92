package SmartService;

/** Stands in for the JCE struct SmartService.GetUserInfoResp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class GetUserInfoResp {
    public int retCode;
    public String errMsg = "";
    public UserInfo userInfo;
}
