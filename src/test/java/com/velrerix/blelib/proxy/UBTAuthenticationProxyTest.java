/*
 * Checks the two authentication forms UBTAuthenticationProxy builds from the stored login token:
 * OkHttp headers for the backend and a query string for H5 pages. setUp initialises the base
 * library and stores a URL-encoded token, so the tests can tell whether each form decodes it.
 */
package com.velrerix.blelib.proxy;

import android.app.Application;

import com.alderen.baselib.ConfigureBaseLib;
import com.alderen.baselib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UBTAuthenticationProxyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigureBaseLib.getInstance().init(app, false);
        // Stored encoded on purpose: the header test expects "tok+en x", while the query test
        // expects the token exactly as stored.
        SPUtils.getInstance().put("sp_login_token", "tok%2Ben%20x");
    }

    /** The backend headers carry the decoded login token and a signature over device id, nonce and time. */
    @Test
    public void okHeadersAreSigned() throws Exception {
        Headers headers = UBTAuthenticationProxy.getOkHeaders(app);

        assertEquals("YOUR_APP_ID", headers.get("X-UBT-AppId"));
        assertEquals("60201", headers.get("product"));
        assertEquals("tok+en x", headers.get("authorization"));
        String deviceId = headers.get("X-UBT-DeviceId");
        assertTrue(deviceId.startsWith("a"));
        String[] sign = headers.get("X-UBT-Sign").split(" ");
        long now = System.currentTimeMillis() / 1000;
        // The signed time is in seconds and must lie within 5 s of the test's own clock.
        assertTrue(Math.abs(now - Long.parseLong(sign[1])) < 5);
        // sign[2] is a 10-character nonce.
        assertEquals(10, sign[2].length());
        // The signature covers device id, nonce, time and then the app key, in that order.
        assertEquals(md5(deviceId + sign[2] + sign[1] + "YOUR_APP_KEY"), sign[0]);
    }

    /** The H5 query string carries the stored token as it is. */
    @Test
    public void urlAuthenticationKeepsRawToken() {
        String query = UBTAuthenticationProxy.getURLAuthentication(app);

        assertTrue(query, query.matches("appId=YOUR_APP_ID&product=60201&deviceId=a.+&authorization=tok%2Ben%20x"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // BigInteger(1, d) reads the digest as positive, and %032x pads leading zeros, so the hex
        // always has 32 characters.
        return String.format("%032x", new BigInteger(1, d));
    }
}
