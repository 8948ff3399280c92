package com.calrorex.competition;

/**
 * 获取或释放状态变化的监听者。
 */
public interface CompetingItemGroupListener {

    /**
     * 获取到状态时，回调
     */
    void onAcquired(CompetingItemGroup group);

    /**
     * 解除状态时，回调
     */
    void onReleased(CompetingItemGroup group);
}
