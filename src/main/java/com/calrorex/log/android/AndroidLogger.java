/*
 * A Logger backed by android.util.Log that writes only the warn, error and wtf levels under a
 * fixed tag; verbose, debug and info calls are accepted and dropped. Messages are built with
 * String.format, so the args fill placeholders such as %s and %d.
 */
package com.calrorex.log.android;

import android.util.Log;

import com.calrorex.log.Logger;

public class AndroidLogger implements Logger {

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    /**
     * The empty body discards verbose output, and the message is not formatted.
     */
    @Override
    public void verbose(String message, Object... args) {
    }

    @Override
    public void verbose(Throwable e, String message, Object... args) {
    }

    @Override
    public void debug(String message, Object... args) {
    }

    @Override
    public void debug(Throwable e, String message, Object... args) {
    }

    @Override
    public void info(String message, Object... args) {
    }

    @Override
    public void info(Throwable e, String message, Object... args) {
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void warn(String message, Object... args) {
        // String.format runs even with no args, so a literal percent sign in the message must be
        // written as %% or formatting throws.
        Log.w(tag, String.format(message, args));
    }

    @Override
    public void warn(Throwable e, String message, Object... args) {
        Log.w(tag, String.format(message, args), e);
    }

    @Override
    public void error(String message, Object... args) {
        Log.e(tag, String.format(message, args));
    }

    @Override
    public void error(Throwable e, String message, Object... args) {
        Log.e(tag, String.format(message, args), e);
    }

    @Override
    public void wtf(String message, Object... args) {
        Log.wtf(tag, String.format(message, args));
    }

    @Override
    public void wtf(Throwable e, String message, Object... args) {
        Log.wtf(tag, String.format(message, args), e);
    }

    @Override
    public void verbose(Throwable e) {
    }

    @Override
    public void debug(Throwable e) {
    }

    @Override
    public void info(Throwable e) {
    }

    @Override
    public void warn(Throwable e) {
        Log.w(tag, e);
    }

    @Override
    public void error(Throwable e) {
        // Log has no Throwable-only error overload like the ones used for warn and wtf, so the
        // message argument is passed as null.
        Log.e(tag, null, e);
    }

    @Override
    public void wtf(Throwable e) {
        Log.wtf(tag, e);
    }
}
