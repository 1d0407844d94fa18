/*
 * Downloads an update package with the system DownloadManager and opens the installer when the
 * download finishes. onStartCommand reads the url and version extras, and when a url is present,
 * startDownload enqueues the file into the app's external downloads folder and registers the inner
 * receiver. That receiver matches the completion against downloadId, stops the service and
 * installs the file held in apkFile, so these fields are shared between the service and its
 * receiver. Only the latest download is tracked, because a new start replaces both the receiver
 * and the ID.
 */
package com.zennerel.client.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.zennerel.android.qy.R;
import com.zennerel.baselib.manager.AppActivityManager;
import com.zennerel.baselib.utils.StringUtils;
import com.zennerel.baselib.utils.permission.InstallPermissionHelper;

import java.io.File;

public class UpdateVersionService extends Service {

    private String downloadUrl;
    DownloadManager downloadManager;
    DownloadCompleteReceiver downloadCompleteReceiver;
    private long downloadId;
    public static String apkFileName;
    private String versionName;
    private File apkFile;
    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);    //获取
        // Unregistering first keeps only one completion receiver registered when the service is
        // started again before a download finishes.
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);    //注销上一次的监听
        }
        downloadCompleteReceiver = new DownloadCompleteReceiver();           //内部类
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));   //生成Request对象
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);      //设置是否在下载列表中可见

        // The millisecond timestamp makes each name distinct, so the delete below runs only if a
        // name is reused; the field is public and static, so other code can read the last name.
        apkFileName = getString(R.string.app_name)
                + "_v" + versionName
                + "_Z_QYJLF001DZ005_" + System.currentTimeMillis() + ".apk";
        apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
        if (apkFile.exists()) {
            apkFile.delete();
        }

        request.setDestinationUri(Uri.fromFile(apkFile));     //设置下载路径

        request.setDescription(getString(R.string.app_name) + "更新");       //通知信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);   //下载中及完成后显示通知

        request.setMimeType("application/vnd.android.package-archive"); //设置下载数据类型
        request.allowScanningByMediaScanner();           //表示允许MediaScanner扫描到这个文件，默认不允许
        // The returned ID is kept so the receiver can ignore completions of other downloads.
        downloadId = downloadManager.enqueue(request);                      //添加一个下载任务
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));     //注册广播接收者，监听下载状态
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // startDownload registers the receiver on this service, so it has to be unregistered here
        // before the service goes away.
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);    //注销监听
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("url");
        versionName = intent.getStringExtra("version");
        if (!StringUtils.isEmpty(downloadUrl)) {
            startDownload();
        }
        // With START_NOT_STICKY, the system does not restart the service if the process is killed,
        // so an interrupted run is not resumed here.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class DownloadCompleteReceiver  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completedDownloadId != downloadId) {
                    return;    //不是最近一次的下载
                }
                // stopSelf only asks for the service to stop; onDestroy, which unregisters this
                // receiver, cannot run until this main-thread callback returns, so the install
                // steps below still run.
                UpdateVersionService.this.stopSelf();   //Close Service
                // Returns null when the download did not succeed, in which case
                // installDownloadedApk does nothing.
                Uri uri = downloadManager.getUriForDownloadedFile(completedDownloadId);  //获取路径
                installDownloadedApk(context, uri);       //调用安装程序
            }
        }

        private void installDownloadedApk(Context context, Uri uri) {
            // The uri serves only as a success check; the install itself always uses the apkFile
            // field.
            if (null != uri) {
                // From Android O the app must hold the install-unknown-apps permission, so it is
                // checked first; if missing, it is requested through the current activity and the
                // install happens only once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //请求安装未知应用来源的权限
                    if (UpdateVersionService.this.getPackageManager().canRequestPackageInstalls()) {
                        installApk(context);
                    } else {
                        InstallPermissionHelper.requestInstallPermission(AppActivityManager.getInstance().getCurrentActivity(), new InstallPermissionHelper.Callback() {
                            @Override
                            public void onGranted() {
                                installApk(context);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                    }
                } else {
                    // From Android N a plain file Uri handed to another app is rejected, so
                    // installApk shares the file through FileProvider instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApk(context);
                    } else {
                        // Below N the file Uri is passed directly; FLAG_ACTIVITY_NEW_TASK is
                        // required because a service, not an activity, starts the installer.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                }
            }
        }

    }


    private void installApk(Context context) {
        // The authority must match the FileProvider declared in the manifest, and apkFile must lie
        // in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(context, "com.zennerel.android.qy.FileProvider", apkFile);

        //跳出系统安装页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the installer read access to the content Uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
