/*
 * Runs one asynchronous request. start validates the names, stamps the packet with a process-wide
 * request id, lets the subclass fill it, and hands it to the shared dispatcher with the option's
 * timeout and callback runner. When the dispatcher answers, handleResponse turns that response
 * into exactly one call to onFinished or onError. Subclasses supply the encoding and decoding of
 * their own fields. Failures before dispatch are thrown as WupException and never reach onError.
 */
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.core.WupDispatcherHolder;
import qrom.component.wup.request.RequestCallback;
import qrom.component.wup.request.RequestPacket;
import qrom.component.wup.request.ResponseData;
import qrom.component.wup.transport.WupTransport;

/**
 * 异步Wup方法：子类填请求包、读返回包；结果（onFinished / onError）在选项指定的线程回调
 */
public abstract class AsyncWupMethod {
    private static final String TAG = "AsyncWupMethod";
    public static final int ERR_INVALID_METHOD = -1;

    /**
     * The counter is shared by all instances, so concurrent requests get distinct ids.
     */
    private static final AtomicInteger sRequestIds = new AtomicInteger();

    private final String servantName;
    private final String funcName;
    protected final AsyncWupOption mWupOption;

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption option) {
        this.servantName = servantName;
        this.funcName = funcName;
        this.mWupOption = option;
    }

    protected abstract void fillReqUniPacket(UniPacket uniPacket);

    protected abstract void fillFieldsByUniPacket(UniPacket uniPacket);

    protected abstract void onFinished();

    protected abstract void onError(int errorCode, String errorMsg);

    public void start() throws WupException {
        // This check runs before an id is taken, so an invalid method does not advance the
        // counter.
        if (StringUtil.isEmpty(servantName) || StringUtil.isEmpty(funcName)) {
            throw new WupException(ERR_INVALID_METHOD, "servant or func empty");
        }
        int requestId = sRequestIds.incrementAndGet();
        UniPacket packet = new UniPacket();
        packet.setServantName(servantName);
        packet.setFuncName(funcName);
        packet.setRequestId(requestId);
        try {
            // A subclass encoding failure becomes a checked WupException with ERR_ENCODE, and
            // nothing is dispatched.
            fillReqUniPacket(packet);
        } catch (RuntimeException e) {
            throw new WupException(WupTransport.ERR_ENCODE, String.valueOf(e));
        }
        // The asymmetric-encrypt option selects the ASYM request type, and every other type is
        // sent as a normal request.
        RequestPacket requestPacket = new RequestPacket(packet,
                mWupOption.getWupType() == WupOption.WupType.WUP_ASYM_ENCRYPT_REQUEST
                        ? RequestPacket.RequestType.ASYM_ENCRPT_REQUEST : RequestPacket.RequestType.NORMAL_REQUEST);
        requestPacket.getOptions()
                .setTimeout(mWupOption.getTimeoutMs())
                .setWorkRunner(mWupOption.getCallbackRunner());
        // The id passed here is the same one written into the packet, and the callback ignores the
        // id it receives back.
        WupDispatcherHolder.getSharedDispatcher().dispatch(new RequestCallback.ResponseCallback() {
            @Override
            public void onResponse(long id, ResponseData response) {
                handleResponse(response);
            }
        }, requestId, requestPacket);
    }

    private void handleResponse(ResponseData response) {
        // A nonzero return code short-circuits before any decoding and passes that code and
        // message to onError.
        if (response.getReturnCode() != 0) {
            onError(response.getReturnCode(), response.getMessage());
            return;
        }
        // A fresh packet is decoded from the payload. If decoding or the subclass's reading
        // throws, onError gets ERR_DECODE and onFinished is not called.
        UniPacket packet = new UniPacket();
        try {
            packet.decode(response.getPayload());
            fillFieldsByUniPacket(packet);
        } catch (RuntimeException e) {
            QRomLog.w(TAG, servantName + "." + funcName + " decode failed: " + e);
            onError(WupTransport.ERR_DECODE, String.valueOf(e));
            return;
        }
        onFinished();
    }
}
