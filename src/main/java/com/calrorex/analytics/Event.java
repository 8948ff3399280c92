/*
 * Holds one analytics event (ids, category, duration, timestamp and two string maps) and moves it
 * across Android Parcels. Instances come from the nested Builder, which fills defaults, or from
 * the Parcel constructor that EventCreator calls. writeToParcel and the Parcel constructor must
 * write and read fields in the same order. Builder(Event) copies an existing event's fields so
 * they can be altered and rebuilt.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Event implements Parcelable {

    /**
     * Parcelable classes expose this CREATOR field so a Parcel can rebuild Event objects; it
     * delegates to the Event(Parcel) constructor.
     */
    public static final Creator<Event> CREATOR = new EventCreator();

    private String eventId;
    private String userId;
    private String category;
    private long duration;
    private long recordedAt;
    private Map<String, String> segmentation;
    private Map<String, String> customSegmentation;

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, recordedAt,
     * duration, then a presence byte before each map. A zero byte leaves that map null, so an
     * event from a Parcel can carry null maps that build() would have replaced.
     */
    Event(Parcel in) {
        eventId = in.readString();
        userId = in.readString();
        category = in.readString();
        recordedAt = in.readLong();
        duration = in.readLong();

        if (in.readByte() != 0) {
            segmentation = new HashMap<>();
            in.readMap(segmentation, String.class.getClassLoader());
        }

        if (in.readByte() != 0) {
            customSegmentation = new HashMap<>();
            in.readMap(customSegmentation, String.class.getClassLoader());
        }
    }

    /**
     * Private so that outside code builds events through Builder, which sets the remaining fields
     * after this call.
     */
    private Event(String eventId, String category) {
        this.eventId = eventId;
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getCustomSegmentation() {
        return customSegmentation;
    }

    public long getDuration() {
        return duration;
    }

    public String getEventId() {
        return eventId;
    }

    public long getRecordedAt() {
        return recordedAt;
    }

    /**
     * Returns the stored map itself; for an event from build() it is never null, but an event read
     * from a Parcel may return null.
     */
    public Map<String, String> getSegmentation() {
        return segmentation;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "Event{" +
                "eventId='" + eventId + '\'' +
                ", userId='" + userId + '\'' +
                ", category='" + category + '\'' +
                ", duration=" + duration +
                ", recordedAt=" + recordedAt +
                ", segmentation=" + segmentation +
                ", customSegmentation=" + customSegmentation +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(userId);
        dest.writeString(category);
        dest.writeLong(recordedAt);
        dest.writeLong(duration);

        // A presence byte precedes each map so the reader can tell a null map from an empty one;
        // dropping it on one side would throw the Parcel constructor out of step.
        dest.writeByte((byte) (segmentation == null ? 0 : 1));
        if (segmentation != null) {
            dest.writeMap(segmentation);
        }

        dest.writeByte((byte) (customSegmentation == null ? 0 : 1));
        if (customSegmentation != null) {
            dest.writeMap(customSegmentation);
        }
    }

    public static class Builder {

        private String eventId;
        private String userId;
        private String category;
        private long duration;
        /**
         * Defaults to the time the builder is created, not the time build() is called;
         * setRecordedAtNow resets it.
         */
        private long recordedAt = System.currentTimeMillis();
        private Map<String, String> segmentation;
        private Map<String, String> customSegmentation;

        public Builder(String eventId, String category) {
            this.eventId = eventId;
            this.category = category;
        }

        /**
         * Copies the event's fields, including its map references, so the new event shares those
         * maps with the source rather than holding copies.
         */
        public Builder(Event event) {
            if (event == null) {
                throw new IllegalArgumentException("Argument event is null.");
            }

            eventId = event.getEventId();
            userId = event.getUserId();
            category = event.getCategory();
            recordedAt = event.getRecordedAt();
            duration = event.getDuration();
            segmentation = event.getSegmentation();
            customSegmentation = event.getCustomSegmentation();
        }

        public Event build() {
            Event event = new Event(eventId, category);
            event.userId = userId;
            event.recordedAt = recordedAt;
            event.duration = duration;
            // Null maps become Collections.emptyMap(), which is immutable, so callers can read but
            // not add to the maps of an event built without them.
            event.segmentation = segmentation == null ? Collections.<String, String>emptyMap() : segmentation;
            event.customSegmentation = customSegmentation == null ? Collections.<String, String>emptyMap() :
                    customSegmentation;
            return event;
        }

        public Builder setCustomSegmentation(Map<String, String> customSegmentation) {
            this.customSegmentation = customSegmentation;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setRecordedAt(long recordedAt) {
            this.recordedAt = recordedAt;
            return this;
        }

        public Builder setRecordedAtNow() {
            this.recordedAt = System.currentTimeMillis();
            return this;
        }

        public Builder setSegmentation(Map<String, String> segmentation) {
            this.segmentation = segmentation;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "Event.Builder{" +
                    ", eventId='" + eventId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", category='" + category + '\'' +
                    ", duration=" + duration +
                    ", recordedAt=" + recordedAt +
                    ", segmentation=" + segmentation +
                    ", customSegmentation=" + customSegmentation +
                    '}';
        }
    }
}
