/*
 * Client for the master's policy service. It sends synchronous calls to resolve fulfillments by
 * name and to report conditions met, missed or replaced. Call failures are logged, and methods
 * that return a list then return an empty one. Listeners register with a set of fulfillment names.
 * While at least one listener is registered, a single shared receiver stays subscribed to the
 * fulfillment-changed event. When an event names any watched fulfillment, a FulfillmentDispatcher
 * is posted to the gate's handler, which re-resolves that listener's names and calls it back. The
 * listener list is the shared state and is guarded by synchronizing on it.
 */
package com.calrorex.policy;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calrorex.call.MasterCaller;
import com.calrorex.skill.context.SkillContext;
import com.calrorex.event.EventChannel;
import com.calrorex.log.Logger;
import com.calrorex.master.MasterGate;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.StatusCodes;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Event;
import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.message.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PolicyManager {

    public static final String SERVICE = "policy";

    private static final Logger LOGGER = LoggerManager.getLogger("PolicyManager");

    /**
     * Each entry pairs a listener with its own copy of the names it watches, and the same listener
     * may appear more than once. Every access synchronizes on this list.
     */
    private final LinkedList<Pair<FulfillmentListener, Set<String>>> listeners = new LinkedList<>();

    /**
     * A single receiver instance serves all listeners, so one subscription is enough however many
     * listeners are added.
     */
    private final FulfillmentChangedReceiver fulfillmentReceiver = new FulfillmentChangedReceiver();

    private final MasterCaller callClient;
    private EventChannel eventManager;
    private final Handler mainHandler;

    /**
     * All three collaborators come from the MasterGate singleton; the SkillContext argument is not
     * read.
     */
    private PolicyManager(SkillContext skillContext) {
        MasterGate manager = MasterGate.getInstance();
        callClient = manager.getCallRegistry();
        eventManager = manager.getEventChannel();
        mainHandler = manager.getHandler();
    }

    /**
     * 对给定履行进行决策
     *
     * @param condition 条件
     * @param names     满足 {@code condition} 情况下需履行内容列表
     * @return 给定 {@code condition} 情况下的履行列表
     */
    private List<Fulfillment> requestFulfillments(SimpleCondition condition,
                                                  Collection<String> names,
                                                  String servicePath,
                                                  String errMsg) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }

        if (names == null || names.isEmpty()) {
            throw new IllegalArgumentException("Argument condition is null or an empty collection.");
        }

        // Sends the names as "fulfillment-names" and the condition as "condition" in one bundle;
        // names are copied to an ArrayList because Bundle only accepts that type.
        Bundle resolverConfig = new Bundle();
        ArrayList<String> fulfillmentNames = new ArrayList<>(names);
        resolverConfig.putStringArrayList("fulfillment-names", fulfillmentNames);
        resolverConfig.putParcelable("condition", condition);

        try {
            Response response = callClient.callSync(
                    servicePath,
                    ParcelableParam.create(resolverConfig)
            );

            // A CallException from the call or from parsing is logged with errMsg. The empty list
            // that follows cannot be told apart from a real empty result.
            return parseFulfillments(response);
        } catch (CallException e) {
            LOGGER.error(e, errMsg);
        }

        return Collections.emptyList();
    }

    /**
     * Unwraps the response param into a Bundle and reads "fulfillment-list". A missing list or a
     * malformed param both become CallException with INTERNAL_ERROR, so callers need handle only
     * one exception type.
     */
    private List<Fulfillment> parseFulfillments(Response response) throws CallException {
        try {
            Bundle bundle = ParcelableParam.from(response.getParam(), Bundle.class).getParcelable();
            // Sets the class loader before reading the list, so that the Fulfillment parcelables
            // inside can be unmarshalled.
            bundle.setClassLoader(getClass().getClassLoader());

            List<Fulfillment> fulfillments = bundle.getParcelableArrayList("fulfillment-list");
            if (fulfillments == null) {
                throw new CallException(StatusCodes.INTERNAL_ERROR,
                        "Master internal error. return null fulfillment list.");
            }

            return fulfillments;
        } catch (ParcelableParam.InvalidParcelableParamException e) {
            throw new CallException(StatusCodes.INTERNAL_ERROR,
                    "Master internal error. return unexpected format param.", e);
        }
    }

    /**
     * An empty varargs call reaches the collection overload with an empty list and throws
     * IllegalArgumentException.
     */
    public List<Fulfillment> resolveFulfillments(String... names) {
        return resolveFulfillments(Arrays.asList(names));
    }

    /**
     * 告知服务端，条件满足
     *
     * @param condition 条件
     */
    public void notifyConditionMet(SimpleCondition condition) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }

        // Failures are only logged, so the caller learns nothing when the notification is not
        // delivered.
        try {
            Bundle params = new Bundle();
            params.putParcelable("condition", condition);

            callClient.callSync(
                    "/master/policy/condition/notify-met",
                    ParcelableParam.create(params)
            );
        } catch (CallException e) {
            LOGGER.error(e, "Notify condition meet failed.");
        }
    }

    /**
     * 告知服务端，条件被替换
     *
     * @param oldCondition 以 "condition" 传递的条件
     * @param newCondition 以 "condition-replaced" 传递的条件
     */
    public void notifyConditionReplaced(SimpleCondition oldCondition,
                                        SimpleCondition newCondition) {

        if (oldCondition == null || newCondition== null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }

        try {
            // Both conditions travel in one bundle, under "condition-replaced" and "condition".
            Bundle params = new Bundle();
            params.putParcelable("condition-replaced", newCondition);
            params.putParcelable("condition", oldCondition);

            callClient.callSync("/master/policy/condition/notify-met",
                    ParcelableParam.create(params)
            );
        } catch (CallException e) {
            LOGGER.error(e, "Notify condition meet failed.");
        }
    }

    /**
     * Removes every entry whose listener is this exact instance (compared by identity), including
     * duplicates, and unsubscribes the shared receiver once no listeners remain.
     */
    public void removeListener(FulfillmentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument listener is null.");
        }

        synchronized (listeners) {
            for (Iterator<Pair<FulfillmentListener, Set<String>>> ite = listeners.iterator();
                 ite.hasNext(); ) {

                Pair<FulfillmentListener, Set<String>> pair = ite.next();
                if (pair.first != listener) {
                    continue;
                }

                ite.remove();
            }

            if (listeners.isEmpty()) {
                eventManager.unsubscribe(fulfillmentReceiver);
            }
        }
    }

    /**
     * Names are validated before the listener, so a call with both arguments bad reports the
     * names.
     */
    public void addListener(FulfillmentListener listener, Collection<String> fulfillmentNames) {
        if (fulfillmentNames == null || fulfillmentNames.isEmpty()) {
            throw new IllegalArgumentException("Argument fulfillmentNames is null " +
                    "or an empty collection.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("Argument listener is null.");
        }

        synchronized (listeners) {
            // Registration is tied to emptiness: the list was empty only if no receiver was
            // subscribed. For example, the first add subscribes, and a second add returns early.
            boolean receiverRegistered = !listeners.isEmpty();
            // Copying the names into a new HashSet means later changes to the caller's collection
            // do not alter what this listener watches.
            listeners.add(new Pair<>(listener, new HashSet<>(fulfillmentNames)));
            if (receiverRegistered) {
                return;
            }

            eventManager.subscribe(
                    fulfillmentReceiver,
                    "calrorex.event.action.FULFILLMENT_CHANGED"
            );
        }
    }

    public void addListener(FulfillmentListener listener, String... fulfillmentNames) {
        addListener(listener, Arrays.asList(fulfillmentNames));
    }

    /**
     * 告知服务端，条件不满足
     *
     * @param condition 条件
     */
    public void notifyConditionMissed(SimpleCondition condition) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }

        try {
            // Unlike notifyConditionMet, the condition itself is the param here, not a bundle that
            // wraps it.
            callClient.callSync(
                    "/master/policy/condition/notify-missed",
                    ParcelableParam.create(condition)
            );
        } catch (CallException e) {
            LOGGER.error(e, "Notify condition missed failed.");
        }
    }

    /**
     * Same request and parsing path as requestFulfillments but without a condition; call failures
     * are logged and yield an empty list.
     */
    public List<Fulfillment> resolveFulfillments(Collection<String> fulfillmentNames) {
        if (fulfillmentNames == null || fulfillmentNames.isEmpty()) {
            throw new IllegalArgumentException("Argument condition is null " +
                    "or an empty collection.");
        }

        Bundle resolveParams = new Bundle();
        ArrayList<String> params = new ArrayList<>(fulfillmentNames);
        resolveParams.putStringArrayList("fulfillment-names", params);

        try {
            Response response = callClient.callSync(
                    "/master/policy/fulfillment",
                    ParcelableParam.create(resolveParams)
            );

            return parseFulfillments(response);
        } catch (CallException e) {
            LOGGER.error(e, "Resolve fulfillment failed.");
        }

        return Collections.emptyList();
    }

    /**
     * Subscribed only while listeners exist. It matches each fulfillment-changed event against
     * every listener's watched set.
     */
    class FulfillmentChangedReceiver implements MessageListener {

        // 供 FulfillmentDispatcher 访问外部实例
        final PolicyManager policyManager = PolicyManager.this;

        private FulfillmentChangedReceiver() {
        }

        @Override
        public void onMessage(Event event) {
            try {
                Bundle bundle = ParcelableParam.from(event.getParam(), Bundle.class).getParcelable();
                ArrayList<String> fulfillmentNames =
                        bundle.getStringArrayList("fulfillment-names");
                // An event without names notifies nobody.
                if (fulfillmentNames == null || fulfillmentNames.isEmpty()) {
                    return;
                }

                Set<String> changedFulfillments = new HashSet<>(fulfillmentNames);

                synchronized (listeners) {
                    // Example: a listener watches {a, b} and the event names [b, c]. b matches,
                    // one dispatcher is posted, and the listener later receives fulfillments for
                    // its whole set {a, b}, not only b.
                    for (Pair<FulfillmentListener, Set<String>> pair : listeners) {
                        // 判断与关注列表是否相交
                        for (String changedFulfillment : changedFulfillments) {
                            if (!pair.second.contains(changedFulfillment)) {
                                continue;
                            }

                            // Posting keeps the synchronous resolve call and the callback out of
                            // this lock; the break limits each listener to one dispatch per event.
                            mainHandler.post(new FulfillmentDispatcher(this, pair));
                            break;
                        }
                    }
                }
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // A malformed event param is printed and dropped, and no listener is notified.
                e.printStackTrace();
            }
        }
    }
}
