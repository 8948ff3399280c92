/*
 * A static logging facade that forwards each level call to one global Logger, built from a factory
 * that defaults to Android logging under the tag ULOG. configure() replaces the factory and the
 * global logger together, only after checking the tag, the factory and the logger the factory
 * returns, so a rejected call leaves the previous pair in place. getLogger() creates separate
 * named loggers from the current factory, and setLoggerFactory() is configure() with the default
 * tag.
 */
package com.calrorex.log;

import com.calrorex.log.android.AndroidLoggerFactory;

public class ULog {

    private static final String TAG = "ULOG";

    private static volatile LoggerFactory loggerFactory = new AndroidLoggerFactory();
    /**
     * Must come after the loggerFactory initializer, because static fields initialize in textual
     * order and this one reads that field.
     */
    private static volatile Logger globalLogger = loggerFactory.createLogger(TAG);

    private ULog() {
        // suppress default constructor for noninstantiability
    }

    /**
     * 获取 Logger
     */
    public static Logger getLogger(String loggerName) {
        return loggerFactory.createLogger(loggerName);
    }

    /**
     * 配置 ULog
     *
     * @param globalTag     全局 TAG
     * @param loggerFactory LoggerFactory
     */
    public static void configure(String globalTag, LoggerFactory loggerFactory) {
        if (globalTag == null || loggerFactory == null) {
            throw new IllegalArgumentException("Argument globalTag or factory is null.");
        }

        // A factory that returns null here would make every static log call fail, so it is
        // rejected before anything is assigned.
        Logger globalLogger = loggerFactory.createLogger(globalTag);
        if (globalLogger == null) {
            throw new IllegalArgumentException("Illegal factory. factory.getLogger returns null.");
        }

        ULog.loggerFactory = loggerFactory;
        ULog.globalLogger = globalLogger;
    }

    public static void verbose(String message, Object... args) {
        // Each level method reads globalLogger once per call, so it uses whichever logger is
        // configured at that moment.
        globalLogger.verbose(message, args);
    }

    public static void verbose(Throwable e, String message, Object... args) {
        globalLogger.verbose(e, message, args);
    }

    public static void setLoggerFactory(LoggerFactory loggerFactory) {
        // Resets the global tag to ULOG, so a custom tag set earlier through configure() is
        // replaced.
        configure(TAG, loggerFactory);
    }

    public static void debug(String message, Object... args) {
        globalLogger.debug(message, args);
    }

    public static void debug(Throwable e, String message, Object... args) {
        globalLogger.debug(e, message, args);
    }

    public static void info(String message, Object... args) {
        globalLogger.info(message, args);
    }

    public static void info(Throwable e, String message, Object... args) {
        globalLogger.info(e, message, args);
    }

    public static String getTag() {
        // Returns the current global logger's tag, for example ULOG until configure() sets
        // another.
        return globalLogger.getTag();
    }

    public static void warn(String message, Object... args) {
        globalLogger.warn(message, args);
    }

    public static void warn(Throwable e, String message, Object... args) {
        globalLogger.warn(e, message, args);
    }

    public static void error(String message, Object... args) {
        globalLogger.error(message, args);
    }

    public static void error(Throwable e, String message, Object... args) {
        globalLogger.error(e, message, args);
    }

    public static void wtf(String message, Object... args) {
        globalLogger.wtf(message, args);
    }

    public static void wtf(Throwable e, String message, Object... args) {
        globalLogger.wtf(e, message, args);
    }

    public static void verbose(Throwable e) {
        globalLogger.verbose(e);
    }

    public static void debug(Throwable e) {
        globalLogger.debug(e);
    }

    public static void info(Throwable e) {
        globalLogger.info(e);
    }

    public static void warn(Throwable e) {
        globalLogger.warn(e);
    }

    public static void error(Throwable e) {
        globalLogger.error(e);
    }

    public static void wtf(Throwable e) {
        globalLogger.wtf(e);
    }
}
