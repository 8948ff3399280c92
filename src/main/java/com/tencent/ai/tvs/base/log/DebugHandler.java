/*
 * Receives SDK log lines as a tag and a message, at debug or info level.
 */
package com.tencent.ai.tvs.base.log;

/**
 * 接收SDK调试日志
 */
public interface DebugHandler {
    void d(String tag, String msg);

    void i(String tag, String msg);
}
