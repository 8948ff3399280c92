/*
 * Pairs the view and presenter interfaces of this screen's MVP contract, neither adding methods.
 */
package com.alderen.alpha1.flyingpig.main.found;

import com.alderen.baselib.mvp.BasePresenter;
import com.alderen.baselib.mvp.BaseView;

public class FoundContact {
    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter<View> {

    }
}
