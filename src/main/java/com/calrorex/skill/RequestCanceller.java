/*
 * Listener that, when the IPC responder reports it is unavailable, removes the request from the
 * service's pendingRequests by its id, so the service no longer holds it as pending.
 */
package com.calrorex.skill;

import com.calrorex.master.transport.message.IpcResponder;
import com.calrorex.master.transport.message.parcel.ParcelRequest;

class RequestCanceller implements IpcResponder.UnavailableListener {

    final SkillService service;
    final ParcelRequest request;

    RequestCanceller(SkillService service, ParcelRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void onUnavailable() {
        service.pendingRequests.remove(request.getId());
    }
}
