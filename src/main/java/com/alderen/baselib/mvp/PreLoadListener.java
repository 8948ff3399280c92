package com.alderen.baselib.mvp;

/**
 * 预加载监听
 * @param <E>
 */
public interface PreLoadListener<E> {
    /**
     * Its return value is what onResultOk receives.
     */
    E onBackgroundProcess();

    void onResultOk(E o);
}
