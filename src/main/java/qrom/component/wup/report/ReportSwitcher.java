/*
 * Request-chain step that stamps the send time into the packet's attributes before passing on. On
 * result, it reports the elapsed time to Reporter.
 */
package qrom.component.wup.report;

import qrom.component.wup.request.PacketWrapper;
import qrom.component.wup.request.RequestWrapper;
import qrom.component.wup.request.listener.RequestSender;

/**
 * 记录请求发出时间，请求结束后交给Reporter上报耗时
 */
public class ReportSwitcher implements RequestSender<PacketWrapper.PacketHolder> {
    static final String ATTR_SEND_TIME = "report.sendTime";

    @Override
    public void send(long requestId, PacketWrapper.PacketHolder holder, int version, String tag, RequestWrapper<PacketWrapper.PacketHolder> chain) {
        holder.getPacket().getAttributes().put(ATTR_SEND_TIME, System.currentTimeMillis());
        chain.next(requestId, holder, version, tag);
    }

    @Override
    public void onResult(long requestId, PacketWrapper.PacketHolder result) {
        Object sendTime = result.getPacket().getAttributes().get(ATTR_SEND_TIME);
        // A missing or non-Long stamp skips the report. A request sent at 1000 ms and finished at
        // 1250 ms reports 250.
        if (sendTime instanceof Long) {
            Reporter.getInstance().report(result.getPacket(), System.currentTimeMillis() - (Long) sendTime);
        }
    }
}
