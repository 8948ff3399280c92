// Stands in for com.ubtech.utilcode.utils.ScreenUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): screen size from the display metrics of the context kept by Utils.
package com.ubtech.utilcode.utils;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
