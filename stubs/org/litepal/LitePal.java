// Stands in for org.litepal.LitePal of guolindev's LitePal ORM (not served by any registry). The app only
// initialises it and keeps no tables in it, so initialize has nothing to do.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
