/*
 * Builds the framework once per process around a main-thread handler. It creates two event
 * channels sharing one connect task, the transport to the master, the callers, the event client,
 * the service registry, the proxy and the competition tracker, and stores each in MasterGate. The
 * component table is stored empty and is only handed to MasterInitTask when the transport's
 * register listener fires. ComponentTable lookups return null while its lists are still empty.
 */
package com.calrorex.master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrorex.analytics.AnalyticsManager;
import com.calrorex.analytics.AnalyticsManagerFactory;
import com.calrorex.call.IpcByMasterCallable;
import com.calrorex.call.MasterCaller;
import com.calrorex.competition.CompetitionObservable;
import com.calrorex.component.ComponentLookup;
import com.calrorex.component.validate.MasterInfo;
import com.calrorex.event.EventChannel;
import com.calrorex.event.EventClient;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.looper.handler.HandlerLooper;
import com.calrorex.master.transport.channel.MasterTransport;
import com.calrorex.master.transport.dispatch.RegisterRequestHandler;
import com.calrorex.service.ServiceInfo;
import com.calrorex.service.ServiceManager;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillInfo;
import com.calrorex.skill.SkillService;

import java.util.Collections;
import java.util.List;

/**
 * 框架的组装入口：建好与 master 通信所需的全部对象，填入 {@link MasterGate}，连接 master；
 * master 回复本进程登记的组件后注册技能与服务的处理方法，并标记就绪。
 */
public class MasterService {

    static final Logger LOG = LoggerManager.getLogger("MasterService");

    private static MasterService sInstance;

    final MasterGate master;

    private final ConnectMasterTask connectTask;

    private MasterService(Context context) {
        master = MasterGate.getInstance();

        // The handler runs on the main looper, so every task posted to master.getHandler(), event
        // dispatch included, runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        master.setContext(context);
        master.setHandler(handler);

        // 订阅事件即需要连接 master
        connectTask = new ConnectMasterTask(this);
        EventChannel internalChannel = new EventChannel(connectTask);
        EventChannel externalChannel = new EventChannel(connectTask);
        master.setEventChannel(internalChannel);
        master.setEventChannelAlt(externalChannel);

        MasterTransport transport = new MasterTransport(context, new HandlerLooper());
        master.setMasterTransport(transport);

        // The same internal channel goes to the callable and to the event client, so both work
        // with one set of internal subscriptions.
        IpcByMasterCallable callable = new IpcByMasterCallable(transport, internalChannel);
        master.setCallHolder(callable);
        MasterCaller caller = new MasterCaller("sdk", context.getPackageName(), callable);
        master.setCallRegistry(caller);

        master.setEventDispatcher(new EventClient(transport, internalChannel, externalChannel));
        master.setServiceRegistry(new SkillService(master, handler));
        master.setServiceProxy(new ServiceManager(master, handler));
        master.setCompetition(new CompetitionObservable(caller, handler));

        final ComponentTable components = new ComponentTable();
        master.setComponent(components);

        // The listener is placed in the transport attributes before configure runs. onRegistered
        // runs MasterInitTask synchronously, on whichever thread the transport calls it from.
        transport.getAttributes().put(RegisterRequestHandler.ATTRIBUTE_LISTENER,
                new RegisterRequestHandler.RegisterListener() {
                    @Override
                    public void onRegistered(MasterInfo masterInfo) {
                        new MasterInitTask(MasterService.this, masterInfo, components).run();
                    }
                });
        new TransportConfigurator(this).configure(transport);

        // 数据统计管理器以应用 Context 创建
        master.logValue(AnalyticsManager.SERVICE, AnalyticsManager.class.getName(), context);
        AnalyticsManagerFactory.install(master);
    }

    /**
     * Only the first call builds the framework; every call makes sure the master is being
     * connected.
     */
    public static void init(Context context) {
        MasterService service;
        synchronized (MasterService.class) {
            if (sInstance == null) {
                // Creation happens under the class lock so that racing callers share one instance.
                // The context from the first call is kept, and later contexts are ignored.
                sInstance = new MasterService(context);
            }
            service = sInstance;
        }
        // Called outside the lock, so a slow connect does not block other init callers.
        service.connectTask.connect();
    }

    /**
     * Told the components this process has registered with the master; looks them up afterwards.
     */
    public interface ReadyListener extends ComponentLookup {

        void onMasterInfo(MasterInfo masterInfo);
    }

    static class ComponentTable implements ReadyListener {

        /**
         * Volatile so that lookups on any thread see the lists stored by onMasterInfo. Each list
         * is replaced whole, never changed in place.
         */
        private volatile List<SkillInfo> skills = Collections.emptyList();
        private volatile List<ServiceInfo> services = Collections.emptyList();

        @Override
        public void onMasterInfo(MasterInfo masterInfo) {
            skills = masterInfo.getSkillInfoList();
            services = masterInfo.getServiceInfoList();
        }

        @Override
        public SkillDirective getSkillDirective(String action) {
            // Linear scan in skill order; the first directive whose path equals action wins, so
            // with two equal paths the earlier skill's directive is returned. A null action finds
            // nothing, since equals(null) is false.
            for (SkillInfo skill : skills) {
                for (SkillDirective directive : skill.getDirectiveList()) {
                    if (directive.getPath().equals(action)) {
                        return directive;
                    }
                }
            }
            return null;
        }

        @Override
        public SkillInfo getSkillInfo(Class<?> skillClass) {
            for (SkillInfo skill : skills) {
                // Compares with Class.getName, so a nested class must be listed in its binary
                // form, such as a.B$C. A subclass of the listed class does not match.
                if (skill.getClassName().equals(skillClass.getName())) {
                    return skill;
                }
            }
            return null;
        }

        @Override
        public ServiceInfo getServiceInfo(Class<?> serviceClass) {
            for (ServiceInfo service : services) {
                if (service.getClassName().equals(serviceClass.getName())) {
                    return service;
                }
            }
            return null;
        }
    }
}
