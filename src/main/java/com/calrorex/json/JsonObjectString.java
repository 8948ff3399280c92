/*
 * Wraps a JSON object held either as raw text or as a parsed JSONObject, and converts between the
 * two lazily. Text passed to from(String) is parsed on the first validate() call, which stores
 * both the result and any JSONException for reuse. getJsonObject() ignores that error and hands
 * back an empty object in its place. A JSONObject passed to from(JSONObject) skips validation and
 * becomes text only when getContent() runs, which writeToParcel() triggers. Only the text crosses
 * a parcel, so the copy that is read back reparses on demand.
 */
package com.calrorex.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectString implements Parcelable {

    /**
     * Wraps an empty JSONObject, so it needs no parsing and its text is {}.
     */
    public static final JsonObjectString EMPTY_OBJECT = JsonObjectString.from(new JSONObject());
    public static final Creator<JsonObjectString> CREATOR = new JsonObjectStringCreator();
    private String content;
    private transient boolean validated;
    private transient boolean fromJsonObject;
    private transient JSONObject jsonObject;
    private transient JSONException verificationException;

    private JsonObjectString(String jsonObjectString) {
        content = jsonObjectString;
        validated = false;
        fromJsonObject = false;
    }

    private JsonObjectString(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        validated = true;
        fromJsonObject = true;
    }

    /**
     * Both flags stay false here, so the unparceled text is parsed on the first call to validate()
     * or getJsonObject().
     */
    private JsonObjectString(Parcel in) {
        content = in.readString();
    }

    public static JsonObjectString from(String jsonObjectString) {
        return new JsonObjectString(jsonObjectString);
    }

    public static JsonObjectString from(JSONObject jsonObject) {
        if (jsonObject == null) {
            throw new IllegalArgumentException("Illegal argument jsonObject which is null.");
        }

        return new JsonObjectString(jsonObject);
    }

    @Override
    public int describeContents() {
        return 0;

    }

    public String getContent() {
        synchronized (this) {
            // The string is produced once and kept, so mutating the JSONObject after this call
            // does not change the returned or parceled text.
            if (fromJsonObject && content == null) {
                content = jsonObject.toString();
            }

            return content;
        }
    }

    public JSONObject getJsonObject() {
        synchronized (this) {
            try {
                validate();
            } catch (JSONException ignore) {
            }

            return jsonObject;
        }
    }

    @Override
    public String toString() {
        // Unlike getContent(), this serializes the current object state each time, with no caching
        // and no lock.
        if (fromJsonObject) {
            return jsonObject.toString();
        }

        return content;
    }

    public void validate() throws JSONException {
        synchronized (this) {
            if (!validated) {
                validated = true;

                // A null string produces an empty object plus a stored error, so getJsonObject()
                // does not return null for it.
                if (content == null) {
                    jsonObject = new JSONObject();
                    verificationException = new JSONException("Json object string is null.");
                } else {
                    try {
                        jsonObject = new JSONObject(content);
                    } catch (JSONException e) {
                        jsonObject = new JSONObject();
                        verificationException = e;
                    }
                }
            }

            // The cached exception is rethrown on each call after a failed parse, so callers see
            // the same error repeatedly.
            if (verificationException != null) {
                throw verificationException;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //将jsonobject对象转换为字符串
        getContent();
        dest.writeString(content);
    }

    static final class JsonObjectStringCreator implements Creator<JsonObjectString> {
        @Override
        public JsonObjectString createFromParcel(Parcel in) {
            return new JsonObjectString(in);
        }

        @Override
        public JsonObjectString[] newArray(int size) {
            return new JsonObjectString[size];
        }
    }
}
