/*
 * Serves requests from the master whose responder type marks them as SDK requests, choosing a
 * handler by exact request path. Skill requests go to SkillService, service create and destroy
 * notices and the competing-item list go to ServiceManager, and competing-group released and
 * acquired notices go to CompetitionObservable. Each handler passes a callback object bound to the
 * link's transport and the original request. When the target manager finishes, that callback
 * builds an IpcResponder and sends a success or failure reply back to the master.
 */
package com.calrorex.master.transport.dispatch;

import android.os.Parcelable;

import com.calrorex.competition.CompetitionObservable;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.IpcResponder;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.service.ServiceManager;
import com.calrorex.skill.SkillService;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.pipeline.ChainLink;
import com.calrorex.transport.pipeline.Transport;

import java.util.concurrent.ConcurrentHashMap;

public class MasterRequestRouter extends MessageSplitter.RequestTypeHandler {

    private static final Logger LOG = LoggerManager.getLogger("FromMasterRequestHandler");

    /**
     * Maps each request path to its handler; it is filled only in the constructor and read in
     * handle.
     */
    private final ConcurrentHashMap<String, MessageSplitter.RequestTypeHandler> handlersByPath =
            new ConcurrentHashMap<>();

    private final SkillService skillManager;

    private final ServiceManager serviceManager;
    private final CompetitionObservable competingManager;

    /**
     * The nine inner handlers are non-static and read the manager fields when a request arrives,
     * so they can be registered before the fields are assigned.
     */
    public MasterRequestRouter(SkillService skillManager, ServiceManager serviceManager,
            CompetitionObservable competingManager) {
        handlersByPath.put("/master/side/skill/start", new SkillStartHandler());
        handlersByPath.put("/master/side/skill/stop", new SkillStopHandler());
        handlersByPath.put("/master/side/skill/resume", new SkillResumeHandler());
        handlersByPath.put("/master/side/skill/pause", new SkillPauseHandler());

        handlersByPath.put("/master/notify/service/create", new ServiceCreateHandler());
        handlersByPath.put("/master/notify/service/destroy", new ServiceDestroyHandler());

        handlersByPath.put("/master/service/competing-item/list", new CompetingItemListHandler());
        handlersByPath.put("/master/notify/competing-item-group/released",
                new CompetingReleasedHandler());
        handlersByPath.put("/master/notify/competing-item-group/acquired",
                new CompetingAcquiredHandler());

        this.skillManager = skillManager;
        this.serviceManager = serviceManager;
        this.competingManager = competingManager;
    }

    @Override
    public void handle(ChainLink link, ParcelRequest content) {
        // The lookup needs an exact, case-sensitive match on the full path string.
        MessageSplitter.RequestTypeHandler requestHandler = handlersByPath.get(content.getPath());
        if (requestHandler == null) {
            // An unknown path is logged and dropped: no reply is sent to the master and the
            // message is not passed on to later links.
            LOG.error("Unexpected request from the master. requestPath=%s", content.getPath());
            return;
        }

        requestHandler.handle(link, content);
    }

    /**
     * Replies to the master for ServiceManager calls: a failure carries the exception's code and
     * message, a null result gives an empty success, and a Parcelable result is wrapped into the
     * success reply.
     */
    private static class ServiceCallbackReplier<T>
            implements ServiceManager.Callback<T> {

        private final Transport replyTo;
        private final ParcelRequest request;

        ServiceCallbackReplier(Transport replyTo, ParcelRequest request) {
            this.replyTo = replyTo;
            this.request = request;
        }

        @Override
        public void onFailure(CallException e) {
            // A new responder is built for each reply, so the callback keeps only the transport
            // and the request it answers.
            IpcResponder responder = new IpcResponder(replyTo, request);

            responder.respondFailure(e.getCode(), e.getMessage());
        }

        @Override
        public void onSuccess(T content) {
            IpcResponder responder = new IpcResponder(replyTo, request);
            if (content == null) {
                responder.respondSuccess();
                return;
            }

            // A non-null result must be Parcelable to be wrapped into ParcelableParam. Any other type
            // throws instead of replying.
            if (content instanceof Parcelable) {
                responder.respondSuccess(ParcelableParam.create((Parcelable) content));
                return;
            }

            throw new IllegalStateException("Should be onSuccess(<? extends Parcelable>)");
        }
    }

    /**
     * Replies to the master for skill start, stop, resume and pause: an empty success, or a
     * failure with the exception's code and message.
     */
    private static class SkillCallback implements SkillService.RequestResponder {

        private final Transport replyTo;
        private final ParcelRequest request;

        public SkillCallback(Transport replyTo, ParcelRequest request) {
            this.replyTo = replyTo;
            this.request = request;
        }

        @Override
        public void onFailure(CallException e) {
            new IpcResponder(replyTo, request).respondFailure(e.getCode(), e.getMessage());
        }

        @Override
        public void onSuccess() {
            new IpcResponder(replyTo, request).respondSuccess();
        }
    }

    /**
     * Replies to the master for competing-group released and acquired notices, in the same way as
     * SkillCallback: an empty success, or a failure with code and message.
     */
    private static class CompetingItemCallback implements CompetitionObservable.Callback2 {

        private final Transport replyTo;
        private final ParcelRequest request;

        CompetingItemCallback(Transport replyTo, ParcelRequest request) {
            this.replyTo = replyTo;
            this.request = request;
        }

        @Override
        public void onSuccess() {
            IpcResponder responder = new IpcResponder(replyTo, request);
            responder.respondSuccess();
        }

        @Override
        public void onFailure(CallException e) {
            IpcResponder responder = new IpcResponder(replyTo, request);
            responder.respondFailure(e.getCode(), e.getMessage());
        }
    }

    /**
     * Starts a skill on the link's executor; the skill manager answers through a SkillCallback.
     */
    private class SkillStartHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            skillManager.startSkill(link.getExecutor(), content,
                    new SkillCallback(link.getTransport(), content));
        }
    }

    /**
     * Stops a skill on the link's executor and replies through a SkillCallback.
     */
    private class SkillStopHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            skillManager.stopSkill(link.getExecutor(), content, new SkillCallback(link.getTransport(), content));
        }
    }

    /**
     * Resumes a skill on the link's executor and replies through a SkillCallback.
     */
    private class SkillResumeHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            skillManager.resumeSkill(link.getExecutor(), content, new SkillCallback(link.getTransport(), content));
        }
    }

    /**
     * Pauses a skill on the link's executor and replies through a SkillCallback.
     */
    private class SkillPauseHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            skillManager.pauseSkill(link.getExecutor(), content, new SkillCallback(link.getTransport(), content));
        }
    }

    /**
     * Passes the master's service-created notice to ServiceManager; unlike the skill handlers, no
     * executor is given.
     */
    private class ServiceCreateHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            serviceManager.notifyServiceCreated(content,
                    new ServiceCallbackReplier<>(link.getTransport(), content));
        }
    }

    /**
     * Passes the master's service-destroyed notice to ServiceManager, and the result is sent back
     * through ServiceCallbackReplier.
     */
    private class ServiceDestroyHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            serviceManager.notifyServiceDestroyed(content,
                    new ServiceCallbackReplier<>(link.getTransport(), content));
        }
    }

    /**
     * Asks ServiceManager for the competing-item list; a Parcelable result becomes the reply
     * parameter.
     */
    private class CompetingItemListHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            serviceManager.listCompetingItems(content,
                    new ServiceCallbackReplier(link.getTransport(), content));
        }
    }

    /**
     * Passes the released-group notice, with the link's executor, to the competition manager.
     */
    private class CompetingReleasedHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            competingManager.handleReleasedNotification(link.getExecutor(), content,
                    new CompetingItemCallback(link.getTransport(), content));
        }
    }

    /**
     * Passes the acquired-group notice, with the link's executor, to the competition manager.
     */
    private class CompetingAcquiredHandler extends MessageSplitter.RequestTypeHandler {

        @Override
        public void handle(ChainLink link, ParcelRequest content) {
            competingManager.handleAcquiredNotification(link.getExecutor(), content,
                    new CompetingItemCallback(link.getTransport(), content));
        }
    }
}
