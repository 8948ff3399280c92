/*
 * Runs one HTTP POST for a session: it asks the chooser for a route, posts the request bytes to
 * that address, reads the reply, and reports the outcome both to the chooser and through
 * notifyResult. The connection field is shared with abort, which disconnects it. endTime marks
 * when the session finished and stays 0 until then, which drives getCostTime.
 */
package qrom.component.wup.transport.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import qrom.component.log.QRomLog;
import qrom.component.wup.iplist.IpListConfig;

/**
 * 基于HttpURLConnection的会话：按路由POST请求数据，结果交给notifyResult
 */
public class UrlConnectionSession extends HttpSession {
    private static final String TAG = "UrlConnectionSession";

    /** 结果码：0成功，其余为失败 */
    public static final int RESULT_OK = 0;
    /**
     * Failure codes passed to notifyResult; WupTransport maps them to its own error codes.
     */
    public static final int RESULT_NO_ROUTE = -1;
    public static final int RESULT_IO_ERROR = -2;

    /**
     * volatile so that abort(), if it runs on another thread, sees the connection once execute has
     * opened it.
     */
    private volatile HttpURLConnection connection;
    private RouteInfo routeInfo;
    private long endTime;

    public UrlConnectionSession(long sessionId, SessionRequest request, RouteChooser routeChooser, SessionCallback callback) {
        super(sessionId, request, routeChooser, callback);
    }

    @Override
    protected void execute() {
        routeInfo = routeChooser.chooseRoute();
        // With no route, no connection is tried and the chooser gets no report.
        if (routeInfo == null) {
            endTime = System.currentTimeMillis();
            notifyResult(null, RESULT_NO_ROUTE, "no route");
            return;
        }
        long begin = System.currentTimeMillis();
        try {
            RouteAddress address = routeInfo.getAddress();
            // The scheme prefix comes from the route's host; the request itself goes to the
            // route's address and port at path "/".
            URL url = new URL(IpListConfig.EnvConfig.getScheme(routeInfo.getHost(), "/") + address.getIp() + ":" + address.getPort() + "/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            connection = conn;
            // The same request timeout serves for both connecting and reading, each counted on its
            // own.
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/multipart-formdata");
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] post = request.getPostData();
            // The length is known beforehand, so the body is streamed with a fixed Content-Length
            // instead of being buffered; WupTransport sends only non-empty bodies.
            conn.setFixedLengthStreamingMode(post.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(post);
            }
            int status = conn.getResponseCode();
            // HttpURLConnection throws from getInputStream for status 400 and above, so the error
            // stream is read instead; it may be null, which readAll treats as empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = readAll(in);
            endTime = System.currentTimeMillis();
            HttpResponse response = new HttpResponse()
                    .setStatusCode(status)
                    .setBody(body)
                    .setContentEncoding(conn.getHeaderField("Content-Encoding"))
                    .setTransferEncoding(conn.getHeaderField("Transfer-Encoding"))
                    .setServer(conn.getHeaderField("Server"))
                    .setCostTime(endTime - begin);
            // Any status that was read counts as route success, including 4xx and 5xx;
            // WupTransport turns those into ERR_HTTP later.
            routeChooser.reportResult(routeInfo, RESULT_OK);
            notifyResult(response, RESULT_OK, "http " + status);
        } catch (IOException e) {
            endTime = System.currentTimeMillis();
            QRomLog.w(TAG, "session " + sessionId + " failed: " + e);
            // routeInfo is non-null here, because a null route has already returned before the
            // try.
            routeChooser.reportResult(routeInfo, RESULT_IO_ERROR);
            notifyResult(null, RESULT_IO_ERROR, String.valueOf(e));
        } finally {
            // The connection is disconnected on every path out of the try, success or IOException.
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            // A null stream gives an empty body, never null.
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    protected void abort() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public long getCostTime() {
        // Stays 0 until the session ends; for example, a start of 1000 and an end of 1350 give
        // 350.
        return endTime == 0 ? 0 : endTime - startTime;
    }

    @Override
    public long getElapsedTime() {
        // Unlike getCostTime, counts up to now, so it keeps growing after the session ends.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    @Override
    public long getTimeout() {
        return request.getTimeout();
    }
}
