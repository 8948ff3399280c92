package SmartService;

/** Stands in for the JCE struct SmartService.DeviceInfoRsp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class DeviceInfoRsp {
    public int retCode;
    public String errMsg = "";
    public java.util.ArrayList<DeviceInfo> deviceInfoList;
}
