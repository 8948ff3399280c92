package com.calrorex.master.transport.channel;

import com.calrorex.looper.Looper2;
import com.calrorex.transport.pipeline.AbstractTransport;
import com.calrorex.transport.pipeline.Keyed;
import com.calrorex.transport.pipeline.ResultCallback;

/**
 * 到 master 进程的传输。连接即向传输发出 request；具体的进程间通道由子类的
 * {@link #createRequests()} 提供。
 */
public abstract class MasterTransport extends AbstractTransport {

    protected MasterTransport(Keyed identity, Looper2 executor) {
        super(identity, executor);
    }

    /**
     * Opens the link to the master; the callback learns whether it was opened.
     */
    public void connect(ResultCallback callback) {
        request(callback);
    }
}
