/*
 * Parcelable set of competing items whose id is derived from the items themselves, so the same
 * items in any order give the same id. Equality and hashing use only that id.
 * CompetitionObservable keys both of its maps by this id.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CompetingItemGroup implements Parcelable {

    public static final Creator<CompetingItemGroup> CREATOR = new CompetingItemGroupCreator();
    private String id;
    private List<CompetingItem> itemList;

    public CompetingItemGroup(List<CompetingItem> itemList) {
        // Copies the input so that later changes to the caller's list cannot alter the items or
        // drift from the id computed next.
        this.itemList = new LinkedList<>(itemList);
        id = generateId();
    }

    protected CompetingItemGroup(Parcel in) {
        // Reads the id before the list, the order writeToParcel writes them; the id is taken as
        // sent and not recomputed.
        id = in.readString();
        itemList = in.createTypedArrayList(CompetingItem.CREATOR);
    }

    public String getId() {
        return id;
    }

    public List<CompetingItem> getItemList() {
        return itemList;
    }

    private String generateId() {
        // Sorts a copy so itemList keeps its given order; for example items ("b","2") and
        // ("a","1") sort as "a1","b2" and give "a:1-b:2-".
        List<CompetingItem> sortedItemList = new LinkedList<>(itemList);
        Collections.sort(sortedItemList, new CompetingItemComparator(this));
        StringBuilder idBuilder = new StringBuilder();
        for (CompetingItem item : sortedItemList) {
            idBuilder.append(item.getService());
            idBuilder.append(":");
            idBuilder.append(item.getItemId());
            idBuilder.append("-");
        }
        return idBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompetingItemGroup that = (CompetingItemGroup) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(itemList);
    }
}
