/*
 * Reads the signed-in user's fields from the private user_session preferences on every call, with
 * no caching. A value written by a later login is therefore seen by the very next read, and a
 * missing key yields an empty string.
 */
package com.zennerel.client.mvp.ui.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennerel.client.app.MddApp;

/**
 * 当前登录用户，登录页写入 SharedPreferences "user_session"；未登录时各项为空字符串
 */
public class UserSession {

    private static String get(String key) {
        // Requires MddApp.onCreate to have run first, because getInstance is null before then.
        SharedPreferences preferences = MddApp.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getUserMobile() {
        return get("userMobile");
    }

    public static String getUserMD5Password() {
        return get("userMD5Password");
    }
}
