/*
 * Robolectric test that a LoginListener registered through LoginResultReceiver hears login success
 * and then logout, each with the extras that were sent. It also checks that the manifest declares
 * LoginStateReceiver for the loginException action.
 */
package com.zennerel.client.netwrok;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zennerel.client.netwrok.listener.LoginListener;
import com.zennerel.client.netwrok.receiver.LoginResultReceiver;
import com.zennerel.client.netwrok.receiver.LoginStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginResultReceiverTest {

    @Test
    public void listenerHearsLoginSuccessAndLogoutAndTheManifestRegistersLoginState() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        LoginResultReceiver.register(context, new LoginListener() {
            @Override
            public void onLoginSuccess(Intent intent) {
                heard.add("login " + intent.getStringExtra("userId"));
            }

            @Override
            public void onLogout(Intent intent) {
                heard.add("logout " + intent.getStringExtra("userId"));
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("userId", "42");
        // Both events carry the same bundle, so userId 42 appears in each recorded entry.
        LoginResultReceiver.sendLoginSuccess(context, bundle);
        // Idling the main looper delivers the queued broadcast before the next one is sent, so the
        // order recorded in heard is deterministic.
        shadowOf(Looper.getMainLooper()).idle();
        LoginResultReceiver.sendLogout(context, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login 42, logout 42]", heard.toString());

        // setPackage limits the query to this application's receivers, and the first match must be
        // LoginStateReceiver.
        Intent exception = new Intent("com.zennerel.android.qy.action.loginException").setPackage(context.getPackageName());
        assertEquals(LoginStateReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(exception, 0).get(0).activityInfo.name);
    }
}
