/*
 * Lets presenters get a Context from whichever view they hold.
 */
package com.alderen.baselib.mvp;

import android.content.Context;

public interface BaseView {
    public Context getContext();
}
