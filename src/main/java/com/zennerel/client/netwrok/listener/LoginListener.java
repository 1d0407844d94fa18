/*
 * Callbacks for login success and logout, each given the Intent that carried the event.
 */
package com.zennerel.client.netwrok.listener;

import android.content.Intent;

public interface LoginListener {

    void onLoginSuccess(Intent intent);

    void onLogout(Intent intent);
}
