/*
 * Application entry point that publishes itself in a static field and installs the Logger Android
 * adapter. It also registers AppActivityManager, so the foreground activity is tracked from the
 * first activity onward.
 */
package com.zennerel.client.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zennerel.baselib.manager.AppActivityManager;

public class MddApp extends Application {

    private static MddApp instance;

    public static MddApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so UserSession and anything else that
        // uses it must not be called before onCreate.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
    }

    /**
     * @return 屏幕分辨率，如 "1080*1920"
     */
    public String getDeviceRatio() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The values come from the current display metrics, so width and height follow the
        // orientation the device is in at the time of the call.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
