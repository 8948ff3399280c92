/*
 * First routing step for ParcelRequest content, using the responder type in the request's context.
 * Requests typed "sdk-handler" go to MasterRequestRouter for dispatch by path, and every other
 * type goes to ResponderRouter.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.transport.pipeline.ChainLink;

public class RequestRouter extends MessageSplitter.RequestTypeHandler {

    private static final Logger LOG = LoggerManager.getLogger("RequestHandler");

    /**
     * 能收到即表示请求的 path 不是 SDK 类型的请求
     */
    private final ResponderRouter responderRouter;
    private final MasterRequestRouter sdkRouter;

    public RequestRouter(ResponderRouter responderRouter,
        MasterRequestRouter sdkRouter) {
        super();

        this.responderRouter = responderRouter;
        this.sdkRouter = sdkRouter;
    }

    @Override
    public void handle(ChainLink link, ParcelRequest content) {
        String processorType = content.getContext().getResponderType();
        // Putting the literal first means a null responder type does not throw and is routed to
        // responderRouter.
        if("sdk-handler".equals(processorType)){
            sdkRouter.handle(link, content);
        } else {
            responderRouter.handle(link, content);
        }
    }
}
