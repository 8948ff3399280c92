/*
 * Holds the result of handling a directive: a serialized payload and a live object, both set
 * through Builder. Only paramBytes is written to and read from a Parcel, so a result that has
 * crossed processes has a null paramObj.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectiveResult implements Parcelable {

    public static final Creator<DirectiveResult> CREATOR = new ResultCreator();

    private byte[] paramBytes;

    private Object paramObj;

    private DirectiveResult() {
    }

    /**
     * Reads only the byte array, matching writeToParcel, so paramObj stays null.
     */
    protected DirectiveResult(Parcel in) {
        paramBytes = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getParamBytes() {
        return paramBytes;
    }

    public Object getParamObj() {
        return paramObj;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(paramBytes);
    }

    public static final class Builder {

        private byte[] paramBytes;
        private Object paramObj;

        public Builder setParam(byte[] paramBytes) {
            this.paramBytes = paramBytes;
            return this;
        }

        public Builder setParamObj(Object paramObj) {
            this.paramObj = paramObj;
            return this;
        }

        public DirectiveResult build() {
            DirectiveResult result = new DirectiveResult();
            result.paramBytes = paramBytes;
            result.paramObj = paramObj;
            return result;
        }
    }
}
