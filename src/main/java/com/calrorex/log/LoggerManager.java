/*
 * Hands out Loggers from a replaceable process-wide factory, which defaults to Android logging.
 */
package com.calrorex.log;

import com.calrorex.log.android.AndroidLoggerFactory;

public class LoggerManager {

    /**
     * Volatile, so a factory set by setLoggerFactory on one thread is seen by getLogger on other
     * threads.
     */
    private static volatile LoggerFactory loggerFactory = new AndroidLoggerFactory();

    //suppress default constructor for noninstantiability
    private LoggerManager() {
    }

    /**
     * @param name 日志 Tag 名称，会加上 "FW|" 前缀
     */
    public static Logger getLogger(String name) {
        return loggerFactory.createLogger("FW|" + name);
    }

    public static void setLoggerFactory(LoggerFactory loggerFactory) {
        if (loggerFactory == null) {
            throw new IllegalArgumentException("Argument loggerFactory is null.");
        }

        LoggerManager.loggerFactory = loggerFactory;
    }
}
