package com.calrorex.transport.pipeline;

/**
 * 同时处理链的事件和回调
 */
public interface HybridHandler extends LifecycleListener, CallbackHandler {
}
