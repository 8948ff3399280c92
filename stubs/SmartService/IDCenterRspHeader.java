package SmartService;

/** Stands in for the JCE struct SmartService.IDCenterRspHeader of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class IDCenterRspHeader {
    public int retCode;
    public int iCode;
    public String sErrMessage = "";
}
