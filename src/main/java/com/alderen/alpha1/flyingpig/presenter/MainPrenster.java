/*
 * Binds the base presenter implementation to the main view contract and adds no behaviour of its
 * own.
 */
package com.alderen.alpha1.flyingpig.presenter;

import com.alderen.baselib.mvp.BasePresenterImpl;

public class MainPrenster  extends BasePresenterImpl<MainContact.View> implements MainContact.Presenter {
}
