package SmartService;

/** Stands in for the JCE struct SmartService.IDCenterIdStruct of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class IDCenterIdStruct {
    public String sId = "";
    public int eType;
}
