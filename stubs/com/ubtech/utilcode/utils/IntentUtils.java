// Stands in for com.ubtech.utilcode.utils.IntentUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): builds system intents.
package com.ubtech.utilcode.utils;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    private IntentUtils() {
    }

    /** Opens the dialer with the number filled in (no call is placed). */
    public static Intent getDialIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
