// Stands in for org.litepal.LitePal of guolindev's LitePal ORM (not served by any registry). The app only
// initialises it and keeps no tables in it: initialize keeps the application context, as LitePal does.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context sContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
