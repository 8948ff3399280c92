/*
 * Supplies AnalyticsKit2 with its analytics manager: install registers a factory over a
 * GlobalContext built from the MasterGate. Each call() then looks up the AnalyticsManager.SERVICE
 * system service from that context.
 */
package com.calrorex.analytics;

import com.calrorex.master.MasterGate;
import com.calrorex.skill.context.GlobalContext;

import java.util.concurrent.Callable;

/**
 * 为 {@link AnalyticsKit2} 取数据统计管理器：应用全局上下文里名为 "analytics" 的系统服务。
 */
public class AnalyticsManagerFactory implements Callable<AnalyticsManager> {

    private final GlobalContext context;

    private AnalyticsManagerFactory(GlobalContext context) {
        this.context = context;
    }

    public static void install(MasterGate master) {
        AnalyticsKit2.setManagerFactory(new AnalyticsManagerFactory(new GlobalContext(master)));
    }

    @Override
    public AnalyticsManager call() {
        // Nothing is cached, so every call repeats the lookup and returns whatever
        // getSystemService gives.
        return context.getSystemService(AnalyticsManager.SERVICE);
    }
}
