/*
 * Immutable session record holding a session id and the competing items it claims. It is built
 * through Builder or rebuilt from a Parcel, and writeToParcel writes the fields in the same order
 * the Parcel constructor reads them. Both construction paths wrap the item list as unmodifiable,
 * so getCompetingItems hands out a list that callers cannot change.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 随请求发给 master 的竞争会话：会话 id 与会话占用的竞争项。
 */
public class CompetitionSessionInfo implements Parcelable {

    public static final Creator<CompetitionSessionInfo> CREATOR = new CompetitionSessionInfoCreator();

    private final String sessionId;
    private final List<CompetingItem> competingItems;

    /**
     * Reads the string first and then the typed list, the order writeToParcel writes them. It is
     * package-private so the creator in this package can call it.
     */
    CompetitionSessionInfo(Parcel in) {
        sessionId = in.readString();
        competingItems = Collections.unmodifiableList(in.createTypedArrayList(CompetingItem.CREATOR));
    }

    private CompetitionSessionInfo(Builder builder) {
        sessionId = builder.sessionId;
        // Copying before wrapping means later addCompetingItemAll calls on the same builder do not
        // change a session that is already built.
        competingItems = Collections.unmodifiableList(new ArrayList<>(builder.competingItems));
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<CompetingItem> getCompetingItems() {
        return competingItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeTypedList(competingItems);
    }

    @Override
    public String toString() {
        return "CompetitionSessionInfo{" +
                "sessionId='" + sessionId + '\'' +
                ", competingItems=" + competingItems +
                '}';
    }

    public static class Builder {

        private String sessionId;
        private final List<CompetingItem> competingItems = new ArrayList<>();

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder addCompetingItemAll(List<CompetingItem> items) {
            competingItems.addAll(items);
            return this;
        }

        public CompetitionSessionInfo build() {
            return new CompetitionSessionInfo(this);
        }
    }
}
