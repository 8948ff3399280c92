/*
 * Exercises URestCall, the type that URestCallAdapterFactory lets a Retrofit interface return,
 * against a local HttpServer on a loopback port. Each test builds a fresh Retrofit client aimed at
 * that server. It then checks either the parsed body, delivered by execute or enqueue, or the
 * integer code of the URestException thrown on failure. The server handler picks its reply from
 * the request path. Client-side failures come from a closed port, a reply slower than the 200 ms
 * read timeout, or interceptors that throw.
 */
package com.calrorex.retrofit.adapter.urest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calrorex.http.rest.URestException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class URestCallTest {

    interface Api {
        @GET("/{path}")
        URestCall<Item> get(@Path("path") String path);
    }

    static class Item {
        String name;
    }

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; api(Interceptor) reads it back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body = "{\"name\":\"pig\"}";
            // /refused answers 403 with a code and a message, and /garbled answers 500 with a
            // message but no code. /slow sleeps before sending the default 200 body, and every
            // other path gets the default item.
            if (path.equals("/refused")) {
                status = 403;
                body = "{\"code\":2001,\"message\":\"no access\"}";
            } else if (path.equals("/garbled")) {
                status = 500;
                body = "{\"message\":\"no code\"}";
            } else if (path.equals("/slow")) {
                try {
                    // One second is well past the client's 200 ms read timeout, so the client
                    // gives up before this reply is written.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The encoded byte length is sent as the content length, so the body has to be encoded
            // before the headers go out.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Api api(String baseUrl, Interceptor interceptor) {
        // This short read timeout is what turns the /slow path into a timeout failure.
        OkHttpClient.Builder client = new OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(URestCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    private Api api(Interceptor interceptor) {
        return api("http://127.0.0.1:" + server.getAddress().getPort() + "/", interceptor);
    }

    /**
     * Returns the URestException code of a synchronous call, and fails the test if the call
     * succeeds. The trailing return is never reached because fail throws.
     */
    private static int failureCode(URestCall<Item> call) {
        try {
            call.execute();
        } catch (URestException e) {
            return e.getCode();
        }
        fail("the call succeeded");
        return 0;
    }

    @Test
    public void bodyArrivesBothWays() throws Exception {
        assertEquals("pig", api(null).get("item").execute().name);

        // The latch lets the test thread wait for the callback thread. onFailure also counts down
        // and records its code, so a failure shows up as a mismatched name rather than as a
        // five-second wait.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> name = new AtomicReference<>();
        api(null).get("item").enqueue(new URestCallback<Item>() {
            @Override
            public void onSuccess(URestCall<Item> call, Item item) {
                name.set(item.name);
                done.countDown();
            }

            @Override
            public void onFailure(URestCall<Item> call, URestException e) {
                name.set("failed " + e.getCode());
                done.countDown();
            }
        });
        assertEquals(true, done.await(5, TimeUnit.SECONDS));
        assertEquals("pig", name.get());
    }

    @Test
    public void serverErrorsKeepTheirCodeOrBecome1007() throws Exception {
        URestCall<Item> refused = api(null).get("refused");
        try {
            refused.execute();
            fail("the call succeeded");
        } catch (URestException e) {
            assertEquals(2001, e.getCode());
            assertEquals("no access", e.getMessage());
        }
        // Even after the exception, the raw HTTP status is still readable through response().
        assertEquals(403, refused.response().code());
        // A 500 body that has a message but no code field is expected to surface as code 1007.
        assertEquals(1007, failureCode(api(null).get("garbled")));
    }

    @Test
    public void clientSideFailuresMapToNegativeCodes() throws Exception {
        int freePort;
        // Binding a server socket and then closing it gives a port with no listener, so the
        // connection is refused, which is expected as -2.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            freePort = closed.getLocalPort();
        }
        assertEquals(-2, failureCode(api("http://127.0.0.1:" + freePort + "/", null).get("item")));
        assertEquals(-3, failureCode(api(null).get("slow")));
        // These interceptors throw before any request is sent. A SocketException whose message
        // names EACCES is expected as -1, and any other IOException as -4.
        assertEquals(-1, failureCode(api(chain -> {
            throw new SocketException("socket failed: EACCES (Permission denied)");
        }).get("item")));
        assertEquals(-4, failureCode(api(chain -> {
            throw new IOException("stream reset");
        }).get("item")));
    }
}
