/*
 * Immutable value describing one competed item as a service name plus an item id, with an optional
 * flag. It implements Parcelable so it can cross process boundaries. Android rebuilds it through
 * CREATOR, which calls the protected parcel constructor. That constructor must read fields in
 * exactly the order writeToParcel writes them. Equality and hashing use only service and itemId,
 * so two items that differ only in optional are equal.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

public class CompetingItem implements Parcelable {

    /**
     * Android finds this static field by name when unparcelling items, including the
     * createTypedArrayList call in CompetingItemGroup.
     */
    public static final Creator<CompetingItem> CREATOR = new CompetingItemCreator();
    private final String service;
    private final String itemId;
    private final boolean optional;

    public CompetingItem(String service, String itemId) {
        this.service = service;
        this.itemId = itemId;
        optional = false;
    }

    public CompetingItem(String service, String itemId, boolean optional) {
        this.service = service;
        this.itemId = itemId;
        this.optional = optional;
    }

    protected CompetingItem(Parcel in) {
        service = in.readString();
        itemId = in.readString();
        // Reads the flag as one byte, matching the 1 or 0 that writeToParcel writes.
        optional = in.readByte() != 0;
    }

    public String getItemId() {
        return itemId;
    }

    public String getService() {
        return service;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompetingItem that = (CompetingItem) o;
        // Null-tolerant comparison: a null on both sides counts as equal, a null on one side does
        // not.
        if (service != null ? !service.equals(that.service) : that.service != null) {
            return false;
        }
        return itemId != null ? itemId.equals(that.itemId) : that.itemId == null;
    }

    @Override
    public int hashCode() {
        int result = service != null ? service.hashCode() : 0;
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CompetingItem{" +
                "service='" + service + '\'' +
                ", itemId='" + itemId + '\'' +
                ", optional='" + optional + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service);
        dest.writeString(itemId);
        dest.writeByte((byte) (optional ? 1 : 0));
    }
}
