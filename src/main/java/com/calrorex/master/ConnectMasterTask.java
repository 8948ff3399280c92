/*
 * Starts the master transport connection when an EventChannel asks for it, passing a
 * ConnectMasterCallback for the outcome; the synchronized flag check means repeat calls return
 * early while connectStarted stays set.
 */
package com.calrorex.master;

import com.calrorex.event.EventChannel;

class ConnectMasterTask implements EventChannel.Connector {

    final MasterService master;

    boolean connectStarted;

    ConnectMasterTask(MasterService master) {
        this.master = master;
    }

    @Override
    public synchronized void connect() {
        if (connectStarted) {
            return;
        }

        connectStarted = true;
        master.master.getMasterTransport().connect(new ConnectMasterCallback(this));
    }
}
