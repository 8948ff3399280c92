/*
 * Presenter for FoundContact.View, holding only a log tag; all behavior comes from
 * BasePresenterImpl.
 */
package com.alderen.alpha1.flyingpig.main.found;

import com.alderen.baselib.mvp.BasePresenterImpl;

public class FoundPrenster extends BasePresenterImpl<FoundContact.View>  implements  FoundContact.Presenter{

     private static final String TAG = "FoundPrenster";


}
