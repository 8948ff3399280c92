/*
 * An item id and its description, held in final fields and able to cross processes as a
 * Parcelable.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务声明的一个竞争项：项 id 与其说明。
 */
public class CompetingItemDetail implements Parcelable {

    /**
     * Android rebuilds single instances and arrays through this creator when unparceling.
     */
    public static final Creator<CompetingItemDetail> CREATOR = new CompetingItemDetailCreator();

    private final String itemId;
    private final String description;

    public CompetingItemDetail(String itemId, String description) {
        this.itemId = itemId;
        this.description = description;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. Either may be null, because
     * writeString and readString carry null.
     */
    CompetingItemDetail(Parcel in) {
        itemId = in.readString();
        description = in.readString();
    }

    public String getItemId() {
        return itemId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(description);
    }

    @Override
    public String toString() {
        return "CompetingItemDetail{" +
                "itemId='" + itemId + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
