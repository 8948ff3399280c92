/*
 * Holds the single process-wide set of master components and hands it out only to an allow-listed
 * set of calling classes. Those components are the transport, both event channels, the call
 * registry and call holder, the skill service, service manager, competition observer, handler,
 * context, serializer factories and directive cache. Package-private setters let code in this
 * package wire the components in, and markReady releases threads blocked in awaitReady once
 * MasterInitTask finishes. The constructor creates the directive cache, service registry, manager
 * cache and parcelable serializer factory; every other component stays null until its setter runs.
 */
package com.calrorex.master;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.calrorex.call.IpcByMasterCallable;
import com.calrorex.call.MasterCaller;
import com.calrorex.competition.CompetitionManager;
import com.calrorex.competition.CompetitionObservable;
import com.calrorex.component.ComponentLookup;
import com.calrorex.event.StaticEventReceiver;
import com.calrorex.event.EventChannel;
import com.calrorex.event.EventClient;
import com.calrorex.master.transport.channel.MasterTransport;
import com.calrorex.policy.PolicyManager;
import com.calrorex.serial.SerializerFactory;
import com.calrorex.serial.parcel.ParcelSerializerFactory;
import com.calrorex.service.AbstractService;
import com.calrorex.service.ApplicationService;
import com.calrorex.service.ServiceProxyImpl;
import com.calrorex.service.ServiceManager;
import com.calrorex.service2.ManagerCache;
import com.calrorex.service2.ServiceRegistry;
import com.calrorex.skill.Directive;
import com.calrorex.skill.SkillBase;
import com.calrorex.skill.SkillManager;
import com.calrorex.skill.SkillService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MasterGate {

    /**
     * Fully qualified names compared exactly with the direct caller's class in getInstance, so a
     * nested or subclass of a listed class (a different name) does not match.
     */
    private static final String[] allowedClassNames =
            new String[] {MasterService.class.getName(),
                    StaticEventReceiver.class.getName(),
                    SkillBase.class.getName(),
                    Directive.class.getName(),
                    AbstractService.class.getName(),
                    "com.calrorex.app.Bootstrap",
                    ApplicationService.class.getName(),
                    SkillManager.class.getName(),
                    PolicyManager.class.getName(),
                    CompetitionManager.class.getName(),
                    ServiceProxyImpl.Builder.class.getName(),
                    "com.calrorex.Robot"};

    private static final MasterGate INSTANCE = new MasterGate();

    private ComponentLookup component;
    private EventClient eventDispatcher;
    private EventChannel eventChannel;
    private EventChannel eventChannelAlt;
    private MasterCaller callRegistry;
    private IpcByMasterCallable callHolder;
    private Handler handler;

    /**
     * Volatile so that the unsynchronized fast-path read in awaitReady sees the value written by
     * markReady.
     */
    private volatile boolean ready;

    /**
     * Keyed by content type; the parcelable entry is put in the constructor, and
     * addMarshallerFactory refuses to replace it or add duplicates.
     */
    private Map<String, SerializerFactory> marshallerFactories = new ConcurrentHashMap<>(1);

    private MasterTransport masterTransport;

    private SkillService serviceRegistry;
    private ServiceManager serviceProxy;
    private CompetitionObservable competition;

    private DirectiveCache directiveCache;
    private ServiceRegistry registry;
    private ManagerCache managerCache;

    private Context context;

    private MasterGate() {
        marshallerFactories.put("content-type/parcelable",
                new ParcelSerializerFactory());
        directiveCache = new DirectiveCache();
        registry = new ServiceRegistry();
        managerCache = new ManagerCache(this);
    }

    public static MasterGate getInstance() {
        // Only callers whose class is in the allow list may obtain the instance.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        // Frame 0 is getInstance itself, so frame 1 is its direct caller; a call made from
        // com.calrorex.Robot yields that name and gets the instance, while a call from any
        // unlisted class throws.
        String className = stackTraceElement.getClassName();

        for (String allowedName : allowedClassNames) {
            if (!allowedName.equals(className)) {
                continue;
            }

            return INSTANCE;
        }

        throw new IllegalStateException("Permission Denial. " + className
                + " is NOT allowed to use Unsafe");
    }

    /**
     * Returns null for a content type with no registered factory.
     */
    public SerializerFactory getMarshallerFactory(String contentType) {
        return marshallerFactories.get(contentType);
    }

    /**
     * These package-private setters are called by code in this package during startup; the
     * matching getters return whatever was last set, or null, without checks.
     */
    void setHandler(Handler handler) {
        this.handler = handler;
    }

    void setCallHolder(IpcByMasterCallable callHolder) {
        this.callHolder = callHolder;
    }

    void setCallRegistry(MasterCaller callRegistry) {
        this.callRegistry = callRegistry;
    }

    public void setCompetition(CompetitionObservable competition) {
        this.competition = competition;
    }

    void setComponent(ComponentLookup component) {
        this.component = component;
    }

    void setEventDispatcher(EventClient eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    void setMasterTransport(MasterTransport masterTransport) {
        this.masterTransport = masterTransport;
    }

    void setServiceProxy(ServiceManager serviceProxy) {
        this.serviceProxy = serviceProxy;
    }

    void setServiceRegistry(SkillService serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    public void addMarshallerFactory(SerializerFactory marshallerFactory) {
        if (marshallerFactory == null) {
            throw new IllegalArgumentException("Argument marshallerFactory is null.");
        }

        // The parcelable type is rejected because the constructor already registers its own
        // factory for it.
        if ("content-type/parcelable".equals(
                marshallerFactory.getContentType())) {
            throw new IllegalArgumentException("Argument content-type/parcelable is added by master.");
        }

        // The cast holds because the field is created as a ConcurrentHashMap; putIfAbsent keeps
        // the first factory for each content type and makes any later one fail.
        if (((ConcurrentHashMap<String, SerializerFactory>) marshallerFactories).putIfAbsent(
                marshallerFactory.getContentType(), marshallerFactory) != null) {
            throw new IllegalArgumentException("Argument marshallerFactory has already added.");
        }
    }

    public ManagerCache getCallback() {
        return managerCache;
    }

    public MasterTransport getMasterTransport() {
        return masterTransport;
    }

    public MasterCaller getCallRegistry() {
        return callRegistry;
    }

    public Handler getHandler() {
        return handler;
    }

    public SkillService getServiceRegistry() {
        return serviceRegistry;
    }

    public ServiceManager getServiceProxy() {
        return serviceProxy;
    }

    public CompetitionObservable getCompetition() {
        return competition;
    }

    public ComponentLookup getComponent() {
        return component;
    }

    public EventChannel getEventChannel() {
        return eventChannel;
    }

    public EventChannel getEventChannelAlt() {
        return eventChannelAlt;
    }

    public IpcByMasterCallable getCallHolder() {
        return callHolder;
    }

    public EventClient getEventDispatcher() {
        return eventDispatcher;
    }

    public DirectiveCache getDirectiveCache() {
        return directiveCache;
    }

    /**
     * Sets the flag and notifies under the same monitor awaitReady waits on, so a waiter cannot
     * miss the wakeup between its check and wait().
     */
    void markReady() {
        synchronized (this) {
            ready = true;
            this.notifyAll();
        }
    }

    /**
     * Returns at once when ready is set; otherwise it blocks with no timeout until markReady runs.
     */
    public void awaitReady() {
        if (ready) {
            return;
        }

        synchronized (this) {
            // The loop re-checks the flag after every wakeup, covering spurious wakeups; an
            // interrupt does not end the wait, and the interrupt status is set again.
            while (!ready) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    void setEventChannel(EventChannel eventChannel) {
        this.eventChannel = eventChannel;
    }

    /**
     * Registers value in the ServiceRegistry under vendor and uniqueNo; resolveTarget queries the
     * same registry by id.
     */
    public void logValue(String vendor, String uniqueNo, Object value) {
        registry.registerService(vendor, uniqueNo, value);
    }

    void setEventChannelAlt(EventChannel eventChannelAlt) {
        this.eventChannelAlt = eventChannelAlt;
    }

    /**
     * Registers a class entry for vendor and uniqueNo in the same registry.
     */
    public void logMessage(String vendor, String uniqueNo) {
        registry.registerClass(vendor, uniqueNo);
    }

    public Context getApplicationContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public Pair<Class<?>, Object> resolveTarget(String id) {
        return registry.getServiceClass(id);
    }
}
