/*
 * String codes for page states; ErrorState matches a view's tag against NET_WORK_STATE and
 * ERROR_STATE to pick its message.
 */
package com.alderen.alpha1.flyingpig.stateview;

public class StateConstants {
    /**
     * 网络状态
     */
    public static final String NET_WORK_STATE = "1";
    /**
     *  error
     */
    public static final String ERROR_STATE = "2";
    /**
     *  loading
     */
    public static final String LOADING_STATE = "3";
    /**
     *  data success
     */
    public static final String SUCCESS_STATE = "4";
}
