/*
 * Carries login state changes between app components through broadcasts. register builds a
 * receiver around a LoginListener and listens for four login actions. The send methods broadcast
 * one of those actions with an optional bundle. onReceive forwards login-success and logout
 * intents, extras included, to the listener.
 */
package com.zennerel.client.netwrok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zennerel.client.netwrok.listener.LoginListener;

public class LoginResultReceiver extends BroadcastReceiver {

    private LoginListener listener;

    public LoginResultReceiver(LoginListener listener) {this.listener = listener;}

    /**
     * The caller must keep the returned receiver and unregister it from the same context when
     * done; otherwise the context keeps holding the receiver and its listener.
     */
    public static BroadcastReceiver register(Context context, LoginListener listener){
        LoginResultReceiver receiver = new LoginResultReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zennerel.android.qy.action.loginSuccess");
        filter.addAction("com.zennerel.android.qy.action.loginCancel");
        filter.addAction("com.zennerel.android.qy.action.loginFailure");
        filter.addAction("com.zennerel.android.qy.action.logout");
        context.registerReceiver(receiver,filter);

        return receiver;
    }

    public static void sendLoginBroadcast(Context context,String action,Bundle bundle){
        Intent intent = new Intent();
        intent.setAction(action);
        // A null bundle sends the bare action with no extras.
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }
    //注销
    public static void sendLogout(Context context, Bundle bundle){
        sendLoginBroadcast(context,"com.zennerel.android.qy.action.logout",bundle);
    }
    //登陆成功
    public static void sendLoginSuccess(Context context, Bundle bundle){
        sendLoginBroadcast(context,"com.zennerel.android.qy.action.loginSuccess",bundle);
    }

    /**
     * Because register passes no handler, delivery happens on the main thread, so listener work
     * should stay short; with a null listener, matching intents are dropped silently.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent==null) return;

        if("com.zennerel.android.qy.action.loginSuccess".equals(intent.getAction())){
            //登陆成功回调
            if(listener!=null) {
                listener.onLoginSuccess(intent);
            }
        }else if("com.zennerel.android.qy.action.loginCancel".equals(intent.getAction())){
            //登陆取消
        }else if("com.zennerel.android.qy.action.loginFailure".equals(intent.getAction())){
            //登陆失败
        }else if("com.zennerel.android.qy.action.logout".equals(intent.getAction())){
            //注销
            if(listener!=null) {
                listener.onLogout(intent);
            }
        }

    }
}
