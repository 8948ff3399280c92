package SmartService;

/** Stands in for the JCE struct SmartService.UpdateDeviceInfoRsp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class UpdateDeviceInfoRsp {
    public int retCode;
    public String errMsg = "";
}
