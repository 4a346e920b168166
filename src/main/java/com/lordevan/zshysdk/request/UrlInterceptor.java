package com.lordevan.zshysdk.request;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the base named by a request's "baseUrl" header (a key of Url.getUrls(), or a full URL) on the
 * request and drops the header. When the JVM system property BASE_URL_PROPERTY is set, it is the
 * base instead, so that runs and tests reach a server on this machine.
 */
public class UrlInterceptor implements Interceptor {

    public static final String BASE_URL_PROPERTY = "zshysdk.baseUrl";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = request.header("baseUrl");
        // Requests without the header pass through unchanged.
        if (header == null) {
            return chain.proceed(request);
        }
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            // A header that is not a key of Url.getUrls() is used as the URL itself.
            base = Url.getUrls().containsKey(header) ? Url.getUrls().get(header) : header;
        }
        HttpUrl baseUrl = HttpUrl.parse(base);
        Request.Builder builder = request.newBuilder().removeHeader("baseUrl");
        // A base that does not parse leaves the URL as it is, but the header is still removed.
        if (baseUrl != null) {
            // Only the scheme, host and port change. The request's path and query stay, and any
            // path in the base is ignored.
            builder.url(request.url().newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build());
        }
        return chain.proceed(builder.build());
    }
}
