/*
 * Names who answers a request and who asks it, plus an optional competition session, and carries
 * them across processes. The Builder fixes the responder at construction and takes the requester
 * fields and session through setters. writeToParcel and the package-level Parcel constructor
 * serialize these fields in the same order.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.competition.CompetitionSessionInfo;

/**
 * 请求的上下文：应答方（类型与名字）、请求方（类型与名字）与竞争会话。
 */
public class ParcelRequestContext implements Parcelable {

    public static final Creator<ParcelRequestContext> CREATOR = new ParcelRequestContextCreator();

    private String responderType;
    private String responder;
    private String requesterType;
    private String requester;
    private CompetitionSessionInfo competingSession;

    ParcelRequestContext(Parcel in) {
        responderType = in.readString();
        responder = in.readString();
        requesterType = in.readString();
        requester = in.readString();
        // Reads four strings and then the session, in writeToParcel's order. The session is read
        // with CompetitionSessionInfo's class loader so it unmarshals in the receiving process.
        competingSession = in.readParcelable(CompetitionSessionInfo.class.getClassLoader());
    }

    private ParcelRequestContext(Builder builder) {
        responderType = builder.responderType;
        responder = builder.responder;
        requesterType = builder.requesterType;
        requester = builder.requester;
        competingSession = builder.competingSession;
    }

    public String getResponderType() {
        return responderType;
    }

    public String getResponder() {
        return responder;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getRequester() {
        return requester;
    }

    public CompetitionSessionInfo getCompetingSession() {
        return competingSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responderType);
        dest.writeString(responder);
        dest.writeString(requesterType);
        dest.writeString(requester);
        // The session is nested with the same flags. Parcel.writeParcelable accepts a null
        // session, written as a null entry.
        dest.writeParcelable(competingSession, flags);
    }

    @Override
    public String toString() {
        // The competing session is left out of this text.
        return "RequestContext{" +
                "responderType='" + responderType + '\'' +
                ", responder='" + responder + '\'' +
                ", requesterType='" + requesterType + '\'' +
                ", requester='" + requester + '\'' +
                '}';
    }

    public static class Builder {

        /**
         * Responder fields are final and set only by the constructors. The one-argument form
         * leaves responder null, naming only the responder type.
         */
        private final String responderType;
        private final String responder;
        /**
         * Requester fields and the session stay null unless their setters are called.
         */
        private String requesterType;
        private String requester;
        private CompetitionSessionInfo competingSession;

        public Builder(String responderType) {
            this(responderType, null);
        }

        public Builder(String responderType, String responder) {
            this.responderType = responderType;
            this.responder = responder;
        }

        public Builder setRequesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder setRequester(String requester) {
            this.requester = requester;
            return this;
        }

        public Builder setCompetingSession(CompetitionSessionInfo competingSession) {
            this.competingSession = competingSession;
            return this;
        }

        /**
         * Each build copies the builder's current values into a new context.
         */
        public ParcelRequestContext build() {
            return new ParcelRequestContext(this);
        }
    }
}
