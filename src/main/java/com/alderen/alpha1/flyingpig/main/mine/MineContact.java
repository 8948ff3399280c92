/*
 * Declares the presenter and view contract for the robot part of the mine screen: finding the
 * robot SN, binding it, its BLE connection and the robot list.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Context;

import com.alderen.baselib.mvp.BasePresenter;
import com.alderen.baselib.mvp.BaseView;

import java.util.List;

public class MineContact {
    /**
     * init(Context) takes the context the other calls need.
     */
    public interface Presenter extends BasePresenter<View> {
        void init(Context context);

        void fetchRobotSN();

        void bindRobot(String rdId);

        void getRobotBleConnect();

        void queryRobotList();
    }

    /**
     * Callbacks the presenter uses to report SN, list and bind results back to the screen.
     */
    public interface View extends BaseView {

        void setRobotSN(String rdId);
        void onQueryBindRobots(List<RobotBindInfo> data);

        void robotConnectFailed();

        void bindSuccess();

        void bindFailed();

    }
}
