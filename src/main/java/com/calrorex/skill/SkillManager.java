/*
 * Client-side entry point to the master for skills. The dispatch methods first check that a
 * directive names the target they need. They then look up a serializer by content type through
 * MasterGate and hand off to a SkillDispatcher. The query methods make blocking calls to master
 * paths, unwrap the parcelled reply, and return an empty list on failure. Pause and stop each run
 * a SkillStartOperation task. The three event subscriptions exist only while the listener list is
 * non-empty, and each event is posted to the main thread before it is processed.
 */
package com.calrorex.skill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrorex.call.MasterCaller;
import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.skill.context.GlobalContext;
import com.calrorex.skill.context.SkillContext;
import com.calrorex.event.EventChannel;
import com.calrorex.event.EventReceiver;
import com.calrorex.log.Logger;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.serial.SerializerFactory;
import com.calrorex.service.AbstractService;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.task.BaseTask;
import com.calrorex.task.ChainablePromise;
import com.calrorex.task.Promise;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Event;
import com.calrorex.transport.message.MessageListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SkillManager {

    public static final String SERVICE = "skill";

    static final Logger LOG = com.calrorex.log.LoggerManager.getLogger("SkillManager");

    private final StartedEventListener startedEventListener = new StartedEventListener();
    private final PausedEventListener pausedEventListener = new PausedEventListener();
    private final StoppedEventListener stoppedEventListener = new StoppedEventListener();

    /**
     * Guarded by synchronized (this) in register and unregister. An empty list means no event
     * subscriptions are held.
     */
    final LinkedList<SkillListener> stateListeners = new LinkedList<>();

    final MasterGate master;
    private final EventChannel eventBus;

    final MasterCaller callClient;
    private final SkillDispatcher directiveDispatcher;

    /**
     * Bound to the main looper, so each state event is processed on the main thread, whichever
     * thread the event bus delivers it on.
     */
    private final Handler mHandler;

    /**
     * All collaborators come from the MasterGate singleton. The context only decides the type
     * string given to the dispatcher, and an unsupported context makes construction throw.
     */
    private SkillManager(SkillContext context) {
        this.master = MasterGate.getInstance();
        this.eventBus = master.getEventChannel();
        this.callClient = master.getCallRegistry();
        this.mHandler = new Handler(Looper.getMainLooper());

        this.directiveDispatcher = new SkillDispatcher(
                master.getCallHolder(), master.getDirectiveCache(), master.getHandler(), getContextType(context)
        );
    }

    /**
     * The checks run in order and the first match wins. For example, a SkillBase that is also an
     * EventReceiver yields "skill".
     */
    private String getContextType(SkillContext context) {
        if (context instanceof SkillBase) {
            return "skill";
        } else if (context instanceof AbstractService) {
            return "service";
        } else if (context instanceof EventReceiver) {
            return "event-receiver";
        } else if (context instanceof GlobalContext) {
            return "global-context";
        } else {
            throw new IllegalStateException("Internal error. Unknown context type.");
        }
    }

    /**
     * Requires a non-empty action and an empty corpus, then a serializer factory registered for
     * the directive's content type. Each failed check throws IllegalArgumentException before
     * anything is dispatched. The returned promise carries intermediate values of type P as well
     * as the final D.
     */
    public <D, P> ChainablePromise<D, DispatchException, P> dispatchForStickyResult(final Directive directive, Class<D> directiveResultClass, Class<P> intermediateResultClass) {
        if (TextUtils.isEmpty(directive.getAction())) {
            throw new IllegalArgumentException("dispatchDirectiveForStickyResultExternally error: directive action are empty!!!");
        }

        // Reached only with a non-empty action, so in effect this rejects any non-empty corpus.
        if ((!TextUtils.isEmpty(directive.getAction())) && (!TextUtils.isEmpty(directive.getCorpus()))) {
            throw new IllegalArgumentException("dispatchDirectiveForStickyResultExternally error: both action and corpus are not empty!!!");
        }

        final SerializerFactory marshallerFactory = master.getMarshallerFactory(directive.getContentType());
        if (null == marshallerFactory) {
            throw new IllegalArgumentException("dispatchDirective has not contentType: " + directive.getContentType() + ", add it first in Master!");
        }

        return directiveDispatcher.dispatchPair(directive, directiveResultClass, intermediateResultClass, marshallerFactory.getSerializer());
    }

    /**
     * Same checks as dispatchForStickyResult, but the promise yields a single result decoded as
     * resultClass.
     */
    public <T> Promise<T, DispatchException> dispatchForResult(final Directive directive, Class<T> resultClass) {
        if (TextUtils.isEmpty(directive.getAction())) {
            throw new IllegalArgumentException("dispatchDirectiveForResultExternally error: directive action are empty!!!");
        }

        if ((!TextUtils.isEmpty(directive.getAction())) && (!TextUtils.isEmpty(directive.getCorpus()))) {
            throw new IllegalArgumentException("dispatchDirectiveForResultExternally error: both action and corpus are not empty!!!");
        }

        final SerializerFactory marshallerFactory = master.getMarshallerFactory(directive.getContentType());
        if (null == marshallerFactory) {
            throw new IllegalArgumentException("dispatchDirectiveForResultExternally has not contentType: " + directive.getContentType() + ", add it first in Master!");
        }

        return directiveDispatcher.dispatchResult(directive, resultClass, marshallerFactory.getSerializer());
    }

    /**
     * 注册技能状态监听器
     *
     * @see SkillListener
     */
    public void registerStateListener(SkillListener listener) {
        // The lock makes the duplicate check, the first-listener subscription and the add one
        // step, so concurrent registrations cannot subscribe twice.
        synchronized (this) {
            if (listener == null) {
                throw new IllegalArgumentException("Illegal callbacks argument which is null.");
            }

            if (stateListeners.contains(listener)) {
                throw new IllegalStateException("Illegal state. The callbacks has been registered.");
            }

            // Subscribes only on the change from zero to one listener. The bus holds one
            // subscription per event however many listeners are registered.
            if (stateListeners.isEmpty()) {
                eventBus.subscribe(startedEventListener, "calrorex.event.action.SKILL_STARTED");
                eventBus.subscribe(pausedEventListener, "calrorex.event.action.SKILL_PAUSED");
                eventBus.subscribe(stoppedEventListener, "calrorex.event.action.SKILL_STOPPED");
            }

            stateListeners.add(listener);
        }
    }

    /**
     * 反注册技能状态监听器
     *
     * @see SkillListener
     */
    public void unregisterStateListener(SkillListener listener) {
        synchronized (this) {
            if (listener == null) {
                throw new IllegalArgumentException("Illegal callbacks argument which is null.");
            }

            // Removing a listener that was never registered is silently ignored.
            stateListeners.remove(listener);

            // Unsubscribes whenever the list is empty after the removal, which mirrors the
            // subscribe on first registration. A later register subscribes again.
            if (stateListeners.isEmpty()) {
                eventBus.unsubscribe(startedEventListener);
                eventBus.unsubscribe(pausedEventListener);
                eventBus.unsubscribe(stoppedEventListener);
            }
        }
    }

    /**
     * Blocking call to the master. The calling thread waits, and while it holds this instance's
     * lock the other synchronized methods wait too. A failed call, or a reply that is not a
     * SkillInfoList, is logged and becomes an empty immutable list.
     */
    public List<SkillInfo> getStartedSkills() {
        synchronized (this) {
            try {
                return ParcelableParam.from(callClient.callSync("/master/get/skill/started").getParam(), SkillInfoList.class).getParcelable()
                        .getSkillInfoList();
            } catch (CallException | ParcelableParam.InvalidParcelableParamException e) {
                LOG.error(e, "Get started skills failed.");
                return Collections.emptyList();
            }
        }
    }

    /**
     * Same pattern as getStartedSkills with the paused-skills path. On failure, control falls
     * through the catch to the empty list.
     */
    public List<SkillInfo> getPausedSkills() {

        synchronized (this) {

            try {

                return ParcelableParam.from(callClient.callSync("/master/get/skill/paused").getParam(),
                        SkillInfoList.class).getParcelable().getSkillInfoList();
            } catch (CallException | ParcelableParam.InvalidParcelableParamException e) {

                LOG.error(e, "Get running skills failed.");
            }

            return Collections.emptyList();
        }
    }

    public List<SkillInfo> getRunningSkills() {

        synchronized (this) {

            try {

                return ParcelableParam.from(callClient.callSync("/master/get/skill/running").getParam(),
                        SkillInfoList.class).getParcelable().getSkillInfoList();
            } catch (CallException | ParcelableParam.InvalidParcelableParamException e) {

                LOG.error(e, "Get running skills failed.");
            }

            return Collections.emptyList();
        }
    }

    /**
     * Unlike the dispatch methods, this accepts a directive with both action and corpus set; only
     * a null directive or one with neither throws. Both values go to the master in a Bundle,
     * either of them possibly null or empty. The resolved directives come back as a
     * SkillDirectiveList, and any failure yields an empty list.
     */
    public List<SkillDirective> resolveSkillDirectives(Directive directive) {

        if (directive == null
                || (TextUtils.isEmpty(directive.getAction()) && TextUtils.isEmpty(directive.getCorpus())) ) {
            throw new IllegalArgumentException("resolveSkillDirectives skillIntent error.");
        }

        String callPath = directive.getAction();
        String corpus = directive.getCorpus();

        synchronized (this) {

            try {

                Bundle bundle = new Bundle();
                bundle.putString("skill-call-path", callPath);
                bundle.putString("skill-call-corpus", corpus);

                return ParcelableParam.from(callClient.callSync("/master/resolve/skill/directives",
                        ParcelableParam.create(bundle)).getParam(), SkillDirectiveList.class).getParcelable().getSkillDirectiveList();
            } catch (CallException | ParcelableParam.InvalidParcelableParamException e) {

                LOG.error(e, "resolve  skill callInfos failed.");

            }

            return Collections.emptyList();
        }
    }

    /**
     * Exactly one of action or corpus must be non-empty. A directive with neither param bytes nor
     * a param object skips the content-type lookup and is dispatched with a null serializer. So a
     * missing factory matters only when there is a payload to serialize.
     */
    public Promise<Void, DispatchException> dispatchDirective(final Directive directive) {
        if (TextUtils.isEmpty(directive.getAction()) &&
                TextUtils.isEmpty(directive.getCorpus())) {
            throw new IllegalArgumentException("dispatchDirective error: both action and corpus are empty!!!");
        }

        if ((!TextUtils.isEmpty(directive.getAction())) && (!TextUtils.isEmpty(directive.getCorpus()))) {
            throw new IllegalArgumentException("dispatchDirective error: both action and corpus are not empty!!!");
        }

        if (directive.getParamBytes() == null && directive.getParamObj() == null) {
            return directiveDispatcher.dispatch(directive, null);
        }

        final SerializerFactory marshallerFactory = master.getMarshallerFactory(directive.getContentType());
        if (null == marshallerFactory) {
            throw new IllegalArgumentException("dispatchDirective has not contentType: " + directive.getContentType() + ", add it first in Master!");
        }

        return directiveDispatcher.dispatch(directive, marshallerFactory.getSerializer());
    }

    /**
     * An empty name throws AssertionError, not IllegalArgumentException. The lock covers only
     * creating and starting the operation, not its completion.
     */
    public Promise<Void, SkillOperationException> pauseSkill(String packageName, String skillName) {
        synchronized (this) {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(skillName)) {
                throw new AssertionError("packageName or skillName is empty!!!");
            }

            // ComponentBaseInfo takes the skill name first and the package second, the reverse of
            // this method's parameter order.
            ComponentBaseInfo componentBaseInfo = new ComponentBaseInfo(skillName, packageName);

            return startSkillOperation(componentBaseInfo, "/master/sdk/pause/skill");
        }
    }

    public Promise<Void, SkillOperationException> stopSkill(String packageName, String skillName) {
        synchronized (this) {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(skillName)) {
                throw new AssertionError("packageName or skillName is empty!!!");
            }

            ComponentBaseInfo componentBaseInfo = new ComponentBaseInfo(skillName, packageName);

            return startSkillOperation(componentBaseInfo, "/master/sdk/stop/skill");
        }
    }

    /**
     * The task is started here, before its promise is returned to the caller.
     */
    private Promise<Void, SkillOperationException> startSkillOperation(ComponentBaseInfo skillBaseInfo, String path) {
        BaseTask<Void, SkillOperationException> operation = new SkillStartOperation(this, skillBaseInfo, path);
        operation.start();

        return operation.getPromise();
    }

    class StartedEventListener implements MessageListener {

        final SkillManager skill = SkillManager.this;

        private StartedEventListener() {
        }

        @Override

        public void onMessage(final Event message) {

            // The event is not handled on the bus's delivery thread. Instead, a task wrapping this
            // listener and the event is queued on the main thread.
            mHandler.post(new StartedEventTask(this, message));
        }
    }

    class PausedEventListener implements MessageListener {

        final SkillManager skill = SkillManager.this;

        private PausedEventListener() {
        }

        @Override

        public void onMessage(final Event message) {

            mHandler.post(new PausedEventTask(this, message));
        }
    }

    class StoppedEventListener implements MessageListener {

        final SkillManager skill = SkillManager.this;

        private StoppedEventListener() {
        }

        @Override

        public void onMessage(final Event message) {

            mHandler.post(new StoppedEventTask(this, message));
        }
    }
}
