/*
 * Defines the logging contract. It has six levels from verbose to wtf, each taking a message with
 * arguments, optionally with a Throwable, plus a form that takes only a Throwable, and getTag() to
 * expose the tag the entries are written under.
 */
package com.calrorex.log;

public interface Logger {

    void verbose(String message, Object... args);

    void verbose(Throwable e, String message, Object... args);

    void debug(String message, Object... args);

    void debug(Throwable e, String message, Object... args);

    void info(String message, Object... args);

    void info(Throwable e, String message, Object... args);

    String getTag();

    void warn(String message, Object... args);

    void warn(Throwable e, String message, Object... args);

    void error(String message, Object... args);

    void error(Throwable e, String message, Object... args);

    void wtf(String message, Object... args);

    void wtf(Throwable e, String message, Object... args);

    void verbose(Throwable e);

    void debug(Throwable e);

    void info(Throwable e);

    void warn(Throwable e);

    void error(Throwable e);

    void wtf(Throwable e);
}
