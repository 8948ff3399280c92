/*
 * Process-wide static registry that maps a module interface type to the ModuleRegistry serving it.
 * init must run first with a non-null context: it keeps the application context and initializes
 * MasterService once, and every other public method throws IllegalStateException until then. The
 * map is guarded by its own lock, and the init state by the class lock.
 */
package com.calrorex.service;

import android.content.Context;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.MasterService;

import java.util.HashMap;

public class ServiceModules {

    private static final Logger logger = LoggerManager.getLogger("ServiceModules");

    private static final HashMap<Class<?>, ModuleRegistry<?>> modules = new HashMap<>();
    private static volatile Context appContext;

    private ServiceModules() {
    }

    /**
     * 注册一个模块
     *
     * @param moduleType     模块接口类型
     * @param moduleRegistry 支持该模块的接口
     * @param <M>            模块类型
     */
    public static <M> void registerModule(Class<M> moduleType, ModuleRegistry<M> moduleRegistry) {
        checkInitialized();

        synchronized (modules) {
            // A null registry stored earlier reads as absent, so that type can be registered again
            // and getModule reports it as not found.
            if (modules.get(moduleType) != null) {
                // 同一模块不能重复注册
                throw new IllegalStateException("Module " + moduleType.getSimpleName() + " has already been declared.");
            }
            modules.put(moduleType, moduleRegistry);
        }
    }

    private static void checkInitialized() {
        // The locked recheck makes a caller wait for an init that holds the class lock, instead of
        // failing while that init runs.
        if (appContext == null) {
            synchronized (ServiceModules.class) {
                if (appContext == null) {
                    throw new IllegalStateException("ServiceModules MUST be initialized first.");
                }
            }
        }
    }

    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    /**
     * 获取指定模块
     *
     * @param moduleType 模块接口类型
     * @param <M>        模块类型
     * @return 该模块的注册
     * @throws ModuleNotFoundException 模块没有被注册
     */
    public static <M> ModuleRegistry<M> getModule(Class<M> moduleType) throws ModuleNotFoundException {
        checkInitialized();

        synchronized (modules) {
            @SuppressWarnings("unchecked")
            ModuleRegistry<M> moduleRegistry = (ModuleRegistry<M>) modules.get(moduleType);
            if (moduleRegistry == null) {
                throw new ModuleNotFoundException();
            }

            return moduleRegistry;
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("ServiceModules initialized with null context.");
        }

        // Only the application context is kept, not the context passed in. A later init that
        // already sees appContext set returns silently; the debug log appears only when two
        // callers race past the first check.
        if (appContext == null) {
            synchronized (ServiceModules.class) {
                if (appContext == null) {
                    appContext = context.getApplicationContext();
                    MasterService.init(appContext);
                    return;
                }
                logger.debug("ServiceModules has been initialized before.");
            }
        }
    }

}
