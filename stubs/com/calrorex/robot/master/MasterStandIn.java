/*
 * Stands in for the robot's master process (the system hub every calrorex component binds to over
 * MasterTransport). It keeps what a master keeps for the components that connect to it: the skills
 * and services the robot has installed, which skills are started or paused, which services are
 * created, event subscriptions, fulfillments and the conditions it was told about, and the competing
 * item groups components watch. It answers the /master/... paths from that state, relays requests,
 * responses and events between components, and sends the master-to-component requests when asked.
 * Every message crosses a Parcel, as it would between two processes.
 */
package com.calrorex.robot.master;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.calrorex.competition.CompetingItemGroup;
import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.master.transport.channel.MasterTransport;
import com.calrorex.master.transport.dispatch.RegisterRequestHandler;
import com.calrorex.master.transport.message.IntentExtras;
import com.calrorex.master.transport.message.parcel.BundleBinderCompat;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.master.transport.message.parcel.ParcelEventConfig;
import com.calrorex.master.transport.message.parcel.ParcelImplicitRequest;
import com.calrorex.master.transport.message.parcel.ParcelParam;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.master.transport.message.parcel.ParcelResponse;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.master.transport.version.ProtocolVersion;
import com.calrorex.policy.Fulfillment;
import com.calrorex.policy.SimpleCondition;
import com.calrorex.service.ServiceCallInfo;
import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillDirectiveList;
import com.calrorex.skill.SkillInfo;
import com.calrorex.skill.SkillInfoList;
import com.calrorex.skill.SkillPauseCause;
import com.calrorex.skill.SkillStopCause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class MasterStandIn {

    private static MasterStandIn sInstance;

    private final Handler handler;
    private final Messenger messenger;

    private final List<SkillInfo> skills = new ArrayList<>();
    private final List<ServiceInfo> services = new ArrayList<>();
    private final Map<String, Client> clientsById = new LinkedHashMap<>();
    private final Set<String> startedSkills = new HashSet<>();
    private final Set<String> pausedSkills = new HashSet<>();
    private final Set<String> createdServices = new HashSet<>();
    private final Map<String, Fulfillment> fulfillments = new LinkedHashMap<>();
    private final List<Parcelable> metConditions = new ArrayList<>();
    private final List<Parcelable> missedConditions = new ArrayList<>();
    private final Map<String, Set<Client>> groupWatchers = new HashMap<>();
    private final Set<String> acquiredGroups = new HashSet<>();
    private final Map<String, Reply> masterRequests = new HashMap<>();
    private final Map<String, ParcelImplicitRequest> implicitRequests = new HashMap<>();

    private int nextClientId;

    private MasterStandIn() {
        HandlerThread thread = new HandlerThread("master");
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                receive(msg);
                return true;
            }
        });
        messenger = new Messenger(handler);
    }

    public static synchronized MasterStandIn get() {
        if (sInstance == null) {
            sInstance = new MasterStandIn();
        }
        return sInstance;
    }

    public IBinder getBinder() {
        return messenger.getBinder();
    }

    // ------------------------------------------------------------ what the robot has installed

    public synchronized void installSkill(SkillInfo skill) {
        skills.add(skill);
    }

    public synchronized void installService(ServiceInfo service) {
        services.add(service);
    }

    public synchronized void putFulfillment(Fulfillment fulfillment) {
        fulfillments.put(fulfillment.getName(), fulfillment);
        Bundle changed = new Bundle();
        changed.putStringArrayList("fulfillment-names",
                new ArrayList<>(Arrays.asList(fulfillment.getName())));
        publish(new ParcelEvent(new ParcelEventConfig(true), "calrorex.event.action.FULFILLMENT_CHANGED",
                ParcelableParam.create(changed)));
    }

    public synchronized List<Parcelable> getMetConditions() {
        return new ArrayList<>(metConditions);
    }

    public synchronized List<Parcelable> getMissedConditions() {
        return new ArrayList<>(missedConditions);
    }

    /**
     * Whether some component has subscribed to the (external) event action.
     */
    public synchronized boolean hasSubscriber(String action) {
        for (Client client : clientsById.values()) {
            if (client.externalActions.contains(action)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isSkillStarted(String name) {
        return startedSkills.contains(name);
    }

    public synchronized boolean isSkillPaused(String name) {
        return pausedSkills.contains(name);
    }

    // ------------------------------------------------------------ master → component, when asked

    public CompletableFuture<ParcelResponse> startSkill(final String name) {
        return operateSkill(name, "/master/side/skill/start", null);
    }

    public CompletableFuture<ParcelResponse> resumeSkill(final String name) {
        return operateSkill(name, "/master/side/skill/resume", null);
    }

    public CompletableFuture<ParcelResponse> pauseSkill(final String name) {
        return operateSkill(name, "/master/side/skill/pause",
                new SkillPauseCause.Builder(SkillPauseCause.BY_PAUSING_SELF).build());
    }

    public CompletableFuture<ParcelResponse> stopSkill(final String name) {
        return operateSkill(name, "/master/side/skill/stop",
                new SkillStopCause.Builder(SkillStopCause.BY_STOPPING_SELF).build());
    }

    public CompletableFuture<ParcelResponse> createService(String name) {
        return operateService(name, "/master/notify/service/create");
    }

    public CompletableFuture<ParcelResponse> destroyService(String name) {
        return operateService(name, "/master/notify/service/destroy");
    }

    /**
     * A group's items were taken by some component: every component watching it is told.
     */
    public CompletableFuture<List<ParcelResponse>> acquireGroup(String groupId) {
        return notifyGroup(groupId, true);
    }

    public CompletableFuture<List<ParcelResponse>> releaseGroup(String groupId) {
        return notifyGroup(groupId, false);
    }

    /**
     * The process hosting the service went away: its service is gone and every component that
     * subscribed to the disconnect event is told.
     */
    public void disconnectService(final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ServiceInfo info = findService(name);
                synchronized (MasterStandIn.this) {
                    createdServices.remove(name);
                }
                Bundle bundle = new Bundle();
                ArrayList<ServiceInfo> list = new ArrayList<>();
                list.add(info);
                bundle.putParcelableArrayList("service-info.list", list);
                publish(new ParcelEvent(new ParcelEventConfig(true),
                        "calrorex.event.action.SERVICES_DISCONNECT", ParcelableParam.create(bundle)));
            }
        });
    }

    // ------------------------------------------------------------ wire

    private void receive(Message msg) {
        Bundle data = cross(msg.getData());
        switch (msg.what) {
            case MasterTransport.MSG_CONNECT:
                accept(msg, data);
                break;
            case MasterTransport.MSG_MESSAGE:
                Client from = clientOf(msg.replyTo);
                if (from == null) {
                    return;
                }
                Parcelable content = data.containsKey(IntentExtras.EVENT_EXTRA)
                        ? data.getParcelable(IntentExtras.EVENT_EXTRA)
                        : data.getParcelable(IntentExtras.REQUEST_EXTRA);
                onContent(from, content);
                break;
            default:
                break;
        }
    }

    private void accept(Message msg, Bundle data) {
        Message reply;
        String version = data.getString(MasterTransport.EXTRA_VERSION);
        IBinder binder = BundleBinderCompat.getBinderCompat(data, MasterTransport.EXTRA_BINDER);
        if (!ProtocolVersion.isLegal(version) || binder == null) {
            reply = Message.obtain(null, MasterTransport.MSG_REFUSED);
            Bundle reason = new Bundle();
            reason.putString(MasterTransport.EXTRA_REASON, "Unsupported protocol version " + version);
            reply.setData(reason);
        } else {
            Client client = new Client("connection-" + (++nextClientId),
                    data.getString(MasterTransport.EXTRA_PACKAGE), new Messenger(binder));
            synchronized (this) {
                clientsById.put(client.id, client);
            }
            reply = Message.obtain(null, MasterTransport.MSG_CONNECTED);
        }
        try {
            msg.replyTo.send(reply);
        } catch (RemoteException ignored) {
        }
    }

    private void onContent(Client from, Parcelable content) {
        if (content instanceof Bundle) {
            register(from, (Bundle) content);
        } else if (content instanceof ParcelEvent) {
            publish((ParcelEvent) content);
        } else if (content instanceof ParcelResponse) {
            onResponse((ParcelResponse) content);
        } else if (content instanceof ParcelImplicitRequest) {
            resolveImplicit(from, (ParcelImplicitRequest) content);
        } else if (content instanceof ParcelRequest) {
            ParcelRequest request = (ParcelRequest) content;
            String responderType = request.getContext().getResponderType();
            if ("master".equals(responderType)) {
                answer(from, request);
            } else if ("skills".equals(responderType)) {
                relayDirective(from, request);
            } else if ("service".equals(responderType)) {
                relayServiceCall(from, request);
            } else {
                fail(from, request, 404, "Unknown responder type " + responderType);
            }
        }
    }

    /**
     * The component tells which package it runs; it gets back the skills and services the robot
     * has installed for that package.
     */
    private void register(Client from, Bundle register) {
        String pkg = register.getString(RegisterRequestHandler.KEY_REGISTER_PACKAGE);
        ArrayList<SkillInfo> ownSkills = new ArrayList<>();
        ArrayList<ServiceInfo> ownServices = new ArrayList<>();
        synchronized (this) {
            for (SkillInfo skill : skills) {
                if (skill.getPackageName().equals(pkg)) {
                    ownSkills.add(skill);
                }
            }
            for (ServiceInfo service : services) {
                if (service.getPackageName().equals(pkg)) {
                    ownServices.add(service);
                }
            }
        }
        ArrayList<SkillDirective> directives = new ArrayList<>();
        for (SkillInfo skill : ownSkills) {
            directives.addAll(skill.getDirectiveList());
        }
        ArrayList<ServiceCallInfo> calls = new ArrayList<>();
        for (ServiceInfo service : ownServices) {
            if (service.getCallInfoList() != null) {
                calls.addAll(service.getCallInfoList());
            }
        }
        Bundle reply = new Bundle();
        reply.putParcelableArrayList(RegisterRequestHandler.KEY_SKILL_INFO_LIST, ownSkills);
        reply.putParcelableArrayList(RegisterRequestHandler.KEY_SERVICE_INFO_LIST, ownServices);
        reply.putParcelableArrayList(RegisterRequestHandler.KEY_SKILL_DIRECTIVE_LIST, directives);
        reply.putParcelableArrayList(RegisterRequestHandler.KEY_SERVICE_CALL_INFO_LIST, calls);
        send(from, reply);
    }

    private void answer(Client from, ParcelRequest request) {
        String path = request.getPath();
        Bundle bundle = request.getParam().isEmpty() ? new Bundle() : bundleOf(request);
        switch (path) {
            case "/master/event/subscribe":
            case "/master/event/unsubscribe": {
                Set<String> actions = bundle.getBoolean("event-is-internal")
                        ? from.internalActions : from.externalActions;
                List<String> changed = bundle.getStringArrayList("event-actions");
                synchronized (this) {
                    if (path.endsWith("/subscribe")) {
                        actions.addAll(changed);
                    } else {
                        actions.removeAll(changed);
                    }
                }
                succeed(from, request, null);
                return;
            }
            case "/master/get/skill/started":
            case "/master/get/skill/paused":
            case "/master/get/skill/running": {
                ArrayList<SkillInfo> list = new ArrayList<>();
                synchronized (this) {
                    for (SkillInfo skill : skills) {
                        boolean started = startedSkills.contains(skill.getName());
                        boolean paused = pausedSkills.contains(skill.getName());
                        if (path.endsWith("started") ? started
                                : path.endsWith("paused") ? paused : started && !paused) {
                            list.add(skill);
                        }
                    }
                }
                succeed(from, request, ParcelableParam.create(new SkillInfoList(list)));
                return;
            }
            case "/master/resolve/skill/directives": {
                String callPath = bundle.getString("skill-call-path");
                String corpus = bundle.getString("skill-call-corpus");
                ArrayList<SkillDirective> list = new ArrayList<>();
                synchronized (this) {
                    for (SkillInfo skill : skills) {
                        for (SkillDirective directive : skill.getDirectiveList()) {
                            if (directive.getPath().equals(callPath) || (corpus != null
                                    && directive.getCorpusList() != null
                                    && directive.getCorpusList().contains(corpus))) {
                                list.add(directive);
                            }
                        }
                    }
                }
                succeed(from, request, ParcelableParam.create(new SkillDirectiveList(list)));
                return;
            }
            case "/master/sdk/pause/skill":
            case "/master/sdk/stop/skill": {
                ComponentBaseInfo target = bundle.getParcelable("component-base-info");
                SkillInfo skill = target == null ? null : findSkill(target.getName());
                if (skill == null || !skill.getPackageName().equals(target.getPackageName())) {
                    fail(from, request, 404, "No such skill " + target);
                    return;
                }
                final Client requester = from;
                final ParcelRequest asked = request;
                CompletableFuture<ParcelResponse> done = path.contains("pause")
                        ? pauseSkill(skill.getName()) : stopSkill(skill.getName());
                done.thenAccept(new java.util.function.Consumer<ParcelResponse>() {
                    @Override
                    public void accept(ParcelResponse response) {
                        if ("success".equals(response.getResultType())) {
                            succeed(requester, asked, null);
                        } else {
                            fail(requester, asked, response.getCode(), response.getMessage());
                        }
                    }
                });
                return;
            }
            case "/master/policy/fulfillment": {
                ArrayList<Fulfillment> list = new ArrayList<>();
                synchronized (this) {
                    for (String name : bundle.getStringArrayList("fulfillment-names")) {
                        if (fulfillments.containsKey(name)) {
                            list.add(fulfillments.get(name));
                        }
                    }
                }
                Bundle reply = new Bundle();
                reply.putParcelableArrayList("fulfillment-list", list);
                succeed(from, request, ParcelableParam.create(reply));
                return;
            }
            case "/master/policy/condition/notify-met":
                synchronized (this) {
                    metConditions.add(bundle.getParcelable("condition"));
                    if (bundle.containsKey("condition-replaced")) {
                        metConditions.add(bundle.getParcelable("condition-replaced"));
                    }
                }
                succeed(from, request, null);
                return;
            case "/master/policy/condition/notify-missed":
                synchronized (this) {
                    missedConditions.add(parcelableOf(request, SimpleCondition.class));
                }
                succeed(from, request, null);
                return;
            case "/master/register/competition/listener": {
                CompetingItemGroup group = parcelableOf(request, CompetingItemGroup.class);
                synchronized (this) {
                    Set<Client> watchers = groupWatchers.get(group.getId());
                    if (watchers == null) {
                        watchers = new HashSet<>();
                        groupWatchers.put(group.getId(), watchers);
                    }
                    watchers.add(from);
                }
                succeed(from, request, null);
                return;
            }
            case "/master/unregister/competition/listener":
                synchronized (this) {
                    Set<Client> watchers = groupWatchers.get(bundle.getString("competing-item-group.id"));
                    if (watchers != null) {
                        watchers.remove(from);
                    }
                }
                succeed(from, request, null);
                return;
            case "/master/check/competing-item-group/released": {
                CompetingItemGroup group = parcelableOf(request, CompetingItemGroup.class);
                Bundle reply = new Bundle();
                synchronized (this) {
                    reply.putBoolean("is.competing-item-group.released.id",
                            !acquiredGroups.contains(group.getId()));
                }
                succeed(from, request, ParcelableParam.create(reply));
                return;
            }
            default:
                fail(from, request, 404, "Unknown path " + path);
        }
    }

    /**
     * A directive goes to the skill that declares its action; a skill not yet started is started
     * first.
     */
    private void relayDirective(final Client from, final ParcelRequest request) {
        SkillInfo target = null;
        synchronized (this) {
            for (SkillInfo skill : skills) {
                for (SkillDirective directive : skill.getDirectiveList()) {
                    if (directive.getPath().equals(request.getPath())) {
                        target = skill;
                    }
                }
            }
        }
        if (target == null) {
            fail(from, request, 404, "No skill handles " + request.getPath());
            return;
        }
        final Client owner = clientOf(target.getPackageName());
        if (owner == null) {
            fail(from, request, 503, "Skill process is NOT running.");
            return;
        }
        if (isSkillStarted(target.getName())) {
            relay(from, owner, request);
            return;
        }
        startSkill(target.getName()).thenAccept(new java.util.function.Consumer<ParcelResponse>() {
            @Override
            public void accept(ParcelResponse response) {
                if ("success".equals(response.getResultType())) {
                    relay(from, owner, request);
                } else {
                    fail(from, request, response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * A directive with only a corpus goes to the skill directive whose corpus list holds it, as a
     * request on that directive's path; the answers go back under the caller's request.
     */
    private void resolveImplicit(Client from, ParcelImplicitRequest implicit) {
        String corpus = implicit.getValues().get("speechCorpus");
        String path = null;
        synchronized (this) {
            for (SkillInfo skill : skills) {
                for (SkillDirective directive : skill.getDirectiveList()) {
                    if (directive.getCorpusList() != null && directive.getCorpusList().contains(corpus)) {
                        path = directive.getPath();
                    }
                }
            }
        }
        if (path == null) {
            send(from, new ParcelResponse(implicit, 404, "No skill understands " + corpus, 0, null));
            return;
        }
        ParcelRequest request = new ParcelRequest(implicit.getContext(), implicit.getConfig(), path,
                implicit.getParam());
        synchronized (this) {
            implicitRequests.put(request.getId(), implicit);
        }
        relayDirective(from, request);
    }

    private void relayServiceCall(final Client from, final ParcelRequest request) {
        final String name = request.getContext().getResponder();
        ServiceInfo target = findService(name);
        final Client owner = target == null ? null : clientOf(target.getPackageName());
        if (owner == null) {
            fail(from, request, 404, "No service " + name);
            return;
        }
        boolean created;
        synchronized (this) {
            created = createdServices.contains(name);
        }
        if (created || request.getConfig().isCancelPrevious()) {
            relay(from, owner, request);
            return;
        }
        createService(name).thenAccept(new java.util.function.Consumer<ParcelResponse>() {
            @Override
            public void accept(ParcelResponse response) {
                relay(from, owner, request);
            }
        });
    }

    private void relay(Client from, Client to, ParcelRequest request) {
        // The answer carries the connection back to the requester.
        request.changeConnectionId(from.id);
        send(to, request);
    }

    private void onResponse(ParcelResponse response) {
        ParcelImplicitRequest implicit;
        synchronized (this) {
            implicit = "stickily".equals(response.getResultType())
                    ? implicitRequests.get(response.getRequestId())
                    : implicitRequests.remove(response.getRequestId());
        }
        if (implicit != null) {
            implicit.changeConnectionId(response.getConnectionId());
            response = "failure".equals(response.getResultType())
                    ? new ParcelResponse(implicit, response.getCode(), response.getMessage(),
                    response.getSubCode(), response.getParam())
                    : new ParcelResponse(implicit, response.getResultType(), response.getParam());
        }
        if ("master".equals(response.getConnectionId())) {
            Reply reply;
            synchronized (this) {
                reply = masterRequests.remove(response.getRequestId());
            }
            if (reply != null) {
                reply.onResponse(response);
            }
            return;
        }
        Client to;
        synchronized (this) {
            to = clientsById.get(response.getConnectionId());
        }
        if (to != null) {
            send(to, response);
        }
    }

    private void publish(ParcelEvent event) {
        List<Client> clients;
        synchronized (this) {
            clients = new ArrayList<>(clientsById.values());
        }
        for (Client client : clients) {
            Set<String> actions = event.getConfig().isInternal()
                    ? client.internalActions : client.externalActions;
            boolean subscribed;
            synchronized (this) {
                subscribed = actions.contains(event.getAction());
            }
            if (subscribed) {
                send(client, event);
            }
        }
    }

    private CompletableFuture<ParcelResponse> operateSkill(final String name, final String path,
                                                          final Parcelable cause) {
        final CompletableFuture<ParcelResponse> result = new CompletableFuture<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final SkillInfo skill = findSkill(name);
                Bundle bundle = new Bundle();
                bundle.putParcelable("skill-info", skill);
                if (cause != null) {
                    bundle.putParcelable("skill-state-cause", cause);
                }
                ArrayList<String> permissions = new ArrayList<>();
                for (Parcelable met : getMetConditions()) {
                    permissions.add(((SimpleCondition) met).getName());
                }
                bundle.putStringArrayList("skill-permissions", permissions);
                askComponent(clientOf(skill.getPackageName()), path, bundle, new Reply() {
                    @Override
                    public void onResponse(ParcelResponse response) {
                        if ("success".equals(response.getResultType())) {
                            String action = skillStateChanged(name, path);
                            Bundle state = new Bundle();
                            state.putParcelable("skill-info", skill);
                            state.putParcelable("skill-state-cause", cause);
                            publish(new ParcelEvent(new ParcelEventConfig(true), action,
                                    ParcelableParam.create(action.endsWith("STARTED") ? skill : state)));
                        }
                        result.complete(response);
                    }
                });
            }
        });
        return result;
    }

    private synchronized String skillStateChanged(String name, String path) {
        if (path.endsWith("start") || path.endsWith("resume")) {
            startedSkills.add(name);
            pausedSkills.remove(name);
            return "calrorex.event.action.SKILL_STARTED";
        }
        if (path.endsWith("pause")) {
            pausedSkills.add(name);
            return "calrorex.event.action.SKILL_PAUSED";
        }
        startedSkills.remove(name);
        pausedSkills.remove(name);
        return "calrorex.event.action.SKILL_STOPPED";
    }

    private CompletableFuture<ParcelResponse> operateService(final String name, final String path) {
        final CompletableFuture<ParcelResponse> result = new CompletableFuture<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ServiceInfo service = findService(name);
                Bundle bundle = new Bundle();
                bundle.putParcelable("service-info", service);
                askComponent(clientOf(service.getPackageName()), path, bundle, new Reply() {
                    @Override
                    public void onResponse(ParcelResponse response) {
                        if ("success".equals(response.getResultType())) {
                            synchronized (MasterStandIn.this) {
                                if (path.endsWith("create")) {
                                    createdServices.add(name);
                                } else {
                                    createdServices.remove(name);
                                }
                            }
                        }
                        result.complete(response);
                    }
                });
            }
        });
        return result;
    }

    private CompletableFuture<List<ParcelResponse>> notifyGroup(final String groupId,
                                                                final boolean acquired) {
        final CompletableFuture<List<ParcelResponse>> result = new CompletableFuture<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final List<Client> watchers;
                synchronized (MasterStandIn.this) {
                    if (acquired) {
                        acquiredGroups.add(groupId);
                    } else {
                        acquiredGroups.remove(groupId);
                    }
                    Set<Client> set = groupWatchers.get(groupId);
                    watchers = set == null ? new ArrayList<Client>() : new ArrayList<>(set);
                }
                final List<ParcelResponse> responses = new ArrayList<>();
                if (watchers.isEmpty()) {
                    result.complete(responses);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("competing-item-group.id", groupId);
                for (Client watcher : watchers) {
                    askComponent(watcher, acquired ? "/master/notify/competing-item-group/acquired"
                            : "/master/notify/competing-item-group/released", bundle, new Reply() {
                        @Override
                        public void onResponse(ParcelResponse response) {
                            responses.add(response);
                            if (responses.size() == watchers.size()) {
                                result.complete(responses);
                            }
                        }
                    });
                }
            }
        });
        return result;
    }

    private void askComponent(Client to, String path, Bundle bundle, Reply reply) {
        ParcelRequest request = new ParcelRequest(
                new ParcelRequestContext.Builder("sdk-handler").setRequesterType("master").build(),
                new ParcelRequestConfig.Builder().setHasCallback(true).setStickily(false)
                        .setTimeout(5000).build(),
                path, ParcelableParam.create(bundle));
        request.changeConnectionId("master");
        synchronized (this) {
            masterRequests.put(request.getId(), reply);
        }
        send(to, request);
    }

    private void succeed(Client to, ParcelRequest request, ParcelParam param) {
        send(to, new ParcelResponse(request, "success", param));
    }

    private void fail(Client to, ParcelRequest request, int code, String message) {
        ParcelImplicitRequest implicit;
        synchronized (this) {
            implicit = implicitRequests.remove(request.getId());
        }
        send(to, new ParcelResponse(implicit != null ? implicit : request, code, message, 0, null));
    }

    private void send(Client to, Parcelable content) {
        Bundle data = new Bundle();
        data.putParcelable(content instanceof ParcelEvent ? IntentExtras.EVENT_EXTRA
                : IntentExtras.REQUEST_EXTRA, content);
        Message msg = Message.obtain(null, MasterTransport.MSG_MESSAGE);
        msg.setData(cross(data));
        try {
            to.messenger.send(msg);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Writes the bundle into a Parcel and reads it back, as the binder driver does between two
     * processes.
     */
    private Bundle cross(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            Bundle copy = parcel.readBundle(MasterStandIn.class.getClassLoader());
            copy.setClassLoader(MasterStandIn.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private Bundle bundleOf(ParcelRequest request) {
        Bundle bundle = parcelableOf(request, Bundle.class);
        if (bundle == null) {
            return new Bundle();
        }
        bundle.setClassLoader(MasterStandIn.class.getClassLoader());
        return bundle;
    }

    private <T extends Parcelable> T parcelableOf(ParcelRequest request, Class<T> type) {
        try {
            return ParcelableParam.from(request.getParam(), type).getParcelable();
        } catch (ParcelableParam.InvalidParcelableParamException e) {
            return null;
        }
    }

    private synchronized SkillInfo findSkill(String name) {
        for (SkillInfo skill : skills) {
            if (skill.getName().equals(name)) {
                return skill;
            }
        }
        return null;
    }

    private synchronized ServiceInfo findService(String name) {
        for (ServiceInfo service : services) {
            if (service.getName().equals(name)) {
                return service;
            }
        }
        return null;
    }

    private synchronized Client clientOf(Messenger replyTo) {
        if (replyTo == null) {
            return null;
        }
        for (Client client : clientsById.values()) {
            if (client.messenger.getBinder() == replyTo.getBinder()) {
                return client;
            }
        }
        return null;
    }

    private synchronized Client clientOf(String packageName) {
        Client found = null;
        for (Client client : clientsById.values()) {
            if (client.packageName.equals(packageName)) {
                found = client;
            }
        }
        return found;
    }

    private interface Reply {

        void onResponse(ParcelResponse response);
    }

    private static class Client {

        final String id;
        final String packageName;
        final Messenger messenger;
        final Set<String> internalActions = new HashSet<>();
        final Set<String> externalActions = new HashSet<>();

        Client(String id, String packageName, Messenger messenger) {
            this.id = id;
            this.packageName = packageName;
            this.messenger = messenger;
        }
    }
}
