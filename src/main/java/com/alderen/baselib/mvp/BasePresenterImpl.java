/*
 * Holds the view only between attachView and detachView; isAttachView lets callers check this
 * first.
 */
package com.alderen.baselib.mvp;

/**
 * Presenter 基类：持有 view，由 MVPBaseActivity / MVPBaseFragment 通过反射创建并 attachView
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;

    /**
     * Must stay public and argument-free, because MVPBaseFragment creates presenters through
     * Class.newInstance.
     */
    public BasePresenterImpl() {
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public boolean isAttachView() {
        return mView != null;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
