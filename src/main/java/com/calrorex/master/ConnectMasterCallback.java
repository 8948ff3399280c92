/*
 * Reports the outcome of a master-transport connect started by ConnectMasterTask: success does
 * nothing, and failure is only logged through MasterService.LOG.
 */
package com.calrorex.master;

import com.calrorex.transport.pipeline.ResultCallback;

class ConnectMasterCallback implements ResultCallback {

    final ConnectMasterTask owner;

    ConnectMasterCallback(ConnectMasterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        MasterService.LOG.error(e, "Connect master failed.");
    }
}
