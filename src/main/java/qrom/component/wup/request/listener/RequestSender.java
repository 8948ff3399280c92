package qrom.component.wup.request.listener;

import qrom.component.wup.request.RequestWrapper;

/**
 * 分发请求到各个功能模块
 */
public interface RequestSender<ModuleParamType> {
    /**
     * 发送指令
     * @param tag 标签
     */
    void send(long requestId, ModuleParamType moduleCommand, int version, String tag, RequestWrapper<ModuleParamType> chain);

    /**
     * 结果返回
     */
    void onResult(long requestId, ModuleParamType result);
}
