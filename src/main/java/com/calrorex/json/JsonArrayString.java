/*
 * Wraps a JSON array held either as raw text or as a parsed JSONArray, and converts between the
 * two only when asked. Text from from(String) is parsed once by validate(), which caches the array
 * and any parse error. getJsonArray() swallows that error and returns an empty array instead. An
 * array from from(JSONArray) counts as already valid and is stored as text only by getContent(),
 * which writeToParcel() calls. A parcel carries only the text, so the receiving copy parses it
 * again on first use.
 */
package com.calrorex.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayString implements Parcelable {

    /**
     * Built from a JSONArray, so it is already valid and serializes to the text [].
     */
    public static final JsonArrayString EMPTY_ARRAY = JsonArrayString.from(new JSONArray());
    public static final Creator<JsonArrayString> CREATOR = new JsonArrayStringCreator();
    private String content;
    private transient boolean validated;
    private transient boolean fromJsonArray;
    private transient JSONArray jsonArray;
    private transient JSONException verificationException;

    private JsonArrayString(String jsonArrayString) {
        content = jsonArrayString;
        validated = false;
        fromJsonArray = false;
    }

    private JsonArrayString(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        validated = true;
        fromJsonArray = true;
    }

    /**
     * Leaves validated and fromJsonArray false, so a restored instance behaves like one built from
     * text.
     */
    private JsonArrayString(Parcel in) {
        content = in.readString();
    }

    public static JsonArrayString from(String jsonArrayString) {
        return new JsonArrayString(jsonArrayString);
    }

    public static JsonArrayString from(JSONArray jsonArray) {
        if (jsonArray == null) {
            throw new IllegalArgumentException("Argument jsonArray is null.");
        }

        return new JsonArrayString(jsonArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        synchronized (this) {
            // The first serialization is cached, so later changes to the wrapped array no longer
            // show in getContent() or in parcels.
            if (fromJsonArray && content == null) {
                content = jsonArray.toString();
            }

            return content;
        }
    }

    public JSONArray getJsonArray() {
        synchronized (this) {
            try {
                validate();
            } catch (JSONException ignore) {
            }

            return jsonArray;
        }
    }

    @Override
    public String toString() {
        // Unlike getContent(), this re-serializes the array on each call without caching or
        // locking.
        if (fromJsonArray) {
            return jsonArray.toString();
        }

        return content;
    }

    public void validate() throws JSONException {
        synchronized (this) {
            if (!validated) {
                validated = true;

                // Null text still yields a non-null empty array, and an error is kept to rethrow.
                if (content == null) {
                    jsonArray = new JSONArray();
                    verificationException = new JSONException("Json array string is null.");
                } else {
                    try {
                        jsonArray = new JSONArray(content);
                    } catch (JSONException e) {
                        jsonArray = new JSONArray();
                        verificationException = e;
                    }
                }
            }

            // After a failed parse, every call rethrows the same stored exception; after a
            // successful parse nothing is thrown.
            if (verificationException != null) {
                throw verificationException;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //将jsonarray对象转换为字符串
        getContent();
        dest.writeString(content);
    }

    static final class JsonArrayStringCreator implements Creator<JsonArrayString> {
        @Override
        public JsonArrayString createFromParcel(Parcel in) {
            return new JsonArrayString(in);
        }

        @Override
        public JsonArrayString[] newArray(int size) {
            return new JsonArrayString[size];
        }
    }
}
