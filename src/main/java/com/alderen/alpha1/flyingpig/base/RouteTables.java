package com.alderen.alpha1.flyingpig.base;

import android.util.Log;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由表登记：RouteProcessor 为本模块（app）生成 ARouter$$Root$$app 和各分组的表。
 * ARouter.init 靠扫描 apk 里的 dex 找表，在没有 dex 的环境（JVM 上的 Robolectric）找不到，
 * 所以初始化后把生成的各分组直接登记给 ARouter。
 */
public final class RouteTables {
    private static final String TAG = "RouteTables";
    private static final String ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";

    private RouteTables() {
    }

    /** 登记本模块的全部路由分组，返回登记的分组数 */
    public static int register() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            IRouteRoot root = (IRouteRoot) Class.forName(ROOT).getDeclaredConstructor().newInstance();
            root.loadInto(groups);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no route table generated");
            return 0;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "route table: " + e);
            return 0;
        }
        int count = 0;
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                if (ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance())) {
                    count++;
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "route group " + group.getName() + ": " + e);
            }
        }
        return count;
    }
}
