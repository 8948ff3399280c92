// Stands in for com.tencent.tauth.Tencent of the QQ open SDK (not served by any registry). A plain QQ
// sign-in stand-in: no QQ app or server is reached; onActivityResultData reads the outcome the QQ activity
// put in its result intent (key_error_code, key_error_msg, key_error_detail, key_response) and tells the
// listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;

    /** Hands a QQ activity's result to listener; false when requestCode is not a QQ request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not JSON", response));
        }
        return true;
    }
}
