/*
 * Sends an encoded packet over HTTP and turns the outcome into a ResponseData. send checks the
 * body, picks the run environment, and builds a route chooser that asks the environment's host
 * first and the IP list second. The session runs on a TaskExecutor thread; its completion maps the
 * result, including any gunzip, and posts the listener call to the work runner. Sessions are held
 * by request id from start until completion.
 */
package qrom.component.wup.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import TRom.EIPType;
import qrom.component.log.QRomLog;
import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.core.WupGuid;
import qrom.component.wup.iplist.IpListConfig;
import qrom.component.wup.request.RequestPacket;
import qrom.component.wup.request.ResponseData;
import qrom.component.wup.request.listener.RequestFinishedListener;
import qrom.component.wup.thread.TaskExecutor;
import qrom.component.wup.transport.route.CompositeRouteChooser;
import qrom.component.wup.transport.route.IpListRouteChooser;
import qrom.component.wup.transport.route.ProxyRouteChooser;
import qrom.component.wup.transport.session.HttpSession;
import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.UrlConnectionSession;

/**
 * Wup传输层：为请求选路由（先环境域名，再内置IP列表），在后台线程发出HTTP会话，结果在调度线程回调
 */
public class WupTransport {
    private static final String TAG = "WupTransport";

    /**
     * Error codes put in ResponseData; 0 means success.
     */
    public static final int ERR_NETWORK = -2;
    public static final int ERR_HTTP = -3;
    public static final int ERR_NO_ROUTE = -4;
    public static final int ERR_ENCODE = -5;
    public static final int ERR_DECODE = -6;

    /** 环境对应的域名与端口 */
    private static final ITransportRouter ENV_ROUTER = new ITransportRouter() {
        @Override
        public String getAddress(RunEnvType runEnv, EIPType type) {
            // Joins the environment's host and port, for example host and 80 give "host:80".
            return IpListConfig.EnvConfig.getHost(runEnv) + ":" + IpListConfig.EnvConfig.getPort(runEnv);
        }
    };

    private final IWorkRunner workRunner;
    private final AtomicLong sessionIds = new AtomicLong();
    /**
     * Running sessions keyed by request id; the session id from sessionIds is a separate counter.
     */
    private final Map<Long, HttpSession> sessions = new ConcurrentHashMap<>();

    public WupTransport(IWorkRunner workRunner) {
        this.workRunner = workRunner;
    }

    public void send(final long requestId, final RequestPacket packet, final RequestFinishedListener listener) {
        byte[] body = packet.getPacketBytes();
        // A missing or empty body ends the request at once with ERR_ENCODE, synchronously on the
        // caller's thread, and opens no connection.
        if (body == null || body.length == 0) {
            listener.onRequestFinished(requestId, packet, new ResponseData(ERR_ENCODE, "encode failed"));
            return;
        }
        // A packet without an environment falls back to the current one, as DefaultSwitcher does.
        RunEnvType env = packet.getRunEnvType() != null ? packet.getRunEnvType() : RunEnv.get().getEnvType();
        // Composite chooser over two choosers: the environment route first, then the built-in IP
        // list.
        RouteChooser chooser = new CompositeRouteChooser(new ProxyRouteChooser(ENV_ROUTER, env), new IpListRouteChooser(env));
        HttpSession.SessionRequest request = new HttpSession.SessionRequest()
                .setGuid(WupGuid.get())
                .setPostData(body);
        // Only a positive option timeout is applied; zero or less leaves the request's default.
        if (packet.getOptions().getTimeout() > 0) {
            request.setTimeout(packet.getOptions().getTimeout());
        }
        HttpSession session = new UrlConnectionSession(sessionIds.incrementAndGet(), request, chooser,
                new HttpSession.SessionCallback() {
                    @Override
                    public void onSessionComplete(HttpSession httpSession, HttpSession.SessionResult result) {
                        // The result is mapped in the completion callback, and only the finished
                        // ResponseData is posted to the work runner, so the listener runs there.
                        sessions.remove(requestId);
                        final ResponseData response = toResponse(result);
                        workRunner.postWork(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestFinished(requestId, packet, response);
                            }
                        });
                    }
                });
        // Stored before the session starts, so a fast completion cannot remove the entry before it
        // is put.
        sessions.put(requestId, session);
        TaskExecutor.getInstance().execute(session);
    }

    private static ResponseData toResponse(HttpSession.SessionResult result) {
        HttpSession.HttpResponse http = result.getResponse();
        // A failed session or a missing response is mapped by code: RESULT_NO_ROUTE (-1) gives
        // ERR_NO_ROUTE (-4); any other failure, such as RESULT_IO_ERROR (-2), gives ERR_NETWORK
        // (-2).
        if (result.getResultCode() != UrlConnectionSession.RESULT_OK || http == null) {
            return new ResponseData(result.getResultCode() == UrlConnectionSession.RESULT_NO_ROUTE ? ERR_NO_ROUTE : ERR_NETWORK,
                    result.getMessage());
        }
        // Any non-ok status becomes ERR_HTTP with the status in the message, for example "http
        // status 502", and the body is dropped.
        if (!http.isOk()) {
            return new ResponseData(ERR_HTTP, "http status " + http.getStatusCode());
        }
        byte[] body = http.getBody();
        // The body is unzipped when either the content or the transfer encoding check reports
        // gzip; a bad stream gives ERR_DECODE.
        if (http.isGzipEncoded() || http.isTransferGzip()) {
            try {
                body = gunzip(body);
            } catch (IOException e) {
                QRomLog.w(TAG, "gunzip failed: " + e);
                return new ResponseData(ERR_DECODE, "gunzip failed");
            }
        }
        // Success carries code 0, the session's message, and the body as payload.
        ResponseData response = new ResponseData(0, result.getMessage());
        response.setPayload(body);
        return response;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
