/*
 * Robolectric tests that start UpdateVersionService with a URL and version, then finish its
 * request on the shadow DownloadManager by broadcasting ACTION_DOWNLOAD_COMPLETE. After that they
 * check which activity the app started next: either the package installer for the saved APK or the
 * unknown-sources settings screen. setUp resets static state that would otherwise leak between
 * tests. The helpers have to run in order: startUpdate, then completeDownload, then the checks
 * that pop started activities.
 */
package com.zennerel.client.service;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {

    private Application app;
    /**
     * The tests read requests back by index, so the first request queued in a test is id 0 and the
     * second is id 1.
     */
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // FileProvider caches its roots statically, while each test gets a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it has to be made accessible, and get(null) reads it
        // without an instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric keeps this flag from one test to the next.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    private void startUpdate(String url) {
        // The version extra appears in apkFileName, which is checked against the prefix
        // "QY_v2.13.0_" further down.
        Intent intent = new Intent(app, UpdateVersionService.class).putExtra("url", url).putExtra("version", "2.13.0");
        // Each call builds a new service instance and delivers one start command with flags 0 and
        // startId 1.
        Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
    }

    private void completeDownload(int id) {
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The download id goes in as a long, because DownloadManager defines EXTRA_DOWNLOAD_ID as
        // a long extra.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id));
        // The broadcast is only delivered once the main looper runs, so the service has reacted
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertInstallerOpened() {
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.zennerel.android.qy.FileProvider/download/" + UpdateVersionService.apkFileName,
                installer.getData().toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadsTheApkAndOpensTheInstaller() {
        // With an empty URL, no download request is queued at all.
        startUpdate("");
        assertEquals(0, downloads.getRequestCount());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        startUpdate("http://api.example/qy.apk");
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://api.example/qy.apk", request.getUri().toString());
        assertTrue(UpdateVersionService.apkFileName.startsWith("QY_v2.13.0_"));
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UpdateVersionService.apkFileName);
        // toURI().getPath() gives the absolute path in the same form as the path of the
        // destination Uri.
        assertEquals(apk.toURI().getPath(), request.getDestination().getPath());

        completeDownload(0);
        assertInstallerOpened();
    }

    @Test
    public void startedTwiceInstallsOnlyTheLatestDownloadOnce() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Intent intent = new Intent(app, UpdateVersionService.class).putExtra("url", "http://api.example/qy.apk");
        // Both start commands reach the same service instance, so they queue requests 0 and 1.
        Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        completeDownload(0);
        // Finishing the older request opens nothing, because only the latest download is
        // installed.
        assertNull("the file of the first download was replaced", shadowOf(app).getNextStartedActivity());
        completeDownload(1);
        assertInstallerOpened();
        // getNextStartedActivity removes what it returns, so a second null shows the installer was
        // started only once.
        assertNull("installed once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void asksForTheInstallPermissionOverTheCurrentActivity() {
        // A resumed activity gives the service a current screen to open the settings page over.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The install permission is still false from setUp, so this path asks for it.
        startUpdate("http://api.example/qy.apk");

        completeDownload(0);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.zennerel.android.qy", settings.getDataString());
        // Coming back to the screen without the permission starts nothing.
        screen.pause().resume();
        assertNull("denied: no installer", shadowOf(app).getNextStartedActivity());

        // A further completion of the same id asks for the permission again.
        completeDownload(0);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the permission is granted, returning to the screen opens the installer.
        screen.pause().resume();
        assertInstallerOpened();
    }
}
