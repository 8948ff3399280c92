/*
 * Response-chain step that moves the rest of the chain onto another thread. It uses the runner
 * from the request's options, or the default given at construction when none was set. send returns
 * as soon as the work is posted, so later handlers run asynchronously, in the runner's order.
 */
package qrom.component.wup.remote;

import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.request.RequestWrapper;
import qrom.component.wup.request.ResponseWrapper;
import qrom.component.wup.request.listener.RequestSender;

/**
 * 把结果切到请求方指定的线程（未指定时用调度线程）再继续
 */
public class RemoteHandler implements RequestSender<ResponseWrapper.ResponseHolder> {
    private final IWorkRunner defaultRunner;

    public RemoteHandler(IWorkRunner defaultRunner) {
        this.defaultRunner = defaultRunner;
    }

    @Override
    public void send(final long requestId, final ResponseWrapper.ResponseHolder holder, final int version, final String tag,
                     final RequestWrapper<ResponseWrapper.ResponseHolder> chain) {
        IWorkRunner runner = holder.getPacket().getOptions().getWorkRunner();
        (runner != null ? runner : defaultRunner).postWork(new Runnable() {
            @Override
            public void run() {
                chain.next(requestId, holder, version, tag);
            }
        });
    }

    @Override
    public void onResult(long requestId, ResponseWrapper.ResponseHolder result) {
    }
}
