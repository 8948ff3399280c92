/*
 * Callback with one stop hook that takes no arguments.
 */
package com.calrorex.service;

public interface LifecycleCallback {

    void stop();

}
