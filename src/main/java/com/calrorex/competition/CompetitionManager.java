/*
 * Checks caller arguments and forwards listener registration and release checks to the
 * CompetitionObservable obtained from MasterGate. Null listeners, null groups and groups with no
 * items are rejected with IllegalArgumentException before anything reaches the observable.
 */
package com.calrorex.competition;

import com.calrorex.skill.context.SkillContext;
import com.calrorex.master.MasterGate;

public class CompetitionManager {

    public static final String SERVICE = "competition";
    private final CompetitionObservable observable;

    private CompetitionManager(SkillContext skillContext) {
        observable = MasterGate.getInstance().getCompetition();
    }

    /**
     * 移除已注册的监听者。
     *
     * @param listener 监听者
     */
    public void removeListener(CompetingItemGroupListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument is illegal.");
        }
        // Removes the listener from every group it was registered for; see
        // CompetitionObservable.removeListener.
        observable.removeListener(listener);
    }

    /**
     * 通过指定拥有的状态组合，注册监听获取/释放情况的接口。
     *
     * @param listener 监听获取/释放状态Item的监听回调
     * @param group    需要监听获取/释放情况的状态列表
     */
    public void addListener(CompetingItemGroupListener listener, CompetingItemGroup group) {
        if (listener == null || group == null || group.getItemList().isEmpty()) {
            throw new IllegalArgumentException("Argument is illegal.");
        }
        // Only the first listener for a given group id causes a registration call to the master.
        observable.addListener(listener, group);
    }

    /**
     * 检测是否所有状态Item被释放。
     *
     * @param group 需要检测的CompetingItem列表
     * @return 是否所有状态item被释放
     */
    public boolean isGroupReleased(CompetingItemGroup group) {
        if (group == null || group.getItemList().isEmpty()) {
            throw new IllegalArgumentException("Argument is illegal.");
        }
        // Makes a blocking call to the master; a failed call is reported as false, meaning not
        // released.
        return observable.isCompetingItemGroupReleased(group);
    }
}
