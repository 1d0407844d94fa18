/*
 * Unchecked error carrying one of the TYPE_* categories and a numeric code. code is 0 when no HTTP
 * or server status applies.
 */
package com.zennerel.client.netwrok.error;

/**
 * 请求失败时交给订阅者的唯一错误，message 可直接展示给用户
 */
public class ApiException extends RuntimeException {

    /** 网络连接失败 */
    public static final int TYPE_NETWORK = 1;
    /** HTTP 错误状态，code 为 HTTP 状态码 */
    public static final int TYPE_HTTP = 2;
    /** 返回数据无法解析 */
    public static final int TYPE_PARSE = 3;
    /** 服务器返回失败，code 为服务器的状态码 */
    public static final int TYPE_SERVER = 4;
    /**
     * Used for any failure that matches none of the other categories.
     */
    public static final int TYPE_UNKNOWN = 5;

    public final int type;
    /**
     * Holds an HTTP status for TYPE_HTTP, the server's status for TYPE_SERVER, and 0 otherwise.
     */
    public final int code;

    public ApiException(int type, int code, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }
}
