/*
 * Robolectric test that the manifest starts MddApp, that getInstance returns that same object, and
 * that getDeviceRatio matches the display metrics. It also checks that AppActivityManager follows
 * the front activity as activities resume and are destroyed.
 */
package com.zennerel.client.app;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;

import com.zennerel.baselib.manager.AppActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MddAppTest {

    @Test
    public void startsFromTheManifestAndTracksTheFrontActivity() {
        MddApp app = (MddApp) RuntimeEnvironment.getApplication();
        assertSame(app, MddApp.getInstance());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, app.getDeviceRatio());

        // setup drives the activity through create, start and resume, so it becomes current.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), AppActivityManager.getInstance().getCurrentActivity());
        // Resuming a second activity replaces the first as current.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), AppActivityManager.getInstance().getCurrentActivity());
        // After the current activity is destroyed the result is null, even though the first
        // activity is still alive. The manager does not fall back to an earlier activity.
        second.pause().stop().destroy();
        assertNull(AppActivityManager.getInstance().getCurrentActivity());
    }
}
