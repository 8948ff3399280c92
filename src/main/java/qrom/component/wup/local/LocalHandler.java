/*
 * Response-chain step that stops a cancelled request. It returns without calling next, so no later
 * handler runs and the caller never gets the response. Otherwise it passes straight on, and
 * onResult does nothing.
 */
package qrom.component.wup.local;

import qrom.component.wup.request.RequestWrapper;
import qrom.component.wup.request.ResponseWrapper;
import qrom.component.wup.request.listener.RequestSender;

/**
 * 本地处理：已取消的请求在此结束，不再回调请求方
 */
public class LocalHandler implements RequestSender<ResponseWrapper.ResponseHolder> {
    @Override
    public void send(long requestId, ResponseWrapper.ResponseHolder holder, int version, String tag, RequestWrapper<ResponseWrapper.ResponseHolder> chain) {
        if (holder.getPacket().getOptions().isCancelled()) {
            return;
        }
        chain.next(requestId, holder, version, tag);
    }

    @Override
    public void onResult(long requestId, ResponseWrapper.ResponseHolder result) {
    }
}
