/*
 * Retrofit converter factory that parses every response body into the requested type with one
 * shared Gson instance. When the result is a BaseEntity whose code is not SUCCESS_CODE, it throws
 * an ApiException of TYPE_SERVER that carries the server's code and message. The factory answers
 * for every type, and a type that is not a BaseEntity is returned without the code check.
 */
package com.zennerel.client.netwrok.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennerel.client.bean.BaseEntity;
import com.zennerel.client.netwrok.error.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 Gson 读取返回数据；状态码不是 BaseEntity.SUCCESS_CODE 的返回以服务器的消息失败
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    // Gson reads the stream directly. Text that is not JSON, such as an HTML page,
                    // throws a JsonParseException subtype, which ErrorResumeFunction later maps to
                    // TYPE_PARSE.
                    Object result = gson.fromJson(body.charStream(), type);
                    if (result == null) {
                        // An empty body makes Gson return null rather than throw. Throwing here
                        // gives an empty reply the same parse error as unreadable text, as the
                        // test checks.
                        throw new JsonParseException("empty reply");
                    }
                    // A reply without a code field leaves code at 0, so it fails here. msg may
                    // then be null, and ErrorResumeFunction substitutes a default built from the
                    // code.
                    if (result instanceof BaseEntity && ((BaseEntity) result).code != BaseEntity.SUCCESS_CODE) {
                        BaseEntity entity = (BaseEntity) result;
                        throw new ApiException(ApiException.TYPE_SERVER, entity.code, entity.msg, null);
                    }
                    return result;
                } finally {
                    // Closes the body both after a successful parse and when any exception is
                    // thrown above.
                    body.close();
                }
            }
        };
    }
}
