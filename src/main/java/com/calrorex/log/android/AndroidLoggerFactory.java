/*
 * The default factory; it builds a new AndroidLogger on each call and uses the requested name as
 * its tag.
 */
package com.calrorex.log.android;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerFactory;

public class AndroidLoggerFactory implements LoggerFactory {

    @Override
    public Logger createLogger(String loggerName) {
        return new AndroidLogger(loggerName);
    }
}
