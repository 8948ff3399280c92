package SmartService;

/** Stands in for the JCE struct SmartService.SetUserInfoResp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class SetUserInfoResp {
    public int retCode;
    public String errMsg = "";
}
