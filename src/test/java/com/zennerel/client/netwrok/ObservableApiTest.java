/*
 * Drives ObservableApi against a MockWebServer to check three things end to end. Arguments must
 * reach the right path as a GET query or POST form. Every kind of failure must reach the
 * subscriber as one ApiException with a readable message. Each request must carry the common
 * headers, the current user's session fields and cookies from earlier replies. The server answers
 * in enqueue order, one reply per request, so each test's enqueues must match its calls one for
 * one.
 */
package com.zennerel.client.netwrok;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.BeauticianBookTimeEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.DirectCreOrderEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.HelpCentreEntity;
import com.zennerel.client.netwrok.error.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObservableApiTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
        // Each test points RetrofitClient at this server before any call. The base ends in a slash
        // so that endpoint names append after the version segment.
        RetrofitClient.setBaseUrl(server.url("/index.php/v2.12.0/").toString());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Blocks until the call ends, asserts that no entity was emitted, and returns the first error
     * cast to ApiException. Any other error type would fail the cast.
     */
    private static ApiException errorOf(Observable<?> call) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        subscriber.assertNoValues();
        return (ApiException) subscriber.getOnErrorEvents().get(0);
    }

    /**
     * commit writes synchronously, so UserSession sees the new values on the very next request.
     */
    private static void signIn(String id, String mobile, String hash) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit()
                .putString("userId", id).putString("userMobile", mobile).putString("userMD5Password", hash).commit();
    }

    @Test
    public void callsSendTheirArgumentsAndReturnTheEntity() throws Exception {
        // Two replies are queued, in order, for the GET and POST calls below.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"times\":[\"10:00\"]}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"下单成功\"}"));

        // Only three arguments are passed, yet the URL also carries appCode and cityName, so
        // ObservableApi fills those in itself.
        BeauticianBookTimeEntity times = ObservableApi.getBeauticianBookTime("3", "b7", "2026-12-16").toBlocking().single();
        assertEquals("ok", times.msg);
        assertEquals("10:00", times.data.getAsJsonObject().getAsJsonArray("times").get(0).getAsString());
        RecordedRequest get = server.takeRequest();
        HttpUrl url = get.getRequestUrl();
        assertEquals("GET", get.getMethod());
        assertEquals("/index.php/v2.12.0/getBeauticianBookTime", url.encodedPath());
        assertEquals("QYJLF001", url.queryParameter("appCode"));
        // Compared against ObservableApi's own cityName field rather than a literal.
        assertEquals(ObservableApi.cityName, url.queryParameter("cityName"));
        assertEquals("b7", url.queryParameter("beauticianId"));
        assertEquals("2026-12-16", url.queryParameter("time"));

        // This call has ten arguments; appCode and cityName again come from ObservableApi.
        DirectCreOrderEntity order = ObservableApi.createDirectOrder("d1", "c2", "10:00", 1, 0, "广州路1号", "", "", "w", "09:00")
                .toBlocking().single();
        assertEquals("下单成功", order.msg);
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/index.php/v2.12.0/createDirectOrder", post.getRequestUrl().encodedPath());
        String form = post.getBody().readUtf8();
        // The body is URL-encoded UTF-8, so the Chinese address appears percent-encoded, and
        // cityName is checked by its encoded form.
        assertTrue(form, form.contains("dataNo=d1") && form.contains("cityName=%E6%B8%85%E8%BF%9C")
                && form.contains("address=%E5%B9%BF%E5%B7%9E%E8%B7%AF1%E5%8F%B7"));
    }

    @Test
    public void everyFailureReachesTheSubscriberAsOneReadableError() throws IOException {
        // Five replies for the five failing calls: HTTP 500, non-JSON text, an empty body, a
        // refusal with a message and a refusal without one. The sixth call fails after shutdown.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"请先登录\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":402}"));

        ApiException http = errorOf(ObservableApi.getHelpCentre());
        assertEquals(ApiException.TYPE_HTTP, http.type);
        assertEquals(500, http.code);
        assertEquals("服务器错误（500），请稍后重试", http.getMessage());
        // The array values serve only as assertion labels. The HTML reply and the empty reply both
        // end as TYPE_PARSE with the same text.
        for (String reply : new String[]{"not json", "empty"}) {
            ApiException unreadable = errorOf(ObservableApi.getHelpCentre());
            assertEquals(reply, ApiException.TYPE_PARSE, unreadable.type);
            assertEquals("数据解析失败，请稍后重试", unreadable.getMessage());
        }
        ApiException refused = errorOf(ObservableApi.getHelpCentre());
        assertEquals(ApiException.TYPE_SERVER, refused.type);
        assertEquals(401, refused.code);
        assertEquals("请先登录", refused.getMessage());
        // {"code":402} has no msg, so the message falls back to the default built from the code.
        assertEquals("请求失败（402）", errorOf(ObservableApi.getHelpCentre()).getMessage());
        // Shutting the server down mid-test makes the next connection fail with an IOException,
        // which becomes TYPE_NETWORK. tearDown shuts the server down again.
        server.shutdown();
        ApiException network = errorOf(ObservableApi.getHelpCentre());
        assertEquals(ApiException.TYPE_NETWORK, network.type);
        assertEquals("网络连接失败，请检查网络后重试", network.getMessage());
    }

    @Test
    public void requestsCarryHeadersUserAndCookiesAndFollowAUserChange() throws Exception {
        // Marking the application debuggable enables the formatted reply logging that the end of
        // this test checks.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        signIn("u1", "13800000001", "md5-one");
        String ok = "{\"code\":200,\"msg\":\"ok\"}";
        // The first reply sets a session cookie. It must be absent from the first request and sent
        // back on the second.
        server.enqueue(new MockResponse().setBody(ok).addHeader("Set-Cookie", "session=abc; Path=/"));
        server.enqueue(new MockResponse().setBody(ok));
        server.enqueue(new MockResponse().setBody(ok));

        HelpCentreEntity first = ObservableApi.getHelpCentre().toBlocking().single();
        assertEquals("ok", first.msg);
        ObservableApi.getHelpCentre().toBlocking().single();
        // The stored user changes between calls and must show in the third request without
        // rebuilding the client.
        signIn("u2", "13800000002", "md5-two");
        ObservableApi.getHelpCentre().toBlocking().single();

        RecordedRequest request = server.takeRequest();
        // The common URL parameter is lowercase appcode, separate from the camel-case appCode that
        // getHelpCentre also sends.
        assertEquals("QYJLF001", request.getRequestUrl().queryParameter("appcode"));
        assertEquals("android", request.getHeader("PHONETYPE"));
        assertEquals("QYJLF001", request.getHeader("APPCODE"));
        assertEquals("2.12.0.1", request.getHeader("APPVERSION"));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels + "*"
                + RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, request.getHeader("RATIO"));
        // Only a non-empty value is checked, because the network label depends on the test
        // environment.
        assertTrue(request.getHeader("NETWORKSTATUS").length() > 0);
        assertEquals("u1", request.getHeader("userId"));
        assertEquals("13800000001", request.getHeader("userMobile"));
        assertEquals("md5-one", request.getHeader("userMD5Password"));
        // No Cookie header is sent before any reply has set one.
        assertEquals(null, request.getHeader("Cookie"));

        RecordedRequest again = server.takeRequest();
        assertEquals("u1", again.getHeader("userId"));
        assertEquals("session=abc", again.getHeader("Cookie"));

        // The headers come from the latest stored values, so the second user's id and password
        // hash appear here.
        RecordedRequest changed = server.takeRequest();
        assertEquals("u2", changed.getHeader("userId"));
        assertEquals("md5-two", changed.getHeader("userMD5Password"));

        boolean formatted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // LogFormatter's four-space indentation writes "msg": "ok" with a space after the
            // colon, which the compact reply body lacks, so a match proves the reply was
            // formatted.
            formatted |= item.msg.contains("\"msg\": \"ok\"");
        }
        assertTrue("the debuggable app logs the reply formatted", formatted);
    }
}
