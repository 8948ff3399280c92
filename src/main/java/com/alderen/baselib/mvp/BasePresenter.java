package com.alderen.baselib.mvp;

/**
 * ================================================
 * 描述：如果有公共可抽获得基类，添加在这儿，并且有没有绑定view也在这儿
 * <p>
 * ================================================
 */
public interface BasePresenter<V extends BaseView> {
    /**
     * 绑定view，一般在初始化中调用该方法
     *
     * @param view view
     */
    void attachView(V view);

    /**
     * 是否绑定了view
     */
    boolean isAttachView();

    /**
     * 放弃持有view引用，防止内存泄漏
     */
    void detachView();
}
