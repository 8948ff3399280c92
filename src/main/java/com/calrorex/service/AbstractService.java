/*
 * Base class for services. On attach each instance creates and opens its own ProxyContext and then
 * runs onStart; on detach it runs onStop and then closes that context. Subscribing, directive and
 * action dispatch, and system-service lookup go through the ProxyContext. Message handler binding
 * and event publishing go straight to the shared MasterGate's event dispatcher, and name,
 * description and registration are looked up by subclass through the master's service proxy.
 */
package com.calrorex.service;

import android.text.TextUtils;

import com.calrorex.competition.CompetingItemDetail;
import com.calrorex.context.ProxyContext;
import com.calrorex.skill.context.SkillContext;
import com.calrorex.event.EventMessageListener;
import com.calrorex.master.MasterGate;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.task.Promise;
import com.calrorex.transport.message.MessageListener;

import java.util.Collections;
import java.util.List;

public abstract class AbstractService implements SkillContext {

    private final MasterGate master = MasterGate.getInstance();

    /**
     * Null until attach runs, so every method that delegates to it needs attach to have run first;
     * volatile so other threads see the instance attach sets.
     */
    private volatile ProxyContext proxyContext;
    private volatile String mName;

    protected void setServiceDescription(String description) {
        master.getServiceProxy().setDescription(getClass(), description);
    }

    @Override
    public final void unsubscribe(EventMessageListener listener) {
        proxyContext.unsubscribe(listener);
    }

    @Override
    public final void subscribe(EventMessageListener listener, String eventType) {
        proxyContext.subscribe(listener, eventType);
    }

    public void bindMessageHandler(String type, MessageListener messageHandler) {
        master.getEventDispatcher().bindMessageHandler(type, messageHandler);
    }

    @Override
    public Promise<Void, DispatchException> dispatchDirective(String directiveActionName, Object message) {
        return proxyContext.dispatchDirective(directiveActionName, message);
    }

    /**
     * onStart runs after open, so subclass startup code can already subscribe and dispatch.
     */
    final void attach() {
        proxyContext = new ProxyContext(master, this, "service", getName());
        proxyContext.open();

        onStart();
    }

    protected void onStart() {
    }

    protected void registerService() {
        master.getServiceProxy().register(getClass());
    }

    /**
     * onStop runs before close, so subclasses can still use the context while stopping.
     */
    final void detach() {
        onStop();

        proxyContext.close();
    }

    protected void onStop() {
    }

    protected List<CompetingItemDetail> getCompetingItems() {
        return Collections.emptyList();
    }

    /**
     * Looks the name up by class on first use and caches it; an empty or null result is looked up
     * again on the next call.
     */
    public String getName() {
        if (TextUtils.isEmpty(mName)) {
            mName = master.getServiceProxy().getName(getClass());
        }

        return mName;
    }

    @Override
    public <T> T getSystemService(String name) {
        return proxyContext.getSystemService(name);
    }

    public void publish(String eventName) {
        master.getEventDispatcher().publish(eventName);
    }

    @Override
    public Promise<Void, DispatchException> dispatchAction(String actionName) {
        return proxyContext.dispatchAction(actionName);
    }
}
