/*
 * Sends a ParcelRequest to SkillService or ServiceManager according to the responder type in its
 * context: "skills" or "service". Any other type, including null, is only logged.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.service.ServiceManager;
import com.calrorex.skill.SkillService;
import com.calrorex.transport.pipeline.ChainLink;

public class ResponderRouter extends MessageSplitter.RequestTypeHandler {

    private static final Logger LOG = LoggerManager.getLogger("PathRequestHandler");

    private final SkillService skillManager;
    private final ServiceManager serviceManager;

    public ResponderRouter(SkillService skillManager, ServiceManager serviceManager) {
        this.skillManager = skillManager;
        this.serviceManager = serviceManager;
    }

    @Override
    public void handle(ChainLink link,
               ParcelRequest content) {
        // The match is exact and case-sensitive.
        String processorType = content.getContext().getResponderType();
        if ("skills".equals(processorType)) {
            // The whole request goes to the manager, and the link is not used, so the request is
            // not forwarded down the chain.
            skillManager.dispatchRequest(content);
        } else if ("service".equals(processorType)) {
            serviceManager.dispatchRequest(content);
        } else {
            LOG.error("Illegal request processorType. requestPath=%s",
                    content.getPath() + "processorType=" + processorType);
        }
    }
}
