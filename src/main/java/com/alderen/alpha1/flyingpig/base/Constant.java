/*
 * Holds app-wide constants: six distinct int codes (3 to 8), the key names used for
 * shared-preference entries about the user, login, push service and bound robot, two default DSN
 * strings and a fixed label text.
 */
package com.alderen.alpha1.flyingpig.base;

public class Constant {
    /**
     * The codes run 3 to 8 with no repeats, so code that switches on them can tell each apart; a
     * new code needs an unused value.
     */
    public final static int SB_GDPR_PACK = 3;
    public final static int SB_GDPR_ERASE = 4;
    public final static int SB_GDPR_PACK_REMIND = 5;
    public final static int APP_UPDATE = 6;
    public final static int QQMUSIC_CHECK = 7;
    public final static int NEW_FEATURE = 8;
    /*全局SP保存配置*/
    public final static String SP_USER_ID = "sp_login_userId";
    public final static String SP_USER_NICKNAME = "sp_user_nickname";
    public final static String SP_USER_IMAGE = "sp_user_image";
    public final static String SP_ROBOT_DSN = "sp_robot_dsn";
    public final static String SP_ROBOT_GUID = "sp_robot_guid";
    public final static String SP_ROBOT_PRODUCT_ID = "sp_robot_product_id";
    public final static String SP_ROBOT_HARD_VERSION = "sp_hard_version";
    public final static String SP_ROBOT_SOFT_VERSION = "sp_soft_version";
    public final static String SP_ROBOT_FIRST_BIND = "sp_robot_first_bind";
    public final static String SP_ADDED_INIT_INTERLOCUTION = "sp_added_init_interlocution";
    public static final String SP_LOGIN_TYPE = "sp_login_type";/*记录登录方式*/
    public static final String SP_LOGIN_TOKEN = "sp_login_token";
    public static final String SP_USER_INFO = "sp_user_info";
    public static final String SP_TVS_INFO = "sp_tvs_info";
    /*信鸽推送*/
    public static final String SP_XG_ACCESSID = "accessid";
    public static final String SP_XG_ACCESSKEY = "accessKey";
    /**
     * Plain string constants, so comparing a stored DSN with them must use equals rather than ==.
     */
    public final static String DEFAULT_DSN="UBT20181103TEST";
    public final static String DEFAULT_DSN2="UBTTEST000000000";
    public final static String ERASE="注销";
}
