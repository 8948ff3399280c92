/*
 * Declares a presenter contract with token-refresh and language-setup operations, and a view
 * contract with completion callbacks for user info and language updates plus access to a Handler.
 */
package com.alderen.alpha1.flyingpig.presenter;

import android.content.Context;
import android.os.Handler;

import com.alderen.baselib.mvp.BasePresenter;
import com.alderen.baselib.mvp.BaseView;

public class WelcomContact {


    public interface Presenter extends BasePresenter<View>{

        void refreshToken();

        void initLanugage(Context context);

    }
    public interface View extends BaseView {


        void getUserInfoCompleted();

        Handler getHandler();

        void updateLanguageCompleted();
    }
}
