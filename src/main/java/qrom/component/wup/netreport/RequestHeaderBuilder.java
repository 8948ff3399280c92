/*
 * Base class that assembles a semicolon-separated key=value report header. buildHeaders writes the
 * common fields (version, a random UUID, encryption type, optional scene and function name, and a
 * description of the main and backup networks). It then passes the string to the subclass's
 * appendExtra for its own fields. The constructor and setters supply the state and must run before
 * buildHeaders; the body is not written into the header.
 */
package qrom.component.wup.netreport;

import java.util.UUID;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.request.RequestPacket;

/**
 * 上报请求头构建基类
 */
public abstract class RequestHeaderBuilder {

    // 请求类型
    private RequestPacket.RequestType requestType;
    // 场景标识
    private String scene;
    // 函数名称
    private String funcName;

    //连接信息
    private ConnectInfo mainConnectInfo;
    private ConnectInfo backupConnectInfo;
    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getBody.
     */
    private byte body[];

    protected RequestHeaderBuilder(byte[] body, RequestPacket.RequestType requestType) {
        this.body = body;
        this.requestType = requestType;
    }

    // 场景标识由调用方指定
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public ConnectInfo getMainConnectInfo() {
        return mainConnectInfo;
    }

    public void setMainConnectInfo(ConnectInfo mainConnectInfo) {
        this.mainConnectInfo = mainConnectInfo;
    }

    public ConnectInfo getBackupConnectInfo() {
        return backupConnectInfo;
    }

    public void setBackupConnectInfo(ConnectInfo backupConnectInfo) {
        this.backupConnectInfo = backupConnectInfo;
    }

    public byte[] getBody() {
        return body;
    }
    /**
     * 构建上报请求头信息
     *
     * @return 请求头字符串
     */
    public String buildHeaders() {
        // SEN gets a new UUID on every call, so two builds from the same builder never produce
        // equal headers.
        String headerString = "VER=190912.16.17;";
        headerString += "SEN=" + UUID.randomUUID().toString() + ";";
        // 加密类型
        if (requestType == RequestPacket.RequestType.NORMAL_REQUEST) {
            headerString += "ET=0;";
        } else if (requestType == RequestPacket.RequestType.ASYM_ENCRPT_REQUEST) {
            headerString += "ET=1;";
        } else {
            headerString += "ET=9;";
        }
        // 场景标识
        headerString += (scene == null ? "" : "ST=" + scene + ";");
        headerString += (funcName == null ? "" : "FN=" + funcName + ";");
        //请求头拼接二个网络
        headerString += "NWT=" + describeNetwork(mainConnectInfo) + "_" + describeNetwork(backupConnectInfo) + ";";
        //子类追加的自定义实现
        headerString = appendExtra(headerString);
        return headerString;
    }

    /**
     * The checks run in order: null gives "--", disconnected gives "na", Wi-Fi gives "wifi",
     * otherwise the extra info is used, or "--" when it is empty. A disconnected Wi-Fi therefore
     * reports "na", not "wifi".
     */
    private String describeNetwork(ConnectInfo connectInfo) {
        if (connectInfo == null) {
            return "--";
        }
        if (!connectInfo.isConnected()) {
            return "na";
        }
        if (connectInfo.getNetType() == NetType.NET_WIFI) {
            return "wifi";
        }
        if (StringUtil.isEmpty(connectInfo.getExtraInfo())) {
            return "--";
        }
        return connectInfo.getExtraInfo();
    }

    protected abstract String appendExtra(String headerString);
}
