/*
 * OkHttp interceptor that copies each request, sets its Authorization and X-UBT-DeviceId headers
 * from a pluggable AuthInfoSource, and passes the copy down the chain. A null value from the
 * source leaves that header as it was on the original request.
 */
package com.calrorex.okhttp.interceptor.sign;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Add Authorization header and/or X-UBT-DeviceId header to HTTP requests.
 */
public class AuthorizationInterceptor implements Interceptor {

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String DEVICE_ID_HEADER = "X-UBT-DeviceId";

    private final AuthInfoSource infoSource;

    /**
     * @param infoSource Auth Info source
     */
    public AuthorizationInterceptor(AuthInfoSource infoSource) {
        // Fails fast at construction, so intercept never has to check the source for null.
        if (infoSource == null) {
            throw new IllegalArgumentException("Argument infoSource is null.");
        }

        this.infoSource = infoSource;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The source is queried twice per header, once to test and once to set, so it needs to
        // return the same value for the same request.
        if (infoSource.getAuthorization(request) != null) {
            // header() replaces any existing value with this name rather than adding a second one.
            builder.header(AUTHORIZATION_HEADER, infoSource.getAuthorization(request));
        }
        if (infoSource.getDeviceId(request) != null) {
            builder.header(DEVICE_ID_HEADER, infoSource.getDeviceId(request));
        }
        return chain.proceed(builder.build());
    }

    public interface AuthInfoSource {
        String getAuthorization(Request request);
        String getDeviceId(Request request);
    }

}
