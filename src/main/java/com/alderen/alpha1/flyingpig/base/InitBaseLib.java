/*
 * Sets up shared libraries at app start with the given Application: the base library with an
 * issue-environment flag, then ARouter, the route tables and the utility library, in that order.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.baselib.ConfigureBaseLib;
import com.ubtech.utilcode.utils.Utils;

public class InitBaseLib {
    public static void init(Application application){
        // CHECKSTYLE:OFF
        boolean isIssueEnv = false;
        // Both checks use an empty literal, so this test is false and isIssueEnv stays false.
        if (!TextUtils.isEmpty("")) {
            isIssueEnv = "ubt_issue_env".equals("");
        }
        // CHECKSTYLE:ON
        ConfigureBaseLib.getInstance().init(application, isIssueEnv);
        //路由初始化和服务初始化
        ARouter.init(application);
        RouteTables.register();
        //初始化Utils
        com.ubtech.utilcode.utils.Utils.init(application);
    }
}
