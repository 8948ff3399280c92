/*
 * Contract for one step of a chained request sequence. Steps are linked with setNext, cleared with
 * init and begun with start. Each step hands its result onward through setResult and goNext, and
 * reports the end through onSuccess or onFail.
 */
package com.alderen.alpha1.flyingpig.utils.multiRequestUtil;

public interface MultiRequestListener {
    /**
     * 初始化
     */
    void init();
    /**
     * 执行连续请求开始
     */
    void start(Object... params);
    /**
     * 执行连续请求下一动作
     */
    void goNext();
    /**
     * 执行请求
     */
    void executeRequest(Object... params);
    /**
     * 获取连续请求的请求参数
     */
    Object[] getRequestMsg();
    /**
     * 获取执行动作的返回结果
     */
    Object getResult();
    /**
     * 保存结果并执行goNext()
     */
    void setResult(Object result);
    /**
     * 设置下一个任务
     */
    void setNext(MultiRequestListener requestListener);
    /**
     * 最后执行动作成功回调
     */
    void onSuccess(Object object);
    /**
     * 执行动作中失败回调
     */
    void onFail(String errormsg);

    void finish();
}
