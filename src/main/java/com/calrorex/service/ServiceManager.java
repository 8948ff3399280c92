/*
 * Keeps the live service instances of this process, keyed by service name, and routes master
 * traffic to them. notifyServiceCreated and notifyServiceDestroyed read a ServiceInfo from the
 * request's Bundle param and add or remove the instance in a concurrent map. They then run attach
 * or detach, and the callback, on the handler's thread. dispatchRequest finds the handler method
 * by request path and the service by the context's responder name, records the responder by
 * request id until it becomes unavailable, and invokes the method on the handler thread. A cancel
 * request only notifies the pending responder it names.
 */
package com.calrorex.service;

import android.os.Bundle;
import android.os.Handler;

import com.calrorex.competition.CompetingItemDetailList;
import com.calrorex.dispatch.MethodRegistry;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.IpcResponder;
import com.calrorex.master.transport.message.StatusCodes;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.CallException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本进程服务的宿主：master 通知创建、销毁服务时挂上、摘下服务实例，并把发给服务的请求交给
 * {@link com.calrorex.dispatch.PathCall} 标注的方法。
 * <p>
 * master 的通知参数是一个 Bundle，"service-info" 下是 ServiceInfo。
 */
public class ServiceManager {

    private static final Logger LOG = LoggerManager.getLogger("ServiceManager");

    private final MasterGate master;
    private final Handler handler;
    /**
     * Classes registered in advance under their fully qualified name; notifyServiceCreated looks
     * here first and falls back to Class.forName only on a miss.
     */
    private final Map<String, Class<?>> registeredClasses = new ConcurrentHashMap<>();
    private final Map<Class<?>, String> descriptions = new ConcurrentHashMap<>();
    /**
     * Live instances keyed by ServiceInfo name, which is also the responder name that
     * dispatchRequest looks up.
     */
    private final Map<String, AbstractService> services = new ConcurrentHashMap<>();
    /**
     * Responders of requests still being handled, keyed by request id, so that a later cancel
     * request can reach them; the responder's unavailable listener removes each entry.
     */
    private final Map<String, IpcResponder> pendingResponders = new ConcurrentHashMap<>();

    public ServiceManager(MasterGate master, Handler handler) {
        this.master = master;
        this.handler = handler;
    }

    /**
     * Asks the master component for the class's ServiceInfo, and returns null when master does not
     * know the class.
     */
    public String getName(Class<?> serviceClass) {
        ServiceInfo info = master.getComponent().getServiceInfo(serviceClass);
        return info == null ? null : info.getName();
    }

    public void register(Class<?> serviceClass) {
        registeredClasses.put(serviceClass.getName(), serviceClass);
    }

    public void setDescription(Class<?> serviceClass, String description) {
        descriptions.put(serviceClass, description);
    }

    public String getDescription(Class<?> serviceClass) {
        return descriptions.get(serviceClass);
    }

    public <T> void notifyServiceCreated(ParcelRequest request, final Callback<T> callback) {
        final ServiceInfo info = readServiceInfo(request, callback);
        if (info == null) {
            return;
        }

        final AbstractService service;
        try {
            Class<?> serviceClass = registeredClasses.get(info.getClassName());
            if (serviceClass == null) {
                serviceClass = Class.forName(info.getClassName());
            }
            // The class must be an AbstractService with a no-argument constructor that reflection
            // can call; a failed lookup, a failed construction or a failed cast
            // (ClassCastException is a RuntimeException) is reported as an internal error.
            service = (AbstractService) serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            callback.onFailure(new CallException(StatusCodes.INTERNAL_ERROR,
                    "Can NOT create service " + info.getClassName(), e));
            return;
        }

        // putIfAbsent checks and inserts in one atomic step, so two create notices for the same
        // name attach only one instance; the instance built by the losing notice is dropped
        // without attach.
        if (services.putIfAbsent(info.getName(), service) != null) {
            // Already running: nothing to create.
            callback.onSuccess(null);
            return;
        }
        // Success is reported from the handler thread, only after attach has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.attach();
                callback.onSuccess(null);
            }
        });
    }

    public <T> void notifyServiceDestroyed(ParcelRequest request, final Callback<T> callback) {
        ServiceInfo info = readServiceInfo(request, callback);
        if (info == null) {
            return;
        }

        // The instance is removed before detach is queued, so requests dispatched from here on get
        // 404; a name with no live instance still counts as success.
        final AbstractService service = services.remove(info.getName());
        if (service == null) {
            callback.onSuccess(null);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.detach();
                callback.onSuccess(null);
            }
        });
    }

    public void listCompetingItems(ParcelRequest request, Callback callback) {
        ServiceInfo info = readServiceInfo(request, callback);
        if (info == null) {
            return;
        }

        AbstractService service = services.get(info.getName());
        if (service == null) {
            // A name with no live instance is answered with 404, and no items are listed.
            callback.onFailure(new CallException(404, "Service is NOT created. name=" + info.getName()));
            return;
        }
        callback.onSuccess(new CompetingItemDetailList(service.getCompetingItems()));
    }

    /**
     * 请求由上下文里的应答方名字找到服务，由路径找到处理方法，在服务线程上调用。
     */
    public void dispatchRequest(final ParcelRequest request) {
        // A cancel of an earlier request gets no reply; the earlier responder's listener is told.
        if (request.getConfig().isCancelPrevious()) {
            // The cancel names the earlier request id in its config; once that responder has
            // become unavailable the lookup finds nothing and the cancel is dropped without any
            // answer.
            IpcResponder previous = pendingResponders.get(request.getConfig().getPreviousRequestId());
            if (previous != null) {
                previous.notifyCancel();
            }
            return;
        }

        // The responder is created before the lookups so that even a 404 can be sent back over the
        // master transport.
        final IpcResponder responder = new IpcResponder(master.getMasterTransport(), request);
        final Method method = MethodRegistry.getServiceMethods().get(request.getPath());
        final AbstractService service = services.get(request.getContext().getResponder());
        if (method == null || service == null) {
            responder.respondFailure(404, "No service handles the request. service="
                    + request.getContext().getResponder() + ", path=" + request.getPath());
            return;
        }

        // The responder is registered before the call is queued, so a cancel that arrives while
        // the call waits in the handler queue can still find it.
        pendingResponders.put(request.getId(), responder);
        responder.setUnavailableListener(new IpcResponder.UnavailableListener() {
            @Override
            public void onUnavailable() {
                pendingResponders.remove(request.getId());
            }
        });
        responder.scheduleTimeout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // setAccessible lets private handler methods be called; a handler must accept
                    // a ParcelRequest and an IpcResponder, in that order.
                    method.setAccessible(true);
                    method.invoke(service, request, responder);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    LOG.error(e, "Invoke service method failed. path=%s", request.getPath());
                    responder.respondFailure(StatusCodes.INTERNAL_ERROR, e.toString());
                }
            }
        });
    }

    /**
     * Reports a bad request and returns null when the param is not a Bundle or has no
     * "service-info" entry, so callers only need to return on null.
     */
    private ServiceInfo readServiceInfo(ParcelRequest request, Callback<?> callback) {
        try {
            Bundle bundle = ParcelableParam.from(request.getParam(), Bundle.class).getParcelable();
            // The class loader is set before any entry is read, so the Bundle can unparcel
            // ServiceInfo with this app's classes.
            bundle.setClassLoader(getClass().getClassLoader());
            ServiceInfo info = bundle.getParcelable("service-info");
            if (info == null) {
                callback.onFailure(new CallException(StatusCodes.BAD_REQUEST, "No service-info."));
            }
            return info;
        } catch (ParcelableParam.InvalidParcelableParamException e) {
            callback.onFailure(new CallException(StatusCodes.BAD_REQUEST,
                    "Illegal service request param. path=" + request.getPath(), e));
            return null;
        }
    }

    /**
     * Outcome of a master notification; the methods above report each outcome by calling one of
     * these two methods.
     */
    public interface Callback<T> {

        void onFailure(CallException e);

        void onSuccess(T content);
    }
}
