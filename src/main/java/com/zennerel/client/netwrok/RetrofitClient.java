/*
 * Builds and caches the Retrofit services for the two API interfaces. Both getters first call
 * resetIfUserChanged, which drops both cached services when the session user ID differs from the
 * one last seen. Any missing service is then built lazily through createService, buildRetrofit and
 * buildOkHttpClient. Rebuilding matters because the user headers are read from UserSession when
 * the client is built, so a cached service would keep sending the old user's values. setBaseUrl
 * clears the cache the same way, so the next getter uses the new address.
 */
package com.zennerel.client.netwrok;

import android.os.Build;

import com.zennerel.baselib.utils.LogFormatter;
import com.zennerel.baselib.utils.netstate.NetworkUtils;
import com.zennerel.client.app.MddApp;
import com.zennerel.client.util.DebugUtils;
import com.zennerel.client.mvp.ui.session.UserSession;
import com.zennerel.client.netwrok.converter.JsonConverterFactory;
import com.zennerel.client.netwrok.interceptor.header.HeaderBuilder;
import com.zennerel.client.netwrok.api.ApiService;
import com.zennerel.client.netwrok.api.ShopApiService;
import com.orhanobut.logger.Logger;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {

    public static final String TAG = RetrofitClient.class.getSimpleName();
    private static ApiService apiService;
    private static ShopApiService shopApiService;
    /**
     * Created once and shared by every Retrofit instance built here.
     */
    private static final CallAdapter.Factory rxAdapterFactory = RxJavaCallAdapterFactory.create();
    /**
     * Starts empty, so the first getter compares the current user ID against an empty string.
     */
    private static String lastUserId = "";
    private static String baseUrl = "https://api.example/index.php/v2.12.0/";

    /**
     * Points the app at another shop server (e.g. one on this machine); the next call builds
     * services for it.
     */
    public static void setBaseUrl(String url) {
        // Only the fields change here; services already handed out keep their old base URL.
        baseUrl = url;
        apiService = null;
        shopApiService = null;
    }

    public static ApiService getApiService() {
        resetIfUserChanged();
        if (apiService == null) {
            apiService = createService(ApiService.class);
        }
        return apiService;
    }

    public static ShopApiService getShopApiService() {
        resetIfUserChanged();
        if (shopApiService == null) {
            shopApiService = createService(ShopApiService.class);
        }
        return shopApiService;
    }

    /**
     * Runs on every getter call; after the check the current ID is stored, so the next call
     * compares against it.
     */
    public static void resetIfUserChanged() {
        if (lastUserId != null && !lastUserId.equals(UserSession.getUserId())) {
            shopApiService = null;
            apiService = null;
        }
        lastUserId = UserSession.getUserId();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return buildRetrofit(baseUrl).create(serviceClass);
    }

    private static Retrofit buildRetrofit(String url) {

        // Each service gets its own client, with a 25-second connect timeout and a 30-second read
        // timeout.
        OkHttpClient okHttpClient = buildOkHttpClient()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(rxAdapterFactory)
                .build();
    }

    private static OkHttpClient.Builder buildOkHttpClient() {
        // A new CookieManager for each client means cookies are not shared between ApiService and
        // ShopApiService, and they are lost whenever a service is rebuilt.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //设置Cookie策略，保存cookie
        CookieManager cookieManager = new CookieManager();//JavaNet初始化Cookie管理器
        builder.cookieJar(new JavaNetCookieJar(cookieManager));//通过桥接器来桥接同OkHttp强耦合的Cookie管理器

        //设置拦截器
        builder.addInterceptor(buildLoggingInterceptor());

        // Every value passed here is evaluated once, now, so the three user values reflect the
        // session at build time; this is why resetIfUserChanged forces a rebuild.
        builder.addNetworkInterceptor(new HeaderBuilder().addHeader("PHONETYPE", "android")
                .addHeader("PHONENAME", Build.BRAND)
                .addHeader("SYSTEMVERSION", Build.VERSION.RELEASE)
                    .addHeader("NETWORKSTATUS", escapeUnicode(NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(MddApp.getInstance().getApplicationContext()))))
                .addHeader("RATIO", MddApp.getInstance().getDeviceRatio())
                .addHeader("APPVERSION", "2.12.0.1")
                .addParam("appcode", "QYJLF001")
                .addHeader("PHONETYPE", "android")
                .addHeader("userId", UserSession.getUserId())
                .addHeader("userMobile", UserSession.getUserMobile())
                .addHeader("userMD5Password", UserSession.getUserMD5Password())
                .addHeader("APPCODE", "QYJLF001")
                .build());

        return builder;
    }

    private static HttpLoggingInterceptor buildLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Level BODY passes full headers and bodies to this callback, but they are printed
                // only in a debuggable build.
                if (DebugUtils.isDebuggable(MddApp.getInstance())) {
                    Logger.t("返回的数据").e(LogFormatter.format(message));
                }
            }
        });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }


    private static String escapeUnicode(String input) {
        StringBuffer b = new StringBuffer();
        int len = input.length();
        for(int i=0;i<len;i++){
            char c = input.charAt(i);
            if (c>31 && c<127){ //可打印 ascii 码
                b.append(c);
            }else{
                b.append(String.format("\\u%04x",(int)c));
            }
        }
        String s = b.toString();
        return s;
    }

}
