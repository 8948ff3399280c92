/*
 * Base for skills. Name and permission lookups go through the master's service registry, keyed by
 * the concrete class. Event subscriptions, directive and action dispatch, and system-service
 * lookups are forwarded to a ProxyContext session. That session exists only after openSession, so
 * those forwarding methods throw NullPointerException if called before it. The lifecycle hooks are
 * empty so that subclasses can override them.
 */
package com.calrorex.skill;

import android.text.TextUtils;

import com.calrorex.skill.context.SkillContext;
import com.calrorex.context.ProxyContext;
import com.calrorex.event.EventMessageListener;
import com.calrorex.master.MasterGate;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.task.Promise;

import java.util.List;

public abstract class SkillBase implements SkillContext {

    private final MasterGate master = MasterGate.getInstance();
    private volatile String mName;
    /**
     * Replaced by a new ProxyContext on each openSession; closeSession closes it but keeps the
     * reference.
     */
    private volatile ProxyContext session;

    public boolean isPermitted(String condition) {
        // The condition must be non-empty. The lookup uses getClass(), so each subclass is checked
        // under its own class, not under SkillBase.
        if (TextUtils.isEmpty(condition)) {
            throw new IllegalArgumentException("Argument context is empty.");
        }

        return master.getServiceRegistry().isSkillPermitted(getClass(), condition);
    }

    public boolean isForbidden(String condition) {
        if (TextUtils.isEmpty(condition)) {
            throw new IllegalArgumentException("Argument context is empty.");
        }

        return master.getServiceRegistry().isSkillForbidden(getClass(), condition);
    }

    @Override
    final public void unsubscribe(EventMessageListener eventMessageListener) {
        session.unsubscribe(eventMessageListener);
    }

    @Override
    final public void subscribe(EventMessageListener eventMessageListener,
        String type) {
        session.subscribe(eventMessageListener, type);
    }

    protected void onPause(SkillPauseCause skillPauseCause) {
    }

    protected void onStop(SkillStopCause skillStopCause) {
    }

    @Override
    public Promise<Void, DispatchException> dispatchDirective(String intentId,
        Object paramsObj) {
        return session.dispatchDirective(intentId, paramsObj);
    }

    /**
     * The session is opened with the name from getName and the label "skill", so the name is
     * resolved through the registry before the session exists.
     */
    final void openSession() {
        session = new ProxyContext(master, this, "skill", getName());
        session.open();
    }

    final void closeSession() {
        session.close();
    }

    public List<String> getPermissions() {
        return master.getServiceRegistry().getSkillPermissions(getClass());
    }

    public final void register() {
        master.getServiceRegistry().registerSkill(this);
    }

    protected void onActiveChanged(boolean shouldActive) {
    }

    public String getName() {
        // Cached lazily; a null or empty answer from the registry is asked for again on the next
        // call.
        if (TextUtils.isEmpty(mName)) {
            mName = master.getServiceRegistry().getSkillName(getClass());
        }

        return mName;
    }

    @Override
    public <T> T getSystemService(String serviceName) {
        return session.getSystemService(serviceName);
    }

    protected void onStart() {
    }

    public final void stopSelf() {
        master.getServiceRegistry().stopSkill(this);
    }

    @Override
    public Promise<Void, DispatchException> dispatchAction(String actionId) {
        return session.dispatchAction(actionId);
    }
}
