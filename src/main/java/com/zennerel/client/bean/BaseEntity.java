/*
 * Response envelope that every entity extends. JsonConverterFactory rejects any reply whose code
 * is not SUCCESS_CODE.
 */
package com.zennerel.client.bean;

import com.google.gson.JsonElement;

/**
 * 服务器每个返回都带的内容：状态码、消息和原样的数据
 */
public class BaseEntity {

    /** 服务器表示成功的状态码 */
    public static final int SUCCESS_CODE = 200;

    public int code;
    public String msg;
    public JsonElement data;
}
