package SmartService;

/** Stands in for the JCE struct SmartService.QBId of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class QBId {
    public String sQBId = "";
}
