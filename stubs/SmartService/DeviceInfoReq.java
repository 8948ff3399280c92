package SmartService;

/** Stands in for the JCE struct SmartService.DeviceInfoReq of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class DeviceInfoReq {
    public int queryType;
    public int eIdType;
    public DeviceIdentity devIdentity;
    public String strGuid = "";
    public AIAcctInfo acctInfo;
}
