/*
 * Step of a handler chain: called to pass the request onward.
 */
package qrom.component.wup.request;

/**
 * 模块链：一个模块处理完后交给下一个模块
 */
public interface RequestWrapper<T> {
    void next(long requestId, T param, int version, String tag);
}
