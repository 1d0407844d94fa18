/*
 * A Robolectric test that builds a WeChat pay response intent through the SDK's own sender and
 * launches WXPayEntryActivity with it. It checks that each result reaches a PayHelper.PayListener
 * registered through WxPayRespReceiver, and that nothing arrives after the listener is
 * unregistered. The main looper is idled after each launch so queued work has run before the
 * checks.
 */
package com.zennerel.client.wx;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennerel.android.qy.wxapi.WXPayEntryActivity;
import com.zennerel.baselib.utils.pay.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxPayEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the pay entry the way WeChat does, through the SDK's own classes. */
    private Intent wechatResult(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        // The response fields and the SDK's message token share one bundle, which
        // MMessageActV2.send puts into the launch intent.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.launchMode = 1;
        MMessageActV2.send(app, args);
        // Robolectric records the started activity instead of running it, so the intent is popped
        // here and passed to buildActivity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payResultsReachTheRegisteredListener() {
        // Results are recorded as strings in the order they arrive, so one assertion checks both
        // their kind and their order.
        final List<String> heard = new ArrayList<>();
        WxPayRespReceiver receiver = WxPayRespReceiver.register(app, new PayHelper.PayListener() {
            @Override
            public void onPaySuccess() {
                heard.add("success");
            }

            @Override
            public void onPayCancel() {
                heard.add("cancel");
            }

            @Override
            public void onPayFail(int errCode, String msg) {
                heard.add("fail " + errCode + " " + msg);
            }
        });

        // errCode 0 is reported as success.
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechatResult(0, null)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry activity finishes itself after handling a result.
        assertTrue(entry.get().isFinishing());
        // newIntent reuses the same activity, and errCode -2 is reported as cancel.
        entry.newIntent(wechatResult(-2, null));
        shadowOf(Looper.getMainLooper()).idle();
        // errCode -1 reaches onPayFail with the code and errStr unchanged.
        entry.newIntent(wechatResult(-1, "签名错误"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success, cancel, fail -1 签名错误]", heard.toString());

        WxPayRespReceiver.unregister(app, receiver);
        // A new entry after unregistering must leave the count at 3, so the listener is no longer
        // reached.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatResult(0, null)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.size());
    }
}
