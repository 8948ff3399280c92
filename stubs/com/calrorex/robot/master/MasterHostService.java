/*
 * Stands in for the service the robot's master process exports for components to bind
 * (MasterTransport.ACTION_CONNECT in package MasterTransport.MASTER_PACKAGE); its binder is the
 * MasterStandIn's messenger.
 */
package com.calrorex.robot.master;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MasterHostService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return MasterStandIn.get().getBinder();
    }
}
