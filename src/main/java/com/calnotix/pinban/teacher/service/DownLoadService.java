/*
 * Downloads an APK from the URL in the start intent to external storage, showing progress in a
 * custom ongoing notification. When it finishes, that notification becomes either a tap-to-install
 * entry or a failure notice, and the service stops itself. onCreate prepares the target file and
 * the notification. onStartCommand starts a worker thread running updateRunnable, which calls
 * downloadUpdateFile. The worker posts progress and the outcome as messages to updateHandler,
 * which edits the notification on the thread the service was created on. The isDownloading flag,
 * set by the worker and cleared in onDestroy, stops repeated start commands from launching a
 * second download.
 */
package com.calnotix.pinban.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.calnotix.pinban.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service {
    /**
     * Message codes handled by updateHandler; PROGRESS messages carry the percentage in arg1.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int PROGRESS = 2;
    RemoteViews contentView;
    /**
     * Both stay null when external storage is not mounted; the worker then throws on
     * updateDir.exists(), and the catch in updateRunnable reports DOWNLOAD_FAIL.
     */
    private File updateDir = null;
    private File updateFile = null;
    private String url;
    /* 通知栏相关 */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    /* 通知栏跳转Intent */
    private PendingIntent updatePendingIntent = null;
    /**
     * Built with the no-argument constructor while the service object is created, so it handles
     * messages on that thread's looper, the main thread for a service, and all notification edits
     * happen there.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            // rview and contentView are the same RemoteViews object, because onCreate assigns
            // contentView to updateNotification.contentView, so an edit through either shows on
            // the next notify.
            RemoteViews rview = updateNotification.contentView;
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    /* 点击安装PendingIntent */
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    updatePendingIntent = PendingIntent.getActivity(DownLoadService.this, 0, installIntent, 0);
                    updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
                    // Replacing FLAG_NO_CLEAR with FLAG_AUTO_CANCEL lets the user swipe the
                    // finished notification away, and a tap that opens the installer also clears
                    // it.
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    contentView.setTextViewText(R.id.name, "下载完成,点击安装。");
                    contentView.setTextViewText(R.id.tv_progress, "");
                    contentView.setProgressBar(R.id.progressbar, 100, 100, false);
                    updateNotification.contentIntent = updatePendingIntent;
                    // Every update reuses id 0, so each notify replaces the single download
                    // notification instead of adding another.
                    updateNotificationManager.notify(0, updateNotification);
                    // Stopping triggers onDestroy, which clears isDownloading so that a later
                    // start command can download again.
                    DownLoadService.this.stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                    rview = updateNotification.contentView;
                    contentView.setTextViewText(R.id.name, "下载失败!");
                    rview.setTextViewText(R.id.tv_progress, "");
                    // The bar switches to indeterminate mode under the failure text, since no
                    // meaningful percentage remains.
                    rview.setProgressBar(R.id.progressbar, 100, 0, true);
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotificationManager.notify(0, updateNotification);
                    DownLoadService.this.stopSelf();
                    break;
                case PROGRESS:
                    int progress = msg.arg1;
                    // At 100 the text and bar are left as they were; the DOWNLOAD_COMPLETE message
                    // sets the final state right after.
                    if (progress < 100) {
                        rview = updateNotification.contentView;
                        rview.setTextViewText(R.id.tv_progress, progress + "%");
                        rview.setProgressBar(R.id.progressbar, 100, progress, false);
                    }
                    updateNotificationManager.notify(0, updateNotification);
                    break;
                default:
                    // Any unknown message code also ends the service.
                    DownLoadService.this.stopSelf();
            }
        }
    };
/**
 * True from the moment the worker starts until the service is destroyed; onStartCommand checks it
 * to ignore start requests during a download.
 */
private boolean isDownloading;

    @Override
    public void onCreate() {
        super.onCreate();
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // sdcard存在
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            updateDir = new File(Environment.getExternalStorageDirectory(), "srtc/download/");
            updateFile = new File(updateDir.getPath(), getResources().getString(R.string.app_name) + ".apk");
        }
        //通知栏相关
        updateNotification = new Notification(R.drawable.ic_launcher, "开始下载", System.currentTimeMillis());
        //自定义Notification的显示
        contentView = new RemoteViews(getPackageName(), R.layout.notification_download_layout);
        contentView.setTextViewText(R.id.name, "正在下载...");
        updateNotification.contentView = contentView;
        // FLAG_NO_CLEAR keeps the progress notification from being swiped away while the download
        // runs.
        updateNotification.flags = Notification.FLAG_NO_CLEAR;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isDownloading) {
            // The URL is kept in a field, and the worker thread reads it when it calls
            // downloadUpdateFile.
            url = intent.getStringExtra("url");
            new Thread(new updateRunnable()).start();

        }
        // Restarted after its process was killed, the service gets its intent, and so the url, again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDownloading = false;
    }

    /**
     * 下载apk
     */
    class updateRunnable implements Runnable {
        /**
         * Obtained once when onStartCommand builds the runnable; run fills in the code and sends
         * it from finally, so each run delivers exactly one outcome message.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            isDownloading = true;
            try {
                // 创建文件
                if (!updateDir.exists()) {
                    // If the directories cannot be made, createNewFile below throws, and the catch
                    // reports the download as failed.
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                boolean flag = downloadUpdateFile(url, updateFile);
                if (flag) {
                    message.what = DOWNLOAD_COMPLETE;
                } else {
                    message.what = DOWNLOAD_FAIL;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
            } finally {
                updateHandler.sendMessage(message);
            }

        }
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载url
     * @param saveFile    保存文件
     */
    public boolean downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            // 10 s to connect and 20 s per read; a timeout exception is caught below and the
            // method returns false.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Reading the content length opens the connection; the value is -1 when the server
            // sends no length.
            updateTotalSize = httpConnection.getContentLength();
            // This exception is caught by the method's own catch, so a 404 makes it return false
            // rather than throw.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // Opened with append false, so any earlier partial file is truncated before writing.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
                if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
                    downloadCount += 10;
                    Message msg = updateHandler.obtainMessage();
                    msg.what = PROGRESS;
                    msg.arg1 = (int) (totalSize * 100 / updateTotalSize);
                    updateHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Failures while connecting, reading or writing return false; an exception from the
            // close calls in finally instead propagates to updateRunnable's catch.
            return false;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Without a content length (-1, chunked transfer) a stream read to its end is complete.
        return updateTotalSize < 0 || totalSize == updateTotalSize;
    }

}
