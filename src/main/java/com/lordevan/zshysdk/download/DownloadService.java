/*
 * Downloads a file from a URL passed in the start intent through the system DownloadManager, then
 * opens the package installer on the saved file once that download succeeds. onStartCommand reads
 * the URL on a worker thread, and startDownload enqueues the request, storing the manager and the
 * returned download id in fields. The completion receiver registered in onCreate calls
 * installCompletedDownload. That method looks up the stored id, rebuilds the saved file's path
 * from the same URL, hands the file to installApk and stops the service.
 */
package com.lordevan.zshysdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lordevan.zshysdk.util.ResourceUtils;

import java.io.File;

public class DownloadService extends Service {

    private DownloadManager downloadManager;
    private String downloadUrl;
    private long downloadId;

    /**
     * Receives every download-complete broadcast on the device, not just this one; the id filter
     * in installCompletedDownload picks out this service's own download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            installCompletedDownload();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册广播监听系统的下载完成事件。
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra key is itself a string resource, so callers must put the URL under the
                // value of key_download_url.
                downloadUrl = intent.getStringExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();

        // 被系统重启时重新传入原Intent，不会是null
        return START_REDELIVER_INTENT;
    }

    // 查询下载结果，下载成功后安装。
    private void installCompletedDownload() {
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        // Filtering by the id saved from enqueue checks only this service's download. If no row is
        // found, or the status is anything but success, the service keeps running.
        downloadQuery.setFilterById(downloadId);
        Cursor cur = downloadManager.query(downloadQuery);

        if (cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + File.separator
                        + downloadUrl.substring(downloadUrl.lastIndexOf("/"));

                installApk(new File(path));
                // The service stops only after a successful download has been handed to the
                // installer; the cursor is closed afterwards in every case.
                stopSelf();
            }
        }
        cur.close();
    }

    private void installApk(File file) {
        // A missing file returns quietly without starting any installer.
        if (!file.exists()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 在AndroidManifest中的android:authorities值
            String authority = ResourceUtils.getContext().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(ResourceUtils.getContext(), authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application, not an activity

        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The two literals join into the standard APK MIME type, which routes the intent to the
        // package installer.
        intent.setDataAndType(uri, "application/vnd.android." + "package-archive");
        ResourceUtils.getContext().startActivity(intent);
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        // Downloads are refused while the device is roaming.
        request.setAllowedOverRoaming(false);

        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's extension, for example "apk" for
        // ".../game.apk".
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);

        //设置一些基本显示信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // This file name must match the path rebuilt in installCompletedDownload; changing one
        // means changing the other.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadUrl.substring(downloadUrl.lastIndexOf("/")));

        // 获取下载管理器。
        downloadManager = (DownloadManager) ResourceUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // 加入到下载队列
        downloadId = downloadManager.enqueue(request);
    }

}
