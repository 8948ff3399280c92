package SmartService;

/** Stands in for the JCE struct SmartService.AIDeviceInfo of the Tencent voice cloud (fields the SDK uses; coded by com.qq.jce.wup.UniPacket). */
public class AIDeviceInfo {
    public String strQua = "";
    public String strIMEI = "";
    public String strLC = "";
    public String strMAC = "";
    public String strQIMEI = "";
    public String strGuid = "";
    public String strDeviceName = "";
    public String strDeviceOEMUrl = "";
    public String strDeviceOEM = "";
    public String strDeviceType = "";
    public String strDeviceSerial = "";
    public String strDeviceId = "";
    public String strDeviceMark = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strDeviceOEMToken = "";
    public String strDeviceExtra = "";
    public String strDeviceBusinessExtra = "";
    public String strDeviceConfigInfo = "";
    public long enrollTime;
    public long bindTime;
}
