package com.calrorex.transport.pipeline;

/**
 * 传输链事件的监听处理器，可根据情况，适时过滤事件，其后的链不再继续响应。
 */
public interface Listener {
}
