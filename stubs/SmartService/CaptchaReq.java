package SmartService;

/** Stands in for the JCE struct SmartService.CaptchaReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class CaptchaReq {
    public IDCenterIdStruct stId;
    public java.util.Map<Integer, IDCenterTokenStruct> mapTokens;
    public String sPhoneNumber = "";
}
