/*
 * Tracks one activity for the whole process, through a single instance that the Application
 * registers for lifecycle callbacks. onActivityResumed stores the activity that was resumed, and
 * onActivityDestroyed clears it. Every other callback does nothing. getCurrentActivity returns
 * null until the first resume and after the held activity is destroyed.
 */
package com.zennerel.baselib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前处于前台的 Activity，由 Application 启动时注册
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final AppActivityManager INSTANCE = new AppActivityManager();
    /**
     * Holds a strong reference until that same activity is destroyed or another one resumes.
     */
    private Activity currentActivity;

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Comparing first means that when an older activity is destroyed after a newer one has
        // resumed, the newer one stays current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
