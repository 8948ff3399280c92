/*
 * Fills a transport's listener chain, adding four listeners in this order: registration-request
 * handling, parcel message conversion, a message splitter with three targets, and remote
 * subscription sync. The MasterGate getters are read when configure runs, so the gate's setters
 * must have been called first; a value that is still null is passed on as it is.
 */
package com.calrorex.master;

import com.calrorex.master.transport.channel.TransportInitializer;
import com.calrorex.master.transport.dispatch.EventDispatcher;
import com.calrorex.master.transport.dispatch.MasterRequestRouter;
import com.calrorex.master.transport.dispatch.ParcelMessageConverter;
import com.calrorex.master.transport.dispatch.MessageSplitter;
import com.calrorex.master.transport.dispatch.RegisterRequestHandler;
import com.calrorex.master.transport.dispatch.RemoteSubscriptionSync;
import com.calrorex.master.transport.dispatch.RequestRouter;
import com.calrorex.master.transport.dispatch.ResponderRouter;
import com.calrorex.master.transport.dispatch.ResponseCallbackHandler;
import com.calrorex.transport.pipeline.Transport;

class TransportConfigurator implements TransportInitializer {

    final MasterService master;

    TransportConfigurator(MasterService master) {
        this.master = master;
    }

    @Override
    public void configure(Transport transport) {
        transport.getChain().addListener(new RegisterRequestHandler());

        transport.getChain().addListener(new ParcelMessageConverter());

        // The splitter gets an EventDispatcher over both event channels, a RequestRouter combining
        // a responder router and a master router (both built from the skill service and service
        // manager, the master router also from the competition observer), and a
        // ResponseCallbackHandler over the call holder.
        transport.getChain().addListener(new MessageSplitter(new EventDispatcher(master.master.getEventChannel(), master.master.getEventChannelAlt()),
                new RequestRouter(new ResponderRouter(master.master.getServiceRegistry(), master.master.getServiceProxy()),
                        new MasterRequestRouter(master.master.getServiceRegistry(), master.master.getServiceProxy(), master.master.getCompetition())),
                new ResponseCallbackHandler(master.master.getCallHolder())));

        // Built from the same two event channels as the splitter, plus the gate's call registry.
        transport.getChain().addListener(new RemoteSubscriptionSync(master.master.getEventChannel(), master.master.getEventChannelAlt(),
                master.master.getCallRegistry()));
    }
}
