/*
 * Pretty-prints messages that parse as a JSON object or array, with four-space indentation, and
 * returns any other message unchanged.
 */
package com.zennerel.baselib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志格式化：JSON 消息缩进输出，其他消息原样返回
 */
public class LogFormatter {

    public static String format(String message) {
        if (message == null) {
            return "";
        }
        // The trimmed copy is used only for the prefix check and for parsing. Both fallbacks
        // return the original message with its whitespace intact.
        String text = message.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            //不是合法的 JSON，原样输出
        }
        return message;
    }
}
