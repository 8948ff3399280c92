package SmartService;

/** Stands in for the JCE struct SmartService.CaptchaRsp of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class CaptchaRsp {
    public IDCenterRspHeader stRspHeader;
}
