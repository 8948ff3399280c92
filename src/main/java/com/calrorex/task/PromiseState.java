/*
 * Integer codes for the four promise states, held in PromiseImpl's state field and passed to
 * CompletionListener.onDone.
 */
package com.calrorex.task;

public class PromiseState {

    /**
     * 状态：挂起。
     */
    public static final int PENDING = 0;

    /**
     * 状态：已拒绝。
     */
    public static final int REJECTED = 1;

    /**
     * 状态：已完成。
     */
    public static final int RESOLVED = 2;

    /**
     * 状态：已取消。
     */
    public static final int CANCELED = 3;

    private PromiseState() {
    }

}
