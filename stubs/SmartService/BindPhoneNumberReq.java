package SmartService;

/** Stands in for the JCE struct SmartService.BindPhoneNumberReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class BindPhoneNumberReq {
    public IDCenterIdStruct stId;
    public java.util.Map<Integer, IDCenterTokenStruct> mapTokens;
    public String sCaptcha = "";
    public String sPhoneNumber = "";
}
