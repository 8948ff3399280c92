/*
 * Receives incoming events together with its own chain link, which it calls to pass each event on.
 */
package com.calrorex.transport.pipeline;

/**
 * {@link Transport} 状态事件监听器。
 */
public interface LifecycleListener extends Listener {

    void onConnected2(ChainLink from);

    void onDisconnected2(ChainLink from);

    void onMessage(ChainLink from, Object message);
}
