package SmartService;

/** Stands in for the JCE struct SmartService.DeviceInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class DeviceInfo {
    public AIDeviceInfo deviceExtra;
    public BoundItem bindInfo;
}
