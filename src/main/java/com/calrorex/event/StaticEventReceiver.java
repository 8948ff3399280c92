/*
 * Creation builds the action-to-method map once. Each start only unpacks the event and posts it to
 * the master handler, and dispatchRequest runs the invoke task on whichever thread calls it.
 */
package com.calrorex.event;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.IntentExtras;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.transport.message.Event;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 在清单中声明的事件接收服务：master 以 Intent（{@link IntentExtras#EVENT_EXTRA}）把事件交给它，
 * 进程未运行时也能收到。按 action 调用标了 {@link EventAction} 的方法 (EventReceiver, Event)，
 * 没有对应方法的交给 {@link #onReceive}。
 */
public abstract class StaticEventReceiver extends Service {

    private static final Logger LOG = LoggerManager.getLogger("StaticEventReceiver");

    final Map<String, Method> actionMethods = new HashMap<>();

    MasterGate master;

    @Override
    public void onCreate() {
        super.onCreate();
        master = MasterGate.getInstance();

        // getMethods lists public methods only, inherited ones included, so a marked method that
        // is not public is never found.
        for (Method method : getClass().getMethods()) {
            EventAction action = method.getAnnotation(EventAction.class);
            if (action == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // Types are compared by identity, so a parameter declared as a subtype or supertype of
            // EventReceiver or Event is rejected too. The exception propagates out of onCreate.
            if (types.length != 2 || types[0] != EventReceiver.class || types[1] != Event.class) {
                throw new IllegalStateException("Method " + method.getName()
                        + " MUST take (EventReceiver, Event).");
            }
            actionMethods.put(action.action(), method);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent, or one without the event extra, takes the early stop below.
        ParcelEvent event = intent == null ? null
                : (ParcelEvent) intent.getParcelableExtra(IntentExtras.EVENT_EXTRA);
        if (event == null) {
            LOG.error("Receive a start without event. startId=%s", startId);
            // stopSelf with this startId stops the service only if no later start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        master.getHandler().post(new EventDispatchTask(this, event, startId));
        // START_NOT_STICKY means the system does not recreate the service just to redeliver this
        // Intent. The posted task still carries startId.
        return START_NOT_STICKY;
    }

    void dispatchRequest(Event event, int startId) {
        new MethodInvokeTask(this, event, startId).run();
    }

    /**
     * Receives the events no annotated method handles.
     */
    public void onReceive(EventReceiver receiver, Event event) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
