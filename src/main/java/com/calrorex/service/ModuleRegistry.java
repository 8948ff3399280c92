package com.calrorex.service;

/**
 * ServiceModules stores at most one of these per module type.
 */
public interface ModuleRegistry<M> {

    /**
     * 注册支持某模块的接口
     *
     * @param moduleType     模块类型
     * @param moduleCallback 模块就绪回调接口
     */
    void register(Class<M> moduleType, ModuleCallback<M> moduleCallback);

}
