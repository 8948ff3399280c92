package SmartService;

/** Stands in for the JCE struct SmartService.AIPushMapInfoReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIPushMapInfoReq {
    public int eAcctType;
    public int ePlatformType;
    public int eBindState;
    public int eIdType;
    public String strAcctId = "";
    public String strAcctAppId = "";
    public String strGuid = "";
    public String strId = "";
    public String strIdExtra = "";
    public AIDeviceInfo devInfo;
}
