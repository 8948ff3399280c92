/*
 * Holds endpoint URLs as string constants built by appending paths to base URLs. The login base
 * and the bind base have the same value, so an endpoint's base only groups it by name and does not
 * change where it points. The system-message, statement, update and pig bind endpoints are written
 * out as full URLs. Only getGDPRInfo is computed per call, because its query carries the product
 * from the authentication proxy and the given user id.
 */
package com.alderen.alpha1.flyingpig.request;

import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

public class HttpEntity {

    /**
     * Login and robot-query endpoints are built on this base, so changing it moves every one of
     * them.
     */
    public final static String BASIC_THIRD_LOGIN_URL = "https://internal.vendor-cloud.example/user-service-rest/v3/";
    public final static String THRID_LOGIN_URL = BASIC_THIRD_LOGIN_URL + "user/login/third";
    /**
     * The value matches the login base, so the flying-pig bind, query, update and unbind URLs
     * resolve under the same path as the login URL.
     */
    public final static String BASIC_UBX_SYS_BIND = "https://internal.vendor-cloud.example/user-service-rest/v3/";
    public final static String QUERY_BIND_STATUS_FLY_PIG = BASIC_UBX_SYS_BIND + "robot/common/queryRobotBindStatus";
    public final static String QUERY_FLY_PIG = BASIC_UBX_SYS_BIND + "flyPig/queryRobotList";
    public final static String BIND_FLY_PIG = BASIC_UBX_SYS_BIND + "flyPig/bindFlypig";
    public final static String UPDATE_FLY_PIG = BASIC_UBX_SYS_BIND + "flyPig/undateFlypigInfo";
    public final static String UNBIND_FLY_PIG = BASIC_UBX_SYS_BIND + "robot/common/unbinding";

    public final static String CHECK_QQSN = "https://internal.vendor-cloud.example/v1/qqsn-server/qqsn/check";

    /**
     * Although it is built on the login base, this is a robot-list query, and it resolves to the
     * same root as the bind endpoints above.
     */
    public final static String CHECK_ROBOT_INFO = BASIC_THIRD_LOGIN_URL + "robot/common/queryRobotList";
    public final static String CANCEL_USERINFO = BASIC_UBX_SYS_BIND + "flyPig/cancelUserInfo";
    public final static String GET_SYSTEM_MSG = "https://internal.vendor-cloud.example/v1/cloud-ppi/pig/sysInfo/getSysInfo";
    public final static String REPORT_SYSTEM_MSG = "https://internal.vendor-cloud.example/v1/cloud-ppi/pig/sysInfo/reportStatus";
    public final static String DELETE_SYSTEM_MSG = "https://internal.vendor-cloud.example/v1/cloud-ppi/pig/sysInfo/delSysInfo";
    public final static String CHECK_SYSTEM_MSG = "https://internal.vendor-cloud.example/v1/cloud-ppi/pig/sysInfo/getSysInfoStatus";
    /**
     * This is the only constant here on a different host from the rest.
     */
    public final static String GET_BACKGROUND_TIME = "https://apis.vendor-cloud.example/v1/client-auth-service/api/timestamp";
    public final static String GET_CREATE_MSG = "https://internal.vendor-cloud.example/v1/cloud-ppi/pig/statement/list";
    public final static String    ADD_CREATE_MSG="https://internal.vendor-cloud.example/v1/cloud-ppi/pig/statement/add";
    public final static String    DELETE_CREATE_MSG="https://internal.vendor-cloud.example/v1/cloud-ppi/pig/statement/delete";
    public final static String CHECK_APP_UPDATE="https://internal.vendor-cloud.example/v1/cloud-ppi/pig/sys/update";
    public final static String     BIND_PIG  ="https://internal.vendor-cloud.example/v1/cloud-ppi/pig/bind";
    public final static String     UBBIND_PIG  ="https://internal.vendor-cloud.example/v1/cloud-ppi/pig/unBind";

    public final static String SAVE_GDPR = "https://internal.vendor-cloud.example/user-service-rest/v3/gdpr/saveUserPact"; //保存gdpr文件

    /**
     * The userId is concatenated as is, so any characters it holds reach the query unchanged, and
     * a null userId becomes the text null. For userId 42 the call returns the pact-info path
     * followed by "?productId=" and the product, then "&userId=42".
     */
    public static String getGDPRInfo(String userId){
        return "https://internal.vendor-cloud.example/user-service-rest/v3/gdpr/userPactInfo?productId="+UBTAuthenticationProxy.getProduct()+"&userId="+userId; //获取GDPR
    }

}
