/*
 * Shared helpers for logout, manifest meta-data, version name and list numbering. doLogout blanks
 * the stored token, user id, avatar and nickname, and drops the saved user and TVS objects. It
 * then clears AuthLive and the voice-cloud login and resets the application's user fields. Last,
 * it starts the login screen and finishes the other activities.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.baselib.utils.ActivityTool;
import com.alderen.baselib.utils.SPUtils;
import com.tencent.ai.tvs.LoginProxy;

/**
 * 通用工具：退出登录、读取 meta-data、版本名、序号。
 */
public class CommendUtil {

    /**
     * 退出登录：清掉登录凭据和内存里的用户、设备信息，退出语音云 SDK 的登录，打开登录页并关闭其他界面。
     * 可用 Application 调用（登录页以 NEW_TASK 启动）。
     */
    public static void doLogout(Context context) {
        SPUtils sp = SPUtils.getInstance();
        // Credentials are overwritten with empty strings rather than removed, so later reads of
        // these keys get an empty value.
        sp.put("sp_login_token", "");
        sp.put("sp_login_userId", "");
        sp.put("sp_user_image", "");
        sp.put("sp_user_nickname", "");
        sp.saveObject("sp_user_info", null);
        sp.saveObject("sp_tvs_info", null);
        AuthLive.getInstance().clear();
        LoginProxy.getInstance().logout();
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            app.setUserModel(null);
            app.setTvLoginInfo(null);
        }
        // The application context is preferred, so the launch does not depend on the screen that
        // called logout; the given context is used when it has no application context.
        LoginActivity.LaunchActivity(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        // Runs after the launch, so the login screen is the activity kept while the others are
        // finished.
        ActivityTool.finishExcActivity(LoginActivity.class);
    }

    /** 读取 application 节点下的 meta-data，没有时返回空串 */
    public static String getMetaDataFromApp(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            UbtLog.d("CommendUtil", "getMetaDataFromApp: " + e);
        }
        return "";
    }

    public static String getVerName(Context context) {
        return ContextUtils.getVerName(context);
    }

    /** 列表序号：位置 0 显示 "01"，9 显示 "10" */
    public static String getOrderFromPosition(int position) {
        // Position 0 gives "01" and 99 gives "100"; %02d pads short numbers but never truncates
        // long ones.
        return String.format("%02d", position + 1);
    }
}
