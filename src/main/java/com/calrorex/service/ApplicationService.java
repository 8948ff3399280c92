/*
 * Adds to AbstractService direct calls to the master's event dispatcher for handler registration
 * and id-based unsubscribing, plus access to the application context.
 */
package com.calrorex.service;

import android.content.Context;

import com.calrorex.master.MasterGate;
import com.calrorex.transport.message.MessageListener;

public abstract class ApplicationService extends AbstractService {

    private final MasterGate master = MasterGate.getInstance();

    public void registerMessageHandler(String type, MessageListener messageHandler) {
        master.getEventDispatcher().registerMessageHandler(type, messageHandler);
    }

    public Context getApplicationContext() {
        return master.getApplicationContext();
    }

    /**
     * Unsubscribes by request id at the dispatcher, unlike the listener-based unsubscribe that
     * goes through the ProxyContext.
     */
    public void unsubscribe(String equestId){
        master.getEventDispatcher().unsubscribe(equestId);
    }

}
