/*
 * Broadcast receiver that returns at once on a null intent and otherwise checks whether the action
 * is the login-exception action.
 */
package com.zennerel.client.netwrok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null) return;

        if("com.zennerel.android.qy.action.loginException".equals(intent.getAction())){
        }
    }
}
