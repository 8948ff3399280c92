/*
 * Receiver of statistics reports, each keyed by a string.
 */
package qrom.component.wup.sync.security;

/**
 * 统计上报的接收方
 */
public interface StatSink {
    void reportPsd(String psd, long time);

    void reportAk(String psd, boolean ak);

    void reportRk(String psd, boolean rk);
}
