/*
 * A checked exception for task failures, with an optional message.
 */
package com.calrorex.task;

public class TaskException extends Exception {

    public TaskException() {
        super();
    }

    public TaskException(String message) {
        super(message);
    }

}
