/*
 * Collects common headers and URL parameters through chained add calls, then builds an OkHttp
 * interceptor that applies them to every outgoing request. The interceptor reads the same maps at
 * request time, so entries added after build still apply. Each value is the fixed string given
 * when it was added.
 */
package com.zennerel.client.netwrok.interceptor.header;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求加上公共请求头和公共 URL 参数
 */
public class HeaderBuilder {

    /**
     * LinkedHashMap keeps insertion order, and adding a name again replaces its earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public HeaderBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HeaderBuilder addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Interceptor build() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // setQueryParameter replaces any same-named parameter already in the URL, so a
                    // common parameter overrides a per-call one with identical spelling. Names are
                    // case sensitive, so appcode and appCode stay separate.
                    url.setQueryParameter(param.getKey(), param.getValue());
                }
                Request.Builder builder = request.newBuilder().url(url.build());
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces an existing value of the same name instead of adding a
                    // second one.
                    builder.header(header.getKey(), header.getValue());
                }
                return chain.proceed(builder.build());
            }
        };
    }
}
