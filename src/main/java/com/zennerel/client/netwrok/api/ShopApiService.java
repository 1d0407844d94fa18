package com.zennerel.client.netwrok.api;

/**
 * 商城接口（暂无调用的接口方法）
 */
public interface ShopApiService {
}
