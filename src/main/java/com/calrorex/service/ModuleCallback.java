package com.calrorex.service;

/**
 * Receives a module implementation once it is ready.
 */
public interface ModuleCallback<M> {

    /**
     * 模块就绪时回调此方法
     *
     * @param moduleImpl 模块的一个实现
     */
    void onReady(M moduleImpl);

}
