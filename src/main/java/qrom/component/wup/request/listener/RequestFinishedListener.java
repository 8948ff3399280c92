/*
 * Receives the outcome of a finished request: its id, the packet that was sent and the reply data.
 */
package qrom.component.wup.request.listener;

import qrom.component.wup.request.RequestPacket;
import qrom.component.wup.request.ResponseData;

/**
 * 结果返回的回调
 */

public interface RequestFinishedListener {
    void onRequestFinished(long requestId, RequestPacket requestPacket, ResponseData response);
}
