/*
 * Parcelable pair of an item id and a query string, written and read as two consecutive strings.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QueriesModel implements Parcelable {
    public String strItemId;
    public String strQuery;

    public QueriesModel() {
    }

    protected QueriesModel(Parcel in) {
        // The read order must match writeToParcel (item id, then query), or each value lands in
        // the other field; null strings survive the round trip as null.
        strItemId = in.readString();
        strQuery = in.readString();
    }

    public static final Creator<QueriesModel> CREATOR = new Creator<QueriesModel>() {
        @Override
        public QueriesModel createFromParcel(Parcel in) {
            return new QueriesModel(in);
        }

        @Override
        public QueriesModel[] newArray(int size) {
            return new QueriesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strItemId);
        dest.writeString(strQuery);
    }
}
