package SmartService;

/** Stands in for the JCE struct SmartService.AIPushMapInfoResp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIPushMapInfoResp {
    public int retCode;
    public String errMsg = "";
}
