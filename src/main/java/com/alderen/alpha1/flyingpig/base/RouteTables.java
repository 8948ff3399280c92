/*
 * Builds a map of ARouter route groups by instantiating each named root table, registers an
 * instance of every collected group with ARouter, and then re-runs ARouter's post-init step by
 * reflection.
 */
package com.alderen.alpha1.flyingpig.base;

import android.util.Log;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由表登记：RouteProcessor 为本模块（app）生成 ARouter$$Root$$app 和各分组的表，ARouter 自带
 * ARouter$$Root$$arouterapi（拦截器、参数注入服务）。ARouter.init 靠扫描 apk 里的 dex 找表，在没有 dex
 * 的环境（JVM 上的 Robolectric）找不到，所以初始化后把这些分组直接登记给 ARouter，再像 init 成功时一样
 * 取一次拦截器服务。
 */
public final class RouteTables {
    private static final String TAG = "RouteTables";
    /**
     * Both roots load into one HashMap keyed by group name, so if two roots name the same group,
     * the one loaded later wins.
     */
    private static final String[] ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app"};

    private RouteTables() {
    }

    /** 登记全部路由分组 */
    public static void register() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String rootName : ROOTS) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(rootName).getDeclaredConstructor().newInstance();
                root.loadInto(groups);
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no route table " + rootName);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "route table " + rootName + ": " + e);
            }
        }
        // Each group is built with its no-arg constructor; a failure logs and skips only that
        // group.
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "route group " + group.getName() + ": " + e);
            }
        }
        try {
            // ARouter.init 找到表后会调用 _ARouter.afterInit 取拦截器服务；表是现在才登记的，所以再取一次
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            // afterInit is not public, hence setAccessible; the null receiver means the call
            // treats it as a static method.
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "interceptor service: " + e);
        }
    }
}
