package SmartService;

/** Stands in for the JCE struct SmartService.KeyValue of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class KeyValue {
    public String strKey = "";
    public String strValue = "";
}
