package SmartService;

/** Stands in for the JCE struct SmartService.QBIdRequest of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class QBIdRequest {
    public IDCenterIdStruct stId;
    public java.util.Map<Integer, IDCenterTokenStruct> mapTokens;
}
