/*
 * Groups an empty presenter contract, typed to its matching view, with an empty view contract, so
 * both only inherit the base MVP interfaces.
 */
package com.alderen.alpha1.flyingpig.presenter;

import com.alderen.baselib.mvp.BasePresenter;
import com.alderen.baselib.mvp.BaseView;

public class MainContact {
    public interface Presenter extends BasePresenter<View> {

    }

    public interface View extends BaseView {

    }
}
