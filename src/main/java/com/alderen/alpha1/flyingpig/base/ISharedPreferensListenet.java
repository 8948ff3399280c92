/*
 * Reports that a shared-preference operation finished, with success, caller flag and result.
 */
package com.alderen.alpha1.flyingpig.base;

public interface ISharedPreferensListenet {
    public static final String RETURN_FAIL = "RETURN_FAIL";

    void onSharedPreferenOpreaterFinish(boolean  isSuccess,long methodFlag, String opreatResult);
}
