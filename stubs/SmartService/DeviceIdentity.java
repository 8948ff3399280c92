package SmartService;

/** Stands in for the JCE struct SmartService.DeviceIdentity of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class DeviceIdentity {
    public String strType = "";
    public String strGuid = "";

    public DeviceIdentity() {
    }

    public DeviceIdentity(String strType, String strGuid) {
        this.strType = strType;
        this.strGuid = strGuid;
    }
}
