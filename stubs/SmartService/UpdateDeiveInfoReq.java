package SmartService;

/** Stands in for the JCE struct SmartService.UpdateDeiveInfoReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class UpdateDeiveInfoReq {
    public DeviceInfo deviceInfo;
    public java.util.ArrayList<KeyValue> businessExtra;
    public int event;
}
