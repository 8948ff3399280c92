/*
 * Builds a caller that sends requests to a named service through the master's IPC path. The
 * Builder classifies the calling context into a requester type and name, turns an optional
 * competing session into a CompetitionSessionInfo, and packs both into a ParcelRequestContext. The
 * proxy hands that context, the master's call holder and handler, and a default request config to
 * AbstractStickyCaller. It keeps the session's competing items so it can report them as a
 * CompetingItemsProvider.
 */
package com.calrorex.service;

import android.os.Handler;
import android.util.Pair;

import com.calrorex.call.AbstractStickyCaller;
import com.calrorex.call.IpcByMasterCallable;
import com.calrorex.competition.CompetingItem;
import com.calrorex.competition.CompetingSession;
import com.calrorex.competition.CompetitionSessionInfo;
import com.calrorex.skill.context.GlobalContext;
import com.calrorex.skill.context.SkillContext;
import com.calrorex.event.EventReceiver;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.skill.SkillBase;

import java.util.List;

public class ServiceProxyImpl extends AbstractStickyCaller implements CompetingItemsProvider {

    public static class Builder {

        private String serviceName;
        private SkillContext robotContext;
        private CompetingSession competitionSession;

        /**
         * robotContext must be one of the four types resolveRequestContext accepts, or build
         * throws.
         */
        public Builder(String serviceName, SkillContext robotContext) {
            this.serviceName = serviceName;
            this.robotContext = robotContext;
        }

        private CompetitionSessionInfo buildSessionInfo(
                CompetingSession robotCompetitionSession, String requester) {
            // No session gives a null info, which leaves the request without a session and the
            // proxy without competing items.
            if (robotCompetitionSession == null) {
                return null;
            }

            CompetitionSessionInfo.Builder builder = new CompetitionSessionInfo.Builder();
            builder.setSessionId(robotCompetitionSession.getSessionId());
            builder.addCompetingItemAll(robotCompetitionSession.getCompetingItems());

            return builder.build();
        }

        public ServiceProxyImpl.Builder setCompetitionSession(CompetingSession competitionSession) {
            this.competitionSession = competitionSession;
            return this;
        }

        private Pair<String, String> resolveRequestContext(SkillContext requestContext) {
            // Types are checked in this order and the first match wins, so an ApplicationService
            // resolves to "service" with its name. Event receivers and the global context carry no
            // requester name, and a null context matches nothing and throws.
            if (requestContext instanceof SkillBase) {
                return new Pair<>("skill", ((SkillBase) requestContext).getName());
            } else if (requestContext instanceof AbstractService) {
                return new Pair<>("service", ((AbstractService) requestContext).getName());
            } else if (requestContext instanceof EventReceiver) {
                return new Pair<>("event-receiver", null);
            } else if (requestContext instanceof GlobalContext) {
                return new Pair<>("global-context", null);
            } else {
                throw new IllegalStateException("Internal error. Unknown context type.");
            }
        }

        public ServiceProxyImpl build() {
            // Example: a SkillBase named "s" with no session yields requester type "skill",
            // requester "s", a null session and null competing items.
            Pair<String, String> requestContext = resolveRequestContext(robotContext);

            CompetitionSessionInfo competitionSessionInfo = buildSessionInfo(competitionSession,
                    requestContext.second);

            MasterGate masterGate = MasterGate.getInstance();
            return new ServiceProxyImpl(masterGate.getCallHolder(), masterGate.getHandler(),
                    new ParcelRequestContext.Builder("service", serviceName)
                            .setCompetingSession(competitionSessionInfo)
                            .setRequesterType(requestContext.first)
                            .setRequester(requestContext.second).build(),
                    competitionSessionInfo == null ? null : competitionSessionInfo.getCompetingItems());
        }

    }

    /**
     * Null when the builder had no session; otherwise the item list taken from the built session
     * info.
     */
    private List<CompetingItem> competingItems;

    private ServiceProxyImpl(IpcByMasterCallable ipcByMasterCallable, Handler handler, ParcelRequestContext requestContext,
                             List<CompetingItem> competingItems) {
        super(ipcByMasterCallable, handler, requestContext, new ParcelRequestConfig.Builder());
        this.competingItems = competingItems;
    }

    @Override
    public List<CompetingItem> getCompetingItems() {
        return competingItems;
    }

}
