/*
 * Hosts this process's skills, one Holder per skill class, and drives them from master control
 * requests and from directives sent by other components. A control request (start, resume, pause
 * or stop) reads a Bundle param, finds or creates the Holder named by "skill-info", stores any
 * granted permissions, hands the Holder to a SkillAction and answers success at once. A directive
 * is a request whose path maps to a registered skill method. It is checked against the Holder's
 * started flag, recorded in pendingRequests by request id so a later cancel can reach it, and
 * invoked through the handler. Work meant for the skill thread is queued with post.
 */
package com.calrorex.skill;

import android.os.Bundle;
import android.os.Handler;

import com.calrorex.call.HandlerMethod;
import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.dispatch.MethodRegistry;
import com.calrorex.log.LoggerManager;
import com.calrorex.looper.Looper2;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.IpcResponder;
import com.calrorex.master.transport.message.StatusCodes;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.CallException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本进程技能的宿主：按 master 的请求启动、暂停、恢复、停止技能，并把发给技能的指令交给
 * {@link com.calrorex.dispatch.SkillAction} 标注的处理方法。
 * <p>
 * master 的控制请求参数是一个 Bundle："skill-info"（SkillInfo）、可选的 "skill-state-cause"
 * （SkillPauseCause / SkillStopCause）与可选的 "skill-permissions"（技能被授予的条件）。
 */
public class SkillService {

    static final com.calrorex.log.Logger Logger = LoggerManager.getLogger("SkillService");

    /**
     * 尚未应答的指令请求，按请求 id；应答方不可用时由 RequestCanceller 移除。
     */
    final Map<String, DirectiveReplier> pendingRequests = new ConcurrentHashMap<>();

    private final MasterGate master;
    private final Handler handler;
    /**
     * Keyed by the skill's runtime class, which handleDirective matches against the declaring
     * class of a directive's handler method.
     */
    private final Map<Class<?>, Holder> holders = new ConcurrentHashMap<>();

    public SkillService(MasterGate master, Handler handler) {
        this.master = master;
        this.handler = handler;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    // ------------------------------------------------------------ 技能自身的调用

    public void registerSkill(SkillBase skill) {
        // Replaces any earlier Holder of the same class, so that class's started state and
        // permissions are lost.
        holders.put(skill.getClass(), new Holder(skill));
    }

    public String getSkillName(Class<?> skillClass) {
        // Returns null when master does not know the class.
        SkillInfo info = master.getComponent().getSkillInfo(skillClass);
        return info == null ? null : info.getName();
    }

    public List<String> getSkillPermissions(Class<?> skillClass) {
        Holder holder = holders.get(skillClass);
        // A class that was never registered reads as having no permissions; the returned view
        // cannot be modified by the caller.
        return holder == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(holder.permissions);
    }

    public boolean isSkillPermitted(Class<?> skillClass, String condition) {
        Holder holder = holders.get(skillClass);
        // A condition is permitted only when the skill is registered and the last
        // "skill-permissions" list master sent contains it; isSkillForbidden is the exact
        // negation, so an unregistered skill is forbidden every condition.
        return holder != null && holder.permissions.contains(condition);
    }

    public boolean isSkillForbidden(Class<?> skillClass, String condition) {
        return !isSkillPermitted(skillClass, condition);
    }

    /**
     * 技能请求停止自己：由 master 决定，master 随后发来停止请求。
     */
    public void stopSkill(SkillBase skill) {
        SkillInfo info = master.getComponent().getSkillInfo(skill.getClass());
        Bundle bundle = new Bundle();
        // The request Bundle carries the skill's name and package as a ComponentBaseInfo, and
        // StopSkillCallback gets master's answer together with the SkillInfo.
        bundle.putParcelable("component-base-info",
                new ComponentBaseInfo(info.getName(), info.getPackageName()));
        master.getCallRegistry().call("/master/sdk/stop/skill", ParcelableParam.create(bundle),
                new StopSkillCallback(this, info));
    }

    // ------------------------------------------------------------ master 的控制请求

    public void startSkill(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        operate(request, responder, new SkillReadyDispatcher(this));
    }

    public void resumeSkill(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        operate(request, responder, new EnableSkillDispatcher(this, true));
    }

    public void pauseSkill(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        // The Bundle is read here rather than in operate because the pause cause has to be taken
        // from it first; when no cause is present, SkillPauseCause.DEFAULT is used.
        Bundle bundle = readBundle(request, responder);
        if (bundle == null) {
            return;
        }
        SkillPauseCause cause = bundle.getParcelable("skill-state-cause");
        operate(bundle, responder, new PauseSkillDispatcher(this,
                cause == null ? SkillPauseCause.DEFAULT : cause));
    }

    public void stopSkill(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        Bundle bundle = readBundle(request, responder);
        if (bundle == null) {
            return;
        }
        final SkillStopCause cause = bundle.getParcelable("skill-state-cause");
        operate(bundle, responder, new SkillAction() {
            @Override
            public void dispatch(SkillHolder skillHolder) {
                // Without a cause, DefaultStopTask is queued. With one, StopTask calls stop(cause)
                // on the handler thread, and that call does nothing unless the skill was started.
                post(cause == null ? new DefaultStopTask(SkillService.this, skillHolder)
                        : new StopTask(skillHolder, cause));
            }
        });
    }

    /**
     * readBundle has already reported a bad request whenever it returns null, so nothing more
     * happens in that case.
     */
    private void operate(ParcelRequest request, RequestResponder responder, SkillAction action) {
        Bundle bundle = readBundle(request, responder);
        if (bundle != null) {
            operate(bundle, responder, action);
        }
    }

    private void operate(Bundle bundle, RequestResponder responder, SkillAction action) {
        // A missing "skill-info" is a bad request, while a class that cannot be loaded or built is
        // an internal error.
        SkillInfo info = bundle.getParcelable("skill-info");
        if (info == null) {
            responder.onFailure(new CallException(StatusCodes.BAD_REQUEST, "No skill-info."));
            return;
        }

        Holder holder;
        try {
            holder = obtainHolder(info.getClassName());
        } catch (ReflectiveOperationException | RuntimeException e) {
            responder.onFailure(new CallException(StatusCodes.INTERNAL_ERROR,
                    "Can NOT create skill " + info.getClassName(), e));
            return;
        }

        // Permissions are replaced only when the key is present, so a request without it keeps the
        // list from earlier requests, while an empty list clears them.
        ArrayList<String> permissions = bundle.getStringArrayList("skill-permissions");
        if (permissions != null) {
            holder.permissions = permissions;
        }
        action.dispatch(holder);
        // Success is answered right after dispatch returns; the stop action only queues its task,
        // so master hears success before the skill's onStop runs.
        responder.onSuccess();
    }

    private Bundle readBundle(ParcelRequest request, RequestResponder responder) {
        try {
            Bundle bundle = ParcelableParam.from(request.getParam(), Bundle.class).getParcelable();
            // The class loader is set so that SkillInfo and the cause classes can be unparceled
            // from the Bundle.
            bundle.setClassLoader(getClass().getClassLoader());
            return bundle;
        } catch (ParcelableParam.InvalidParcelableParamException e) {
            responder.onFailure(new CallException(StatusCodes.BAD_REQUEST,
                    "Illegal skill request param. path=" + request.getPath(), e));
            return null;
        }
    }

    private Holder obtainHolder(String className) throws ReflectiveOperationException {
        // Class.forName resolves the name through the loader of this class; a class that is not a
        // SkillBase fails the cast with a ClassCastException, which operate reports as an internal
        // error.
        Class<?> skillClass = Class.forName(className);
        Holder holder = holders.get(skillClass);
        if (holder == null) {
            // A skill the app has not registered is created with its no-argument constructor.
            registerSkill((SkillBase) skillClass.getDeclaredConstructor().newInstance());
            // registerSkill returns nothing, so the new Holder is read back from the map under the
            // same class key.
            holder = holders.get(skillClass);
        }
        return holder;
    }

    // ------------------------------------------------------------ 发给技能的指令

    /**
     * 来自其他组件的指令请求，在技能线程上处理。
     */
    public void dispatchRequest(ParcelRequest request) {
        // Only queues the request; for requests that arrive this way, the channel and the
        // responder are both null.
        post(new DispatchRequestTask(this, null, request, null));
    }

    void dispatchRequest(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        // A cancel of an earlier request gets no reply; the skill is given the timeout to finish.
        if (request.getConfig().isCancelPrevious()) {
            // pendingRequests holds only directives whose invoker was queued, so a cancel that
            // names any other id is dropped.
            DirectiveReplier previous = pendingRequests.get(request.getConfig().getPreviousRequestId());
            if (previous != null) {
                previous.cancel();
            }
            return;
        }
        // A path with a registered skill method is handled as a directive; every other path goes
        // to handleRequest, which answers 404.
        if (MethodRegistry.getSkillMethods().containsKey(request.getPath())) {
            handleDirective(channel, request, responder);
        } else {
            handleRequest(channel, request, responder);
        }
    }

    /**
     * 不经过本进程的技能处理，原样交还给 master 处理方。
     */
    void forwardRequest(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        // Queues a HandleRequestTask for the same channel, request and responder on the handler.
        post(new HandleRequestTask(this, channel, request, responder));
    }

    /**
     * 没有处理方法的请求以 404 应答。
     */
    void handleRequest(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        // The answer goes over the master transport through a fresh IpcResponder built from the
        // request.
        new IpcResponder(master.getMasterTransport(), request).respondFailure(404,
                "No skill handles the request. path=" + request.getPath());
    }

    void handleDirective(Looper2 channel, ParcelRequest request, RequestResponder responder) {
        IpcResponder responderForDirective = new IpcResponder(master.getMasterTransport(), request);
        HandlerMethod method = MethodRegistry.getSkillMethods().get(request.getPath());
        // The Holder is found by the class that declares the handler method, so a method inherited
        // from a superclass does not match a registered subclass; a skill that is missing or not
        // started gets 403.
        Holder holder = method == null ? null : holders.get(method.method.getDeclaringClass());
        if (holder == null || !holder.started) {
            responderForDirective.respondFailure(403,
                    "Skill is NOT started. path=" + request.getPath());
            return;
        }

        Directive directive = readDirective(request);
        if (directive == null) {
            responderForDirective.respondFailure(StatusCodes.BAD_REQUEST,
                    "Request carries no directive. path=" + request.getPath());
            return;
        }

        DirectiveReplier replier = new DirectiveReplier(responderForDirective, master);
        replier.setDirective(directive);
        replier.setListener(new RequestCanceller(this, request));
        // The replier is recorded before the invoker is queued, so a cancel that arrives while the
        // invoker waits can still reach it.
        pendingRequests.put(request.getId(), replier);

        Type paramType = method.paramType;
        // Only a plain class parameter type is converted from the directive; a parameterized type
        // such as List<String> is not a Class, so the handler gets a null param.
        Object param = paramType instanceof Class ? directive.getParamObj((Class<?>) paramType) : null;
        post(new DirectiveInvoker(this, method, holder.skill, directive, param, replier));
    }

    private Directive readDirective(ParcelRequest request) {
        // In-process directives travel without param; the sender cached them by request id.
        Directive directive = master.getDirectiveCache().getDirective(request.getId());
        if (directive != null) {
            return directive;
        }
        try {
            // Otherwise the param must be a Parcelable Directive; any other param is logged and
            // treated as no directive, which handleDirective answers as a bad request.
            return ParcelableParam.from(request.getParam(), Directive.class).getParcelable();
        } catch (ParcelableParam.InvalidParcelableParamException e) {
            Logger.error(e, "Illegal directive request. path=%s", request.getPath());
            return null;
        }
    }

    /**
     * Carries out master's stop with the cause master gave; Holder.stop ignores it unless the
     * skill is started.
     */
    private static class StopTask implements Runnable {
        final SkillHolder skillHolder;
        final SkillStopCause cause;

        StopTask(SkillHolder skillHolder, SkillStopCause cause) {
            this.skillHolder = skillHolder;
            this.cause = cause;
        }

        @Override
        public void run() {
            skillHolder.stop(cause);
        }
    }

    /**
     * 一个技能实例与它的状态，只在技能线程上改变。
     */
    private static class Holder implements SkillHolder {
        final SkillBase skill;
        /**
         * Set by ready and cleared by stop, so repeated start or stop requests call the skill's
         * callbacks only once per transition; being volatile, a change is seen by reads on other
         * threads.
         */
        volatile boolean started;
        /**
         * Starts empty and is only ever replaced as a whole by operate, never edited in place.
         */
        volatile List<String> permissions = Collections.emptyList();

        Holder(SkillBase skill) {
            this.skill = skill;
        }

        @Override
        public void ready() {
            if (!started) {
                // The session is opened before onStart, and stop closes it after onStop, so it
                // stays open for the whole started period.
                started = true;
                skill.openSession();
                skill.onStart();
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Unlike ready and stop, this method and pause pass the call straight to the skill
            // without checking started.
            skill.onActiveChanged(enabled);
        }

        @Override
        public void pause(SkillPauseCause cause) {
            skill.onPause(cause);
        }

        @Override
        public void stop(SkillStopCause cause) {
            if (started) {
                started = false;
                skill.onStop(cause);
                skill.closeSession();
            }
        }
    }

    /**
     * What a SkillAction may do to a skill; Holder is the only implementation in this file.
     */
    public interface SkillHolder {

        void pause(SkillPauseCause cause);

        void stop(SkillStopCause cause);

        void setEnabled(boolean enabled);

        void ready();
    }

    /**
     * Answer to a master control request: operate calls onSuccess after dispatching and onFailure
     * when the param or the skill class is bad.
     */
    public interface RequestResponder {

        void onSuccess();

        void onFailure(CallException e);
    }

    /**
     * operate applies it to the skill's Holder on the thread that handled the control request.
     */
    public interface SkillAction {

        void dispatch(SkillHolder skillHolder);
    }
}
