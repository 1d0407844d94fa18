/*
 * Checks or obtains permission to install packages. Below Android O, or when the permission is
 * already held, it answers synchronously. Otherwise it registers a one-shot lifecycle listener on
 * the Application and opens the system settings screen for this package. The listener reports the
 * outcome when the same activity instance next resumes, then removes itself.
 */
package com.zennerel.baselib.utils.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 安装未知来源应用的权限（Android 8.0 起需要用户在设置页手动允许）
 */
public class InstallPermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * 已有权限时直接回调 onGranted；否则打开本应用的“安装未知应用”设置页，
     * 用户返回 activity 时按其选择回调 onGranted 或 onDenied
     */
    public static void requestInstallPermission(final Activity activity, final Callback callback) {
        // On this path the callback runs before the method returns, and no listener is registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            callback.onGranted();
            return;
        }
        final Application application = activity.getApplication();
        // The listener is registered before startActivity so that the resume on return cannot be
        // missed. It compares by identity, so only this exact activity instance matters.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                // The listener unregisters before the callback runs, so the callback fires at most
                // once even if the activity resumes again later.
                application.unregisterActivityLifecycleCallbacks(this);
                if (activity.getPackageManager().canRequestPackageInstalls()) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // If the activity is destroyed before it resumes, for example when it is recreated
                // on a configuration change, the listener is removed and neither onGranted nor
                // onDenied is ever called.
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
