/*
 * Parcelable wrapper around a list of CompetingItemDetail values. writeToParcel writes the list
 * with writeTypedList, and the parcel constructor reads it back with createTypedArrayList through
 * CompetingItemDetail.CREATOR, so the element format comes from the detail type.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class CompetingItemDetailList implements Parcelable {

    public static final Creator<CompetingItemDetailList> CREATOR = new CompetingItemDetailListCreator();

    private List<CompetingItemDetail> competingItemList;

    public CompetingItemDetailList() {
        // Starts empty, so callers can fill it through the list the getter returns.
        this.competingItemList = new LinkedList<>();
    }

    public CompetingItemDetailList(List<CompetingItemDetail> competingItemList) {
        // Stores the given list itself with no copy, so later changes to that list show through
        // this wrapper.
        this.competingItemList = competingItemList;
    }

    protected CompetingItemDetailList(Parcel in) {
        competingItemList = in.createTypedArrayList(CompetingItemDetail.CREATOR);
    }

    public List<CompetingItemDetail> getCompetingItemList() {
        return competingItemList;
    }

    @Override
    public String toString() {
        return "CompetingItemDetailList{" +
                "competingItemDetailList=" + competingItemList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(competingItemList);
    }
}
