/*
 * Maps any Throwable to a fresh ApiException with a user-facing message and returns it as an error
 * Observable, the shape that onErrorResumeNext expects. The original throwable is kept as the
 * cause.
 */
package com.zennerel.client.netwrok.error;

import com.google.gson.JsonParseException;
import com.zennerel.baselib.utils.StringUtils;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * 把请求中的任何失败转成一个可展示的 ApiException
 */
public class ErrorResumeFunction<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        ApiException error;
        // ApiException is checked first. Otherwise, being a RuntimeException, a server refusal
        // raised in the converter would fall through to TYPE_UNKNOWN.
        if (throwable instanceof ApiException) {
            ApiException server = (ApiException) throwable;
            // Keeps the server's type and code. When the message is missing, {"code":402} reads as
            // 请求失败（402）.
            String msg = StringUtils.isEmpty(server.getMessage()) ? "请求失败（" + server.code + "）" : server.getMessage();
            error = new ApiException(server.type, server.code, msg, server);
        } else if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // The status comes from the HTTP response, so a 500 reads 服务器错误（500），请稍后重试.
            error = new ApiException(ApiException.TYPE_HTTP, code, "服务器错误（" + code + "），请稍后重试", throwable);
        } else if (throwable instanceof JsonParseException) {
            error = new ApiException(ApiException.TYPE_PARSE, 0, "数据解析失败，请稍后重试", throwable);
        } else if (throwable instanceof IOException) {
            // Any remaining IOException, such as a refused connection after the server has shut
            // down, becomes TYPE_NETWORK with code 0.
            error = new ApiException(ApiException.TYPE_NETWORK, 0, "网络连接失败，请检查网络后重试", throwable);
        } else {
            error = new ApiException(ApiException.TYPE_UNKNOWN, 0, "未知错误，请稍后重试", throwable);
        }
        return Observable.error(error);
    }
}
