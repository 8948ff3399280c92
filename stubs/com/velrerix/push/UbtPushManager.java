// Stands in for com.velrerix.push.UbtPushManager of the maker's push SDK over Tencent XG (not served by any
// registry). A plain stand-in: there is no push service here, so no registration answer and no push ever
// arrive; a notification tap is read from the extras of the intent that launched the activity.
package com.velrerix.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UbtPushManager {

    /** Extra under which a tapped XG notification hands its custom content to the launched activity. */
    public static final String EXTRA_XG_CUSTOM_CONTENT = "customContent";

    private static final UbtPushManager sInstance = new UbtPushManager();

    private UbtPushManager() {
    }

    public static UbtPushManager getInstance() {
        return sInstance;
    }

    /** Nothing to set up: no push service is reached and the listener is never called. */
    public void init(Context context, long accessId, String accessKey, PushBrandType brandType,
                     UbtPushListener listener) {
    }

    /**
     * The custom content of the XG notification whose tap launched this activity, or null when it was not
     * launched from a notification.
     */
    public String getPushClickResultForXG(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.getString(EXTRA_XG_CUSTOM_CONTENT);
    }
}
