/*
 * Holds one custom question-and-answer entry and carries it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: document id, type, select, then the query list and the answer list. Any new field must be
 * added at the same position in both methods, or every later field is read wrongly.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条自定义问答（由 Gson 从接口的 skills 填充）：问句 vQueries、回答 vAnswers、文档 id strDocId。
 * type 为 1 的条目是列表里的“添加”入口；select 为 1 表示长按选中。
 */
public class InterlocutionItemModel implements Parcelable {
    public String strDocId;
    public int type;
    public int select;
    public List<QueriesModel> vQueries;
    public List<AnswersModel> vAnswers;

    public InterlocutionItemModel() {
    }

    protected InterlocutionItemModel(Parcel in) {
        strDocId = in.readString();
        type = in.readInt();
        select = in.readInt();
        vQueries = in.createTypedArrayList(QueriesModel.CREATOR);
        vAnswers = in.createTypedArrayList(AnswersModel.CREATOR);
    }

    public static final Creator<InterlocutionItemModel> CREATOR = new Creator<InterlocutionItemModel>() {
        @Override
        public InterlocutionItemModel createFromParcel(Parcel in) {
            return new InterlocutionItemModel(in);
        }

        @Override
        public InterlocutionItemModel[] newArray(int size) {
            return new InterlocutionItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strDocId);
        dest.writeInt(type);
        dest.writeInt(select);
        // A null list is written as null and createTypedArrayList reads it back as null, so an
        // absent list stays absent rather than becoming empty.
        dest.writeTypedList(vQueries == null ? null : new ArrayList<>(vQueries));
        dest.writeTypedList(vAnswers == null ? null : new ArrayList<>(vAnswers));
    }
}
