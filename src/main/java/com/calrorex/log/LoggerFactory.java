/*
 * Creates a Logger for a given name; LoggerManager and ULog obtain their loggers through it.
 */
package com.calrorex.log;

public interface LoggerFactory {

    Logger createLogger(String loggerName);
}
