/*
 * Tests HttpSignInterceptor against the stub host. serve() routes a timestamp endpoint and an echo
 * endpoint that returns the three signing headers joined by "|", and call() splits that reply back
 * apart. The interceptor is expected to fetch the server time once and reuse it, to fall back to
 * the local clock when the reply is not JSON, and to refuse a request whose own device id header
 * differs from its provider's.
 */
package com.calrorex.okhttp.interceptor.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alderen.stubhost.StubHost;
import com.alderen.stubhost.StubHostRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpSignInterceptorTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /**
     * The timestamp is served from the apis host and the echo from the api host, so the two routes
     * don't clash.
     */
    private static final String TIMESTAMP_PATH = "/v1/client-auth-service/api/timestamp";
    private static final String ECHO_URL = "https://api.vendor.example/echo";

    /** Serves a fixed server time and echoes the signing headers of each request it gets. */
    private static AtomicInteger serve(String timestampJson) {
        AtomicInteger timeRequests = new AtomicInteger();
        StubHost.route("apis.vendor.example", TIMESTAMP_PATH, exchange -> {
            timeRequests.incrementAndGet();
            StubHost.json(exchange, 200, timestampJson);
        });
        // A header that is absent shows up as "null" in the joined string.
        StubHost.route("api.vendor.example", "/echo", exchange -> StubHost.reply(exchange, 200, "text/plain",
                exchange.getRequestHeaders().getFirst("X-UBT-AppId") + "|"
                        + exchange.getRequestHeaders().getFirst("X-UBT-DeviceId") + "|"
                        + exchange.getRequestHeaders().getFirst("X-UBT-Sign")));
        return timeRequests;
    }

    private static OkHttpClient client() {
        // The device id provider ignores the request and always gives "device-9".
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpSignInterceptor("app-1", "key-1", request -> "device-9"))
                .build();
    }

    private static String[] call(OkHttpClient client, Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            // The "|" is escaped because split takes a regular expression.
            return response.body().string().split("\\|");
        }
    }

    @Test
    public void signsWithTheServerTimeFetchedOnce() throws Exception {
        AtomicInteger timeRequests = serve("{\"timestamp\":1500000000}");
        OkHttpClient client = client();

        String[] first = call(client, new Request.Builder().url(ECHO_URL).build());
        call(client, new Request.Builder().url(ECHO_URL).build());

        assertEquals("app-1", first[0]);
        assertEquals("device-9", first[1]);
        // Four space-separated fields: the second is the server time, the third an 8-character
        // value, and the last "v2".
        String[] sign = first[2].split(" ");
        assertEquals(4, sign.length);
        assertEquals("1500000000", sign[1]);
        assertEquals(8, sign[2].length());
        assertEquals("v2", sign[3]);
        // Signer, given the same key, device id, time and the third field, must rebuild the whole
        // header.
        assertEquals(new Signer("key-1").sign("device-9", 1500000000L, sign[2]), first[2]);
        // Two calls but one timestamp request, so the time is fetched once per client and reused.
        assertEquals(1, timeRequests.get());
    }

    @Test
    public void fallsBackToTheLocalClockWhenTheTimeCantBeRead() throws Exception {
        // A timestamp reply that is not JSON sends the interceptor to the local clock.
        serve("not json");
        long before = System.currentTimeMillis() / 1000;

        String[] echoed = call(client(), new Request.Builder().url(ECHO_URL).build());

        long signedAt = Long.parseLong(echoed[2].split(" ")[1]);
        // Taking both bounds in seconds, just before and just after the call, means the signed
        // time must fall between them.
        assertTrue(signedAt >= before && signedAt <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void refusesARequestCarryingAnotherDeviceId() throws Exception {
        serve("{\"timestamp\":1500000000}");
        try {
            // The request carries device-1, while the provider gives device-9.
            call(client(), new Request.Builder().url(ECHO_URL).header("X-UBT-DeviceId", "device-1").build());
            fail("a foreign device id was signed");
        } catch (IllegalStateException expected) {
            // The message names the header that conflicted.
            assertTrue(expected.getMessage().contains("X-UBT-DeviceId"));
        }
    }
}
