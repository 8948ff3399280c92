/*
 * Constants used by the signing and header code: the preference key of the login token, the app
 * credentials and the product code.
 */
package com.velrerix.blelib.check;

public class ConfigUtil {
    public static final String SP_LOGIN_TOKEN = "sp_login_token";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String product = "60201";
}
