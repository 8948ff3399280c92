package SmartService;

/** Stands in for the JCE struct SmartService.UserInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class UserInfo {
    public String strNickName = "";
    public String strHeadImageURL = "";
}
