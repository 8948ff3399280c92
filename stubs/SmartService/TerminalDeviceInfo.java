package SmartService;

/** Stands in for the JCE struct SmartService.TerminalDeviceInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class TerminalDeviceInfo {
    public String appkey = "";
    public String openId = "";
    public String nickName = "";
    public String qua = "";
}
