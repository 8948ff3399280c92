package SmartService;

/** Stands in for the JCE struct SmartService.QBIdResponse of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class QBIdResponse {
    public IDCenterRspHeader stRspHeader;
    public QBId stQBId;
}
