package SmartService;

/** Stands in for the JCE struct SmartService.BindPhoneNumberRsp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class BindPhoneNumberRsp {
    public IDCenterRspHeader stRspHeader;
    public int iBindOK;
}
