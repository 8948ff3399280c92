/*
 * Ties one component's context to the shared master. Subscriptions go through an EventSubscriber
 * on the external event channel and the master handler, and system services come from the master
 * callback, keyed by owner. open must have been called for close to do anything.
 */
package com.calrorex.context;

import com.calrorex.event.EventMessageListener;
import com.calrorex.event.EventSubscriber;
import com.calrorex.master.MasterGate;
import com.calrorex.skill.context.AbstractSkillContext;
import com.calrorex.skill.context.SkillContext;

/**
 * 技能或服务在运行期间的上下文：发指令、订阅事件、取系统管理器。open 到 close 之间有效，
 * close 时取消全部订阅并丢弃该组件的管理器。
 */
public class ProxyContext extends AbstractSkillContext {

    private final MasterGate master;
    private final SkillContext owner;
    private final EventSubscriber subscriber;
    /**
     * Volatile so that a close on another thread sees an open made elsewhere.
     */
    private volatile boolean opened;

    /**
     * @param owner 上下文所属的组件，管理器以它为键缓存
     * @param type  组件类型，"skill" 或 "service"，作为请求方类型
     * @param name  组件名
     */
    public ProxyContext(MasterGate master, SkillContext owner, String type, String name) {
        super(master, type, name);
        this.master = master;
        this.owner = owner;
        this.subscriber = new EventSubscriber(owner, master.getEventChannelAlt(), master.getHandler());
    }

    public void open() {
        opened = true;
    }

    /**
     * Only an open context releases anything, so a second close is harmless.
     */
    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        // release only posts its work to the handler, so subscriptions end after close returns
        // rather than during it.
        subscriber.release();
        master.getCallback().removeManager(owner);
    }

    @Override
    public void subscribe(EventMessageListener listener, String event) {
        subscriber.subscribe(listener, event);
    }

    @Override
    public void unsubscribe(EventMessageListener listener) {
        subscriber.unsubscribe(listener);
    }

    @Override
    public <T> T getSystemService(String name) {
        // Lookups are keyed by owner, the same key that close passes to removeManager.
        return master.getCallback().getManager(owner, name);
    }
}
