/*
 * Tracks which listeners watch which CompetingItemGroup, registers groups with the master, and
 * delivers the master's acquired and released notifications on the given Handler. The two maps
 * share group ids as keys and change together under lock. A group is registered with the master
 * when its first listener arrives and unregistered when its last listener leaves. Each incoming
 * notification is first answered on the sender's Looper2 thread, then dispatched to a snapshot of
 * the listeners.
 */
package com.calrorex.competition;

import android.os.Bundle;
import android.os.Handler;

import com.calrorex.call.MasterCaller;
import com.calrorex.log.Logger;
import com.calrorex.looper.Looper2;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.StatusCodes;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 状态获取/释放的监听器
 */
public class CompetitionObservable {

    private static final Logger logger = LoggerManager.getLogger("CompetitionObservable");

    private final MasterCaller caller;
    private final Handler handler;
    /**
     * Maps a group id to its listeners in registration order; an entry exists only while its list
     * is non-empty.
     */
    private final HashMap<String, List<CompetingItemGroupListener>> listenersByGroupId;
    /**
     * Maps a group id to the group object passed with the first listener for that id; this is the
     * group handed to callbacks.
     */
    private final HashMap<String, CompetingItemGroup> groupsById;

    private final Object lock;

    /**
     * @param handler       监听回调所运行的线程
     */
    public CompetitionObservable(MasterCaller caller, Handler handler) {
        listenersByGroupId = new HashMap<>();
        groupsById = new HashMap<>();
        lock = new Object();

        this.caller = caller;
        this.handler = handler;
    }

    public void handleAcquiredNotification(Looper2 looper2, ParcelRequest request, Callback2
            callback) {
        Bundle bundle;
        try {
            // The request parameter must unwrap to a Bundle; any other form ends in the
            // BAD_REQUEST reply in the catch block.
            bundle = ParcelableParam.from(request.getParam(), Bundle.class).getParcelable();
            String sessionId = bundle.getString("competing-item-group.id");
            if (sessionId == null) {
                replyWithFailure(looper2, callback, new CallException(StatusCodes.BAD_REQUEST,
                        "Illegal argument. notifyCompetingItemGroupAcquired, sessionId is null."));
                return;
            }
            // The sender is answered before listeners are scheduled, so its reply never waits on
            // listener dispatch.
            replyWithSuccess(looper2, callback);
            // An id with no registered listeners is dropped without any callback.
            postAcquired(sessionId);
        } catch (ParcelableParam.InvalidParcelableParamException ex) {
            replyWithFailure(looper2, callback, new CallException(StatusCodes.BAD_REQUEST,
                    "Illegal argument."));
        }
    }

    public void handleReleasedNotification(Looper2 looper2, ParcelRequest request,
                                           Callback2 callback) {
        Bundle bundle;
        try {
            // Same steps as the acquired handler, ending in onReleased callbacks.
            bundle = ParcelableParam.from(request.getParam(), Bundle.class).getParcelable();
            String sessionId = bundle.getString("competing-item-group.id");
            if (sessionId == null) {
                replyWithFailure(looper2, callback, new CallException(StatusCodes.BAD_REQUEST,
                        "Illegal argument. notifyCompetingItemGroupReleased, sessionId is null."));
                return;
            }
            replyWithSuccess(looper2, callback);
            postReleased(sessionId);
        } catch (ParcelableParam.InvalidParcelableParamException ex) {
            replyWithFailure(looper2, callback, new CallException(StatusCodes.BAD_REQUEST,
                    "Illegal argument."));
        }
    }

    boolean isCompetingItemGroupReleased(CompetingItemGroup group) {
        try {
            return parseReleasedResult(caller.callSync("/master/check/competing-item-group/released",
                    ParcelableParam.create(group)));
        } catch (CallException e) {
            // Call failures end here, and so do malformed replies, which parseReleasedResult wraps
            // as INTERNAL_ERROR; both yield false.
            logger.error(e, "call isCompetingItemGroupReleased failed.");
        }
        // 默認沒有被释放，返回false
        return false;
    }

    void addListener(CompetingItemGroupListener listener, CompetingItemGroup group) {
        synchronized (lock) {
            // Keyed by group id, so two group objects with the same items share one entry, and the
            // first group object stays the one reported.
            List<CompetingItemGroupListener> oldListeners = listenersByGroupId.get(group.getId());
            if (oldListeners != null) { // 该sessionId已注册
                // Registering the same listener again for the same id is logged and ignored, so it
                // is called once per notification.
                if (oldListeners.contains(listener)) {
                    logger.error("the competitionIdleListener has already registered!!!");
                } else {
                    oldListeners.add(listener);
                }
            } else {
                List<CompetingItemGroupListener> newListeners = new LinkedList<>();
                newListeners.add(listener);
                listenersByGroupId.put(group.getId(), newListeners);
                groupsById.put(group.getId(), group);
                // Only the first listener for an id triggers this master call. The call runs
                // synchronously while lock is held. A failure is only logged, and the listener
                // stays registered locally.
                registerListenerToMaster(group);
            }
        }
    }

    void removeListener(CompetingItemGroupListener listener) {
        synchronized (lock) {
            // Walks every group and removes the listener wherever it appears; a listener that was
            // never registered changes nothing.
            Iterator<Map.Entry<String, List<CompetingItemGroupListener>>> iterator = listenersByGroupId.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<CompetingItemGroupListener>> entry = iterator.next();
                List<CompetingItemGroupListener> value = entry.getValue();
                value.remove(listener);
                if (value.isEmpty()) {
                    // Removing through the iterator keeps the walk valid while the map shrinks;
                    // the master is then told only the id.
                    iterator.remove();
                    groupsById.remove(entry.getKey());
                    unregisterListenerToMaster(entry.getKey());
                }
            }
        }
    }

    private void postReleased(String sessionId) {
        List<CompetingItemGroupListener> waitingListeners = new LinkedList<>();
        CompetingItemGroup group;
        synchronized (lock) {
            List<CompetingItemGroupListener> listeners = listenersByGroupId.get(sessionId);
            if (listeners == null) {
                return;
            }
            group = groupsById.get(sessionId);
            // Copying under the lock means listeners added or removed during dispatch do not
            // affect this round.
            waitingListeners.addAll(listeners);
        }
        // Callbacks run on the handler's thread, not the caller's.
        handler.post(new GroupReleasedNotifier(this, waitingListeners, group));
    }

    private void postAcquired(String sessionId) {
        List<CompetingItemGroupListener> waitingListeners = new LinkedList<>();
        CompetingItemGroup group;
        synchronized (lock) {
            List<CompetingItemGroupListener> listeners = listenersByGroupId.get(sessionId);
            if (listeners == null) {
                return;
            }
            group = groupsById.get(sessionId);
            waitingListeners.addAll(listeners);
        }
        handler.post(new GroupAcquiredNotifier(this, waitingListeners, group));
    }

    private void unregisterListenerToMaster(String sessionId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("competing-item-group.id", sessionId);
            caller.callSync("/master/unregister/competition/listener", ParcelableParam.create(bundle));
        } catch (CallException e) {
            logger.error(e, "unregisterListenerToMaster failed.");
        }
    }

    private void registerListenerToMaster(CompetingItemGroup group) {
        try {
            caller.callSync("/master/register/competition/listener", ParcelableParam.create(group));
        } catch (CallException e) {
            logger.error(e, "registerListenerToMaster failed.");
        }
    }

    private boolean parseReleasedResult(Response response) throws CallException {
        try {
            Bundle bundle = ParcelableParam.from(response.getParam(), Bundle.class)
                    .getParcelable();
            bundle.setClassLoader(getClass().getClassLoader());
            // A missing key reads as false, so a reply without it counts as not released.
            return bundle.getBoolean("is.competing-item-group.released.id");
        } catch (ParcelableParam.InvalidParcelableParamException ex) {
            throw new CallException(StatusCodes.INTERNAL_ERROR, "Master internal error. return unexpected format " +
                    "param.", ex);
        }
    }

    private void replyWithFailure(Looper2 looper2, Callback2 callback, CallException ex) {
        // On the Looper2 thread the answer is given inline; otherwise a FailureCallbackTask is
        // posted, so the callback always runs on that looper.
        if (looper2.isCurrentLooperThread()) {
            callback.onFailure(ex);
        } else {
            looper2.post(new FailureCallbackTask(this, callback, ex));
        }
    }

    private void replyWithSuccess(Looper2 looper2, Callback2 callback) {
        // Follows the same thread rule as replyWithFailure, posting a SuccessCallbackTask when not
        // on the looper.
        if (looper2.isCurrentLooperThread()) {
            callback.onSuccess();
        } else {
            looper2.post(new SuccessCallbackTask(this, callback));
        }
    }

    /**
     * Reply hook for a notification: the handlers call onSuccess once a group id is read, and
     * onFailure with BAD_REQUEST otherwise.
     */
    public interface Callback2 {

        void onSuccess();

        void onFailure(CallException ex);
    }
}
