/*
 * Holds the app's endpoint URLs, almost all formed by appending a path to one private host base.
 * The log endpoint and the home pop-up image are full URLs on other hosts. Only getGDPRInfo is
 * built per call. It places the product from the authentication proxy and the user id in a sorted
 * map and appends whatever HmacShalUtil.getUrlHmacParam returns for that map directly after the
 * pact-info path.
 */
package com.alderen.alpha1.flyingpig.request;

import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import java.util.Map;
import java.util.TreeMap;

public class NewHttpEntity {

    /**
     * Every HOST-based constant is computed from this value when the class is initialised, so a
     * change here moves all of those endpoints at once.
     */
    private final static String HOST = "https://api.pigapp.example/api/app/";

    public final static String THRID_LOGIN_URL = HOST + "user/login";
    /**
     * This has the same value as REPORT_EVENT below, so app-info uploads and event reports go to
     * one endpoint.
     */
    public final static String UPLOAD_APP_INFO = "https://api.pigapp.example/api/log";

    public final static String CHECK_QQSN = HOST + "qqsn/check";
    public final static String CANCEL_USERINFO = HOST + "user/cancelUserInfo";
    public final static String GET_SYSTEM_MSG = HOST + "sysInfo/getSysInfo";
    public final static String REPORT_SYSTEM_MSG = HOST + "sysInfo/reportStatus";
    public final static String DELETE_SYSTEM_MSG = HOST + "sysInfo/delSysInfo";
    public final static String CHECK_SYSTEM_MSG = HOST + "sysInfo/getSysInfoStatus";
    public final static String ADD_UGC = HOST + "ugc/add";

    public final static String GET_BACKGROUND_TIME = HOST + "timestamp";
    public final static String GET_CREATE_MSG = HOST + "statement/list";
    public final static String ADD_CREATE_MSG = HOST + "statement/add";
    public final static String DELETE_CREATE_MSG = HOST + "statement/delete";
    public final static String CHECK_APP_UPDATE = HOST + "report/sys/update";
    public final static String BIND_PIG = HOST + "cloud-ppi/pig/bind";
    public final static String UBBIND_PIG = HOST + "cloud-ppi/pig/unBind";

    public final static String SAVE_GDPR = HOST + "gdpr/saveUserPact"; //保存gdpr文件
    public final static String QUERY_BIND_STATUS_FLY_PIG = HOST + "device/queryRobotBindStatus";
    public final static String QUERY_FLY_PIG = HOST + "device/queryRobotList";
    public final static String BIND_FLY_PIG = HOST + "device/bindFlypig";
    public final static String UPDATE_FLY_PIG = HOST + "device/undateFlypigInfo";
    public final static String UNBIND_FLY_PIG = HOST + "device/unbinding";
    /**
     * Batch binding is a separate path from BIND_FLY_PIG, under the same device prefix.
     */
    public final static String BATCH_BIND_FLYPG = HOST + "device/batchBindFlypig";//批量绑定

    /**
     * This checks binding state by user id, while QUERY_BIND_STATUS_FLY_PIG has its own path under
     * the same device prefix.
     */
    public final static String ISBINDED = HOST + "device/queryRobotBindStatusByUserId";

    public static String getGDPRInfo(String userId) {
        // A TreeMap iterates in natural key order, so "productId" always comes before "userId"
        // ('p' sorts before 'u'), whatever order the puts happen in.
        Map<String, String> params = new TreeMap<>();
        params.put("productId", UBTAuthenticationProxy.getProduct());
        params.put("userId", userId);
        // Nothing is inserted between the path and the helper's result, so that result must carry
        // any query separator itself.
        return HOST + "gdpr/userPactInfo" + HmacShalUtil.getUrlHmacParam(params);
    }

    public final static String PUSH_TOKEN = HOST + "push/token"; //保存token
    public final static String PUSH_UNBIND_TOKEN = HOST + "push/unbindToken";
    public final static String PUSH_APPINFO = HOST + "push/appInfo";

    public final static String PUSH_BIND_TOKEN = HOST + "push/userToken";

    /**
     * This string is identical to UPLOAD_APP_INFO.
     */
    public final static String REPORT_EVENT = "https://api.pigapp.example/api/log";

    public final static String HOME_STATEMENT = HOST + "home/statement";

    public final static String IS_POP = HOST + "home/pop";


    public final static String GET_DEVICE_VERSION = HOST + "device/queryDeviceSoftwareVersion";

    /**
     * This is an image resource on a static host rather than an API endpoint.
     */
    public final static String HOME_POP_PICTURE = "https://doc1.res.pigapp.example/images/flyPig/homePop/homePop.png";//首页弹框图片
}
