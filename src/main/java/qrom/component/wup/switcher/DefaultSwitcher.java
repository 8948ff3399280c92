/*
 * Switcher that gives a packet the current run environment when none is set, and begins its
 * options before passing it on; onResult ends them.
 */
package qrom.component.wup.switcher;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.request.PacketWrapper;
import qrom.component.wup.request.RequestWrapper;
import qrom.component.wup.request.listener.RequestSender;

/**
 * 默认switcher：未指定环境的请求使用当前运行环境，并标记请求开始/结束
 */
public class DefaultSwitcher implements RequestSender<PacketWrapper.PacketHolder> {
    @Override
    public void send(long requestId, PacketWrapper.PacketHolder holder, int version, String tag, RequestWrapper<PacketWrapper.PacketHolder> chain) {
        // Only an unset environment is filled in, so one chosen by the requester is kept.
        if (holder.getPacket().getRunEnvType() == null) {
            holder.getPacket().setRunEnvType(RunEnv.get().getEnvType());
        }
        holder.getPacket().getOptions().begin(null, -1);
        chain.next(requestId, holder, version, tag);
    }

    @Override
    public void onResult(long requestId, PacketWrapper.PacketHolder result) {
        // Dispatcher's finish calls this for every switcher, pairing this end() with the begin()
        // in send.
        result.getPacket().getOptions().end();
    }
}
