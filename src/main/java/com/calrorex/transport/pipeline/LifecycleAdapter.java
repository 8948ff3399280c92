/*
 * Each method hands the event to the given link, which walks on to the next lifecycle node; an
 * override that skips the link stops the event there.
 */
package com.calrorex.transport.pipeline;

/**
 * 传输链事件的适配器，该适配器中的方法，都是简单的条用 {@link ChainLink} 的对应的方法，不做任何处理。
 */
public class LifecycleAdapter implements LifecycleListener {

    @Override
    public void onDisconnected2(ChainLink to) {
        to.onDisconnected();
    }

    @Override
    public void onMessage(ChainLink from, Object message) {
        from.onMessage(message);
    }

    @Override
    public void onConnected2(ChainLink to) {
        to.onConnected();
    }
}
