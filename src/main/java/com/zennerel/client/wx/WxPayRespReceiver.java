/*
 * Carries WeChat pay results from the response activity to a PayHelper.PayListener over
 * LocalBroadcastManager. sendWxResp packs errCode and errStr into an intent with a fixed action.
 * register builds a receiver around the listener and subscribes it to that action, and onReceive
 * reads the extras back and routes them to success, cancel or failure. The action string must
 * match in all three places for delivery. Callers keep the returned receiver and pass it to
 * unregister when done, or LocalBroadcastManager keeps holding it and its listener.
 */
package com.zennerel.client.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zennerel.baselib.utils.pay.PayHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxPayRespReceiver extends BroadcastReceiver {
    
    private PayHelper.PayListener listener;
    
    /**
     * With no listener, onReceive still parses the intent but reports nothing.
     */
    public WxPayRespReceiver() {
    }
    
    public WxPayRespReceiver(PayHelper.PayListener listener) {
        this.listener = listener;
    }
    
    /**
     * 发送微信支付响应信息
     */
    public static void sendWxResp(Context context, BaseResp baseResp) {
        Intent intent = new Intent("com.zennerel.android.qy.action.wxResp");
        intent.putExtra("respCode", baseResp.errCode);
        intent.putExtra("respStr", baseResp.errStr);
        // Only receivers registered at the moment of sending get this; LocalBroadcastManager
        // delivers it later on the main thread.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    /**
     * 注册广播接收器,需要在使用的时候进行注销
     */
    public static WxPayRespReceiver register(Context context, PayHelper.PayListener listener) {
        WxPayRespReceiver receiver = new WxPayRespReceiver(listener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennerel.android.qy.action.wxResp");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        return receiver;
    }
    
    public static void unregister(Context context, BroadcastReceiver receiver) {
        // A null context or receiver is skipped without error.
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.zennerel.android.qy.action.wxResp".equals(intent.getAction())) {
            // A missing code counts as a failed send, so it is reported as a failure.
            int code = intent.getIntExtra("respCode", BaseResp.ErrCode.ERR_SENT_FAILED);
            // str is null when the extra is absent and is passed to onPayFail unchanged.
            String str = intent.getStringExtra("respStr");
            // Example: code ERR_USER_CANCEL calls onPayCancel; ERR_SENT_FAILED, including the
            // default for a missing extra, falls to onPayFail(code, str).
            if (code == BaseResp.ErrCode.ERR_OK) {
                //successful
                if (listener != null) {
                    listener.onPaySuccess();
                }
            } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //user cancel
                if (listener != null) {
                    listener.onPayCancel();
                }
            } else {
                //failed
                if (listener != null) {
                    listener.onPayFail(code, str);
                }
            }
        }
    }
}
